/*
 * Receives the manager-details reply. On success it stores the reply in the activity before the
 * base success handling runs; on failure it only logs and defers to the base receiver.
 */
package com.belvifen.exist.net.manager;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ManagerReceiver<T extends ManagerResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

	public ManagerReceiver(@NotNull Context context, @NotNull F fragment, boolean hideLoadingOnFinish) {
		super(context, fragment);
        setHideLoadingOnFinish(hideLoadingOnFinish);
	}

	@Override
	public void onSuccess(T response) {
		// getClass() logs the runtime class, so subclasses are named correctly in the log.
		AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
		activity.setManagerResponse(response);

		// calling onSuccess for base class
		super.onSuccess(response);
	}

	@Override
	public void onFailure(String errorMsg) {
		AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");

		super.onFailure(errorMsg);
	}

}
