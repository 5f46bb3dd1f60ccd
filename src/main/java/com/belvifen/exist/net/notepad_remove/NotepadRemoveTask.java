/*
 * Background task that asks the server to remove one notepad item. onPreExecute shows the
 * fragment's loading state and builds a connection from the stored cookies. doInBackground then
 * opens that connection as a raw POST, sends the item id from the first parameter set as the
 * request body, and fills a response object. The constructor fixes the endpoint path that getPath
 * returns.
 */
package com.belvifen.exist.net.notepad_remove;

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

public class NotepadRemoveTask extends BaseTask<NotepadRemoveResponse, BaseFragment<NotepadRemoveResponse>> {

    /**
     * Created in onPreExecute, so doInBackground depends on that hook having run first.
     */
    private BaseConnection<NotepadRemoveResponse> connection;

    public NotepadRemoveTask(Context context, NotepadRemoveReceiver<NotepadRemoveResponse, BaseFragment<NotepadRemoveResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Notepad.svc/json/Remove");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(NotepadRemoveResponse result) {
        super.onPostExecute(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected NotepadRemoveResponse doInBackground(Params... params) {
        // Passed to request as the object to fill; if any exception is caught, the method returns
        // null instead of this object.
        NotepadRemoveResponse notepadRemoveResponse = new NotepadRemoveResponse();
        BaseReader reader = new BaseReader();
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "POST_RAW", true);
            // Only the itemId entry of the first parameter set goes into the body; RawString
            // carries the wrapping object as the raw POST payload.
            NotepadRemoveObject removeObject = new NotepadRemoveObject(params[0].get("itemId"));
            RawString rawObject = new RawString(removeObject);
            notepadRemoveResponse = connection.request(rawObject, getPath(), notepadRemoveResponse);
        } catch (NetworkException e) {
            // Network failures go to the base task's handler; every other exception stores its
            // message as the error text and is logged.
            onNetworkException(e);
            return null;
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
            return null;
        }
        return notepadRemoveResponse;
    }

    /**
     * Request body object whose only field is the item id.
     */
    public class NotepadRemoveObject implements Serializable {
        private String itemId;

        public NotepadRemoveObject(String itemId) {
            this.itemId = itemId;
        }
    }
}
