/*
 * Adds a product to the notepad. onPreExecute shows the fragment's loading state and builds a
 * cookie-backed connection, then doInBackground posts a raw body built from the first Params to
 * the Add path and parses the reply, which the base task delivers to the receiver. The body's
 * fields mirror the keys read from Params, and any failure returns null.
 */
package com.belvifen.exist.net.notepad_add;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.ProductFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;

import java.io.Serializable;

public class NotepadAddTask extends BaseTask<NotepadAddResponse, ProductFragment<NotepadAddResponse>> {

    private BaseConnection<NotepadAddResponse> connection;

    public NotepadAddTask(Context activity, NotepadAddReceiver<NotepadAddResponse, ProductFragment<NotepadAddResponse>> receiver) {
        super(activity, receiver, "/Mobile/v210/Notepad.svc/json/Add");
    }

    @Override
    protected void onPreExecute() {
        // Called on the receiver's fragment, so the receiver must already hold a fragment when the
        // task starts.
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences =  new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(NotepadAddResponse result) {
        super.onPostExecute(result);
    }

    @Override
    protected NotepadAddResponse doInBackground(Params... params) {
        NotepadAddResponse notepadAddResponse = new NotepadAddResponse();
        BaseReader<NotepadAddResponse> notepadAddReader = new BaseReader<>();
        // The same Params feed both the connection and, below, the request body; an empty array
        // throws here, outside the try.
        connection.setParams(params[0]);
        try {
            connection.open(notepadAddReader, "api.autoparts.example", "POST_RAW", true);
            // Every value is taken as a string, including count and catalogId, and passed in
            // constructor order: partNumber, productId, description, comments, catalogId, carId,
            // count.
            NotepadAddObject notepadAddObject = new NotepadAddObject(
                    params[0].get("partNumber"),
                    params[0].get("productId"),
                    params[0].get("description"),
                    params[0].get("comments"),
                    params[0].get("catalogId"),
                    params[0].get("carId"),
                    params[0].get("count")
            );
            // The object is wrapped as the raw request body, matching the POST_RAW mode passed to
            // open above.
            RawString rawString = new RawString(notepadAddObject);
            notepadAddResponse = connection.request(rawString, getPath(), notepadAddResponse);
            return notepadAddResponse;
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        return null;
    }

    /**
     * Request body for the Add call; its public fields hold the entry's values as strings.
     */
    private class NotepadAddObject implements Serializable {

        public String partNumber;
        public String productId;
        public String description;
        public String comments;
        public String catalogId;
        public String carId;
        public String count;

        private NotepadAddObject(String partNumber, String productId, String description, String comments, String catalogId, String carId, String count) {
            this.partNumber = partNumber;
            this.productId = productId;
            this.description = description;
            this.comments = comments;
            this.catalogId = catalogId;
            this.carId = carId;
            this.count = count;
        }

        /**
         * This no-argument form leaves every field null.
         */
        public NotepadAddObject() {}

    }
}
