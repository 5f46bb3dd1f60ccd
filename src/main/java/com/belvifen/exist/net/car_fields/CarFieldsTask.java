/*
 * Runs the car fields request in three steps. onPreExecute shows the fragment's loading state and
 * builds a connection from the saved cookies. doInBackground sends a GET with the first Params and
 * returns the parsed response, and onPostExecute passes the result to the base task. On any
 * failure doInBackground returns null after it either calls onNetworkException or records and logs
 * the exception's message as the error.
 */
package com.belvifen.exist.net.car_fields;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class CarFieldsTask extends BaseTask<CarFieldsResponse, BaseFragment<CarFieldsResponse>> {

    /**
     * onPreExecute creates this connection, so it must run before doInBackground uses it;
     * otherwise the field is still null.
     */
    private BaseConnection<CarFieldsResponse> connection;

    public CarFieldsTask(Context context, CarFieldsReceiver<CarFieldsResponse, BaseFragment<CarFieldsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Car.svc/json/GetFields");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(CarFieldsResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected CarFieldsResponse doInBackground(Params... params) {
        CarFieldsResponse response = new CarFieldsResponse();
        BaseReader<CarFieldsResponse> reader = new BaseReader<>();
        // Only the first Params is used. Calling with none throws here, before the try block is
        // reached.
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
