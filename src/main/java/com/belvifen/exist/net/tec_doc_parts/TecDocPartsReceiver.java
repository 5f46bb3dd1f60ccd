/*
 * Handles the result of a TecDoc parts request: on success it stores the response on the activity
 * under the group id given at construction, then hands it to the base receiver; failures are only
 * logged before delegating.
 */
package com.belvifen.exist.net.tec_doc_parts;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class TecDocPartsReceiver<T extends TecDocPartsResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    private String groupId;

    public TecDocPartsReceiver(@NotNull Context context, @NotNull F fragment, String groupId) {
        super(context, fragment);
        this.groupId = groupId;
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // Runs before the base success handling, so the activity already holds the response, keyed
        // by groupId, by then.
        activity.setTecDocPartsResponse(groupId, response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
