/*
 * Background task that loads the office list with a GET request. onPreExecute shows loading and
 * builds a connection from saved cookies. doInBackground opens that connection and fills an
 * OfficesResponse. On any exception it returns null, after passing the exception to the network
 * handler or storing its message.
 */
package com.belvifen.exist.net.offices;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.OfficesFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

/**
 * Downloads the office list; the connection is built in onPreExecute and used in doInBackground.
 */
public class OfficesTask extends BaseTask<OfficesResponse, OfficesFragment<OfficesResponse>> {

    /**
     * Built in onPreExecute and used in doInBackground, so that call order is required.
     */
    private BaseConnection<OfficesResponse> connection;

    public OfficesTask(Context context, OfficesReceiver<OfficesResponse, OfficesFragment<OfficesResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Office.svc/json/GetOffice");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(OfficesResponse result) {
        super.onPostExecute(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected OfficesResponse doInBackground(Params... params) {
        OfficesResponse officesResponse = new OfficesResponse();
        BaseReader reader = new BaseReader();
        // Sets the same path the constructor gave, so getPath below yields this endpoint either
        // way.
        setPath("/Mobile/v210/Office.svc/json/GetOffice");
        try {
            // Unlike the office and order tasks, the params argument is never handed to the
            // connection here.
            connection.open(reader, "api.autoparts.example", "GET", true);
            officesResponse = connection.request(getPath(), officesResponse);
        } catch (NetworkException e) {
            onNetworkException(e);
            return null;
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
            return null;
        }
        return officesResponse;
    }
}
