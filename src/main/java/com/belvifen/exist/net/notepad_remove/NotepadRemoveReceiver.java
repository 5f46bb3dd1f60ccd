/*
 * Receives the outcome of a notepad remove request and passes it to the shared receiver logic
 * unchanged. It adds only a debug log entry, on success and on failure, that names the concrete
 * receiver class.
 */
package com.belvifen.exist.net.notepad_remove;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class NotepadRemoveReceiver<T extends NotepadRemoveResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    public NotepadRemoveReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        // getClass() returns the runtime class, so a subclass logs its own name here.
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
