/*
 * Fetches one page of cars. onPreExecute builds a connection from the saved cookies.
 * doInBackground tells the receiver which page is loading, sends a GET with the first Params and
 * returns the parsed response, and onPostExecute passes it to the base task. On failure it returns
 * null after calling onNetworkException, or after recording and logging the message.
 */
package com.belvifen.exist.net.cars;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.CarsFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class CarsTask extends BaseTask<CarsResponse, CarsFragment<CarsResponse>> {

    /**
     * onPreExecute builds this connection, so it must run before doInBackground uses it.
     */
    private BaseConnection<CarsResponse> connection;

    public CarsTask(Context context, BaseReceiver<CarsResponse, CarsFragment<CarsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Car.svc/json/Get");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();

        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(CarsResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected CarsResponse doInBackground(Params... params) {
        CarsResponse response = new CarsResponse();
        BaseReader reader = new BaseReader();
        connection.setParams(params[0]);
        ((CarsReceiver) getReceiver()).beforeLoading(params[0].get("pageNumber"));
        try {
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
