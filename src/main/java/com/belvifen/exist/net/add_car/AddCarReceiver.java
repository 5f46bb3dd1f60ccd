/*
 * Routes the outcome of the add-car request: a success is stored on the activity before the base
 * handling runs. A failure keeps its error code, so that showErrorDialog shows a crouton for code
 * 400 and the inherited dialog for any other code.
 */
package com.belvifen.exist.net.add_car;

import android.content.Context;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class AddCarReceiver<T extends AddCarResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    /**
     * Last code passed to the two-argument onFailure; it stays 0 until that runs and keeps its
     * value across later calls.
     */
    private int errorCode;

    public AddCarReceiver(@NotNull Context activity, @NotNull F fragment) {
        super(activity, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // Stored on the activity before super.onSuccess, so the response is already in place when
        // the base handling runs.
        activity.setAddCarResponse(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String msg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(msg);
    }

    @Override
    public void onFailure(String msg, int errorCode) {
        this.errorCode = errorCode;
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + "), " + errorCode);
        super.onFailure(msg, errorCode);
    }

    @Override
    public void showErrorDialog(Context context, String msg) {
        // Validation errors (HTTP 400) are shown as a crouton instead of a dialog
        if (errorCode == 400) {
            // The context must be an ExistActivity here, or the cast throws.
            ExistUtils.showMultilineCrouton(((ExistActivity) context), context.getString(R.string.error), msg);
        } else {
            super.showErrorDialog(context, msg);
        }
    }
}
