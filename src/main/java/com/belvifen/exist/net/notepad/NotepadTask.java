/*
 * Fetches one notepad page in the background. onPreExecute builds a connection from the stored
 * cookies, doInBackground sends a GET to the Get path with the first Params and parses the reply
 * into a NotepadResponse, and the base task then delivers the result to the receiver. Any failure
 * yields null.
 */
package com.belvifen.exist.net.notepad;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.NotepadFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class NotepadTask extends BaseTask<NotepadResponse, NotepadFragment<NotepadResponse>> {

    /**
     * Created in onPreExecute and used in doInBackground, so it relies on onPreExecute running
     * first.
     */
    private BaseConnection<NotepadResponse> connection;

    public NotepadTask(Context activity, NotepadReceiver<NotepadResponse, NotepadFragment<NotepadResponse>> receiver) {
        super(activity, receiver, "/Mobile/v210/Notepad.svc/json/Get");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences cookiesPreferences =  new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(NotepadResponse result) {
        super.onPostExecute(result);
    }

    @Override
    protected NotepadResponse doInBackground(Params... params) {
        NotepadResponse notepadResponse = new NotepadResponse();
        BaseReader<NotepadResponse> notepadReader = new BaseReader<>();
        // params[0] is read outside the try, so running with no Params throws here instead of
        // reaching the catch blocks.
        connection.setParams(params[0]);
        try {
            connection.open(notepadReader, "api.autoparts.example", "GET", true);
            notepadResponse = connection.request(getPath(), notepadResponse);
            return notepadResponse;
        } catch (NetworkException e) {
            // Network errors go to the base task's handler, and any other exception records its
            // message as the error and logs it; both then fall through to return null.
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        return null;
    }
}
