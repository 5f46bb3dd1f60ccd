/*
 * Fetches the city list from the registration service's GetCities path. onPreExecute builds a
 * connection from the stored cookies. doInBackground needs that connection: it sets the first
 * Params on it, sends a GET, parses the reply with a CitiesReader and returns the response.
 */
package com.belvifen.exist.net.cities;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class CitiesTask extends BaseTask<CitiesResponse, BaseFragment<CitiesResponse>> {
    /**
     * Assigned in onPreExecute and read in doInBackground, so onPreExecute must run first.
     */
    private BaseConnection<CitiesResponse> connection;

    public CitiesTask(Context context, CitiesReceiver<CitiesResponse, BaseFragment<CitiesResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Registration.svc/json/GetCities");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences prefs = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = prefs.getCookies();

        this.connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(CitiesResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected CitiesResponse doInBackground(Params... params) {
        CitiesResponse response = new CitiesResponse();
        CitiesReader reader = new CitiesReader();
        // Only params[0] is used. This indexing sits outside the try block, so an empty params
        // array throws out of the method instead of being caught below.
        connection.setParams(params[0]);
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
