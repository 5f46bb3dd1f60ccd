/*
 * Fetches the producers list from the GetProducers path. onPreExecute builds a connection from the
 * saved cookies, and doInBackground depends on it, so onPreExecute must run first. The response,
 * or null after any error, is handed to the base post-execute handling.
 */
package com.belvifen.exist.net.producers;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ProducersTask extends BaseTask<ProducersResponse, BaseFragment<ProducersResponse>> {

    /**
     * Null until onPreExecute sets it, and replaced each time onPreExecute runs.
     */
    private BaseConnection<ProducersResponse> connection;

    public ProducersTask(Context context, ProducersReceiver<ProducersResponse, BaseFragment<ProducersResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Car.svc/json/GetProducers");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences preferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = preferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ProducersResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected ProducersResponse doInBackground(com.evtato.android.commons.auth.Params... params) {
        ProducersResponse response = new ProducersResponse();
        ProducersReader reader = new ProducersReader();
        // Only the first Params element is used; this line sits outside the try, so an empty array
        // throws instead of becoming an error message.
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(this.getPath(), response);
            return response;
        } catch (NetworkException networkException) {
            onNetworkException(networkException);
        } catch (Exception exception) {
            setErrorMsg(exception.getMessage());
            AppLog.e("ex1st", exception.getMessage());
        }
        return null;
    }

}
