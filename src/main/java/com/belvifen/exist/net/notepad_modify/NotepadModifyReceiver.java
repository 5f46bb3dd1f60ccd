/*
 * Handles the reply to changing a notepad entry. On success it passes the response to the activity
 * before the base receiver's own success handling, and on failure it logs the event and defers to
 * the base receiver.
 */
package com.belvifen.exist.net.notepad_modify;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class NotepadModifyReceiver<T extends NotepadModifyResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public NotepadModifyReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T data) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        activity.setNotepadModifyResponse(data);
        super.onSuccess(data);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }
}
