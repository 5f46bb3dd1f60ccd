/*
 * Changes an existing notepad entry. onPreExecute shows the fragment's loading state and builds a
 * connection from the stored cookies, then doInBackground posts a raw body built from the first
 * Params to the Modify path and parses the reply into a NotepadModifyResponse. The entry is named
 * by itemId, and any failure returns null after the error is recorded.
 */
package com.belvifen.exist.net.notepad_modify;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;

import java.io.Serializable;

public class NotepadModifyTask extends BaseTask<NotepadModifyResponse, BaseFragment<NotepadModifyResponse>> {

    /**
     * Set in onPreExecute and read in doInBackground, so the two must run in that order.
     */
    private BaseConnection<NotepadModifyResponse> connection;

    public NotepadModifyTask(Context activity, NotepadModifyReceiver<NotepadModifyResponse, BaseFragment<NotepadModifyResponse>> receiver) {
        super(activity, receiver, "/Mobile/v210/Notepad.svc/json/Modify");
    }

    @Override
    protected void onPreExecute() {
        // The fragment is typed as any BaseFragment, so this flow is not tied to one screen.
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences =  new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(NotepadModifyResponse result) {
        super.onPostExecute(result);
    }

    @Override
    protected NotepadModifyResponse doInBackground(Params... params) {
        NotepadModifyResponse notepadModifyResponse = new NotepadModifyResponse();
        BaseReader<NotepadModifyResponse> notepadModifyReader = new BaseReader<>();
        // An empty Params array throws here, before the try, so it is not caught below.
        connection.setParams(params[0]);
        try {
            connection.open(notepadModifyReader, "api.autoparts.example", "POST_RAW", true);
            // The body carries the item id plus the fields that may change (description, comments,
            // count and carId), all as strings.
            NotepadModifyObject notepadModifyObject = new NotepadModifyObject(
                    params[0].get("itemId"),
                    params[0].get("description"),
                    params[0].get("comments"),
                    params[0].get("count"),
                    params[0].get("carId")
            );
            RawString rawString = new RawString(notepadModifyObject);
            notepadModifyResponse = connection.request(rawString, getPath(), notepadModifyResponse);
            return notepadModifyResponse;
        } catch (NetworkException e) {
            // Network errors go to the base task's handler, and other exceptions store and log
            // their message; each path returns null.
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        return null;
    }

    /**
     * Unlike the Add body, these fields are private and there is no no-argument constructor.
     */
    private class NotepadModifyObject implements Serializable {

        private String itemId;
        private String description;
        private String comments;
        private String count;
        private String carId;

        private NotepadModifyObject(String itemId, String description, String comments, String count, String carId) {
            this.itemId = itemId;
            this.description = description;
            this.comments = comments;
            this.count = count;
            this.carId = carId;
        }
    }
}
