/*
 * Runs a background request for TecDoc parts against a fixed GetParts path. onPreExecute runs on
 * the UI thread: it shows the fragment's loading state and builds a connection from the stored
 * cookies. doInBackground uses that connection, so it depends on onPreExecute having run first. On
 * success the parsed response is returned. On any failure, null is returned after the base task
 * records the network error or message.
 */
package com.belvifen.exist.net.tec_doc_parts;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.TecDocPartsFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class TecDocPartsTask extends BaseTask<TecDocPartsResponse, TecDocPartsFragment<TecDocPartsResponse>> {
    /**
     * Created in onPreExecute and used in doInBackground; it is null before the task starts.
     */
    private BaseConnection<TecDocPartsResponse> connection;

    public TecDocPartsTask(Context context, TecDocPartsReceiver<TecDocPartsResponse, TecDocPartsFragment<TecDocPartsResponse>> receiver) {

        super(context, receiver, "/Mobile/v210/Catalogs/TecDoc.svc/json/GetParts");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(TecDocPartsResponse tecDocPartsResponse) {
        super.onPostExecute(tecDocPartsResponse);
    }

    @Override
    protected TecDocPartsResponse doInBackground(Params... params) {
        TecDocPartsResponse response = new TecDocPartsResponse();
        TecDocPartsReader reader = new TecDocPartsReader();
        // Only the first Params is used; calling with no params throws here, outside the try.
        connection.setParams(params[0]);

        try {
            // Uses the parts-specific reader, unlike the variants and vendor tasks, which use
            // BaseReader.
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(getPath(), response);
            return response;

        } catch (NetworkException e) {
            onNetworkException(e);

        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }

        return null;
    }

}
