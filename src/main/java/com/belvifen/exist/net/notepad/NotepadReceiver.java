/*
 * Receives the result of loading one notepad page. On success it hands the response to the
 * activity under the page number given at construction, lets the base receiver finish, then stops
 * the scroll listener of a notepad fragment. Failures are logged and passed straight to the base
 * receiver.
 */
package com.belvifen.exist.net.notepad;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.NotepadFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class NotepadReceiver<T extends NotepadResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    /**
     * Page this receiver's response belongs to; it is fixed per instance, so each page request
     * needs its own receiver.
     */
    private final String pageNumber;

    public NotepadReceiver(@NotNull Context context, @NotNull F fragment, final String pageNumber) {
        super(context, fragment);
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(T data) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // Runs before super.onSuccess, so the activity already holds this page's response when the
        // base handling runs.
        activity.setNotepadResponse(pageNumber, data);
        super.onSuccess(data);
        if(getFragment() instanceof NotepadFragment) ((NotepadFragment)getFragment()).getNotepadScrollListener().stop();
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }
}
