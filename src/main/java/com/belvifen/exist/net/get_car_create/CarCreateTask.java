/*
 * Fetches car-creation data from the server for a CarCreateReceiver. onPreExecute shows the
 * fragment's loading state and creates the connection from the stored cookies. doInBackground then
 * opens that connection with GET against the fixed host and reads the reply into a
 * CarCreateResponse. The connection field is set only in onPreExecute, so that hook has to run
 * first.
 */
package com.belvifen.exist.net.get_car_create;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

/**
 * this class gets information about cars
 */
public class CarCreateTask extends BaseTask<CarCreateResponse, BaseFragment<CarCreateResponse>> {
    private BaseConnection<CarCreateResponse> connection;

    public CarCreateTask(Context context, CarCreateReceiver<CarCreateResponse,
            BaseFragment<CarCreateResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Car.svc/json/GetCarCreate");
    }


    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cp = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cp.getCookies();

        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(CarCreateResponse response) {
        super.onPostExecute(response);
    }

    /**
     * The passed Params are not used, and no params are set on the connection. Returns the filled
     * response, or null on failure. Network errors are routed to onNetworkException; other
     * exceptions are stored as the error message and logged.
     */
    @Override
    protected CarCreateResponse doInBackground(Params... params) {
        CarCreateResponse response = new CarCreateResponse();
        BaseReader reader = new BaseReader();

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
