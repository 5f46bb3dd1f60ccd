/*
 * Receives a part group description result. The constructor lets each caller choose whether the
 * base receiver hides loading when done. onSuccess stores the response on the activity and then
 * runs the base success path, while onFailure only logs before delegating.
 */
package com.belvifen.exist.net.part_group;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class PartGroupReceiver<T extends PartGroupResponse, F extends BaseFragment<T>> extends
        BaseReceiver<T, F> {

    public PartGroupReceiver(@NotNull Context context, @NotNull F fragment,
                             boolean hideLoadingOnFinish) {

        super(context, fragment);

        // The flag is forwarded to the base receiver after construction, so the same class can
        // keep loading visible for a following step.
        this.setHideLoadingOnFinish(hideLoadingOnFinish);
    }

    public void onSuccess(T entity) {

        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");

        activity.setPartGroupResponse(entity);

        super.onSuccess(entity);
    }

    public void onFailure(String message) {

        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");

        super.onFailure(message);
    }

}
