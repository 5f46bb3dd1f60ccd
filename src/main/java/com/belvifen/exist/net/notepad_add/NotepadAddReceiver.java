/*
 * Handles the reply to adding a notepad entry. On success it passes the response to the activity
 * and then to the base receiver. Both failure forms are delegated, and only the message-only form
 * is logged.
 */
package com.belvifen.exist.net.notepad_add;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class NotepadAddReceiver<T extends NotepadAddResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public NotepadAddReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T data) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        activity.setNotepadAddResponse(data);
        super.onSuccess(data);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }

    /**
     * Adds nothing to the base behaviour; unlike the one-argument form, it is not logged.
     */
    @Override
    public void onFailure(String message, int code) {
        super.onFailure(message, code);
    }
}
