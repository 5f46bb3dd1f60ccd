/*
 * Fetches model types from the GetModelTypes endpoint. onPreExecute builds a connection from saved
 * cookies. doInBackground then sends a GET with the first Params and returns the parsed response,
 * which onPostExecute passes to the base task. Any exception leaves a null result, with the
 * message either recorded or handed to the network-error handler.
 */
package com.belvifen.exist.net.model_types;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ModelTypesTask extends BaseTask<ModelTypesResponse, BaseFragment<ModelTypesResponse>> {

    /**
     * Set in onPreExecute and dereferenced in doInBackground, so that call order is required.
     */
    private BaseConnection<ModelTypesResponse> connection;

    public ModelTypesTask(Context context, ModelTypesReceiver<ModelTypesResponse, BaseFragment<ModelTypesResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Car.svc/json/GetModelTypes");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ModelTypesResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected ModelTypesResponse doInBackground(Params... args) {
        ModelTypesResponse response = new ModelTypesResponse();
        ModelTypesReader reader = new ModelTypesReader();
        // Only args[0] is read; running with no Params throws before any request is made.
        connection.setParams(args[0]);
        try {
            connection.open(reader, "api.exist.ru", "GET", true);
            response = connection.request(getPath(), response);
            return response;
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        // Only reached after a caught exception.
        return null;
    }
}
