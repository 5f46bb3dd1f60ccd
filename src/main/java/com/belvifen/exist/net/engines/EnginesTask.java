/*
 * Fetches engines from the car service's GetEngines path. onPreExecute builds a connection from
 * the stored cookies. doInBackground sets the first Params on it, sends a GET parsed by an
 * EnginesReader, and returns the response, or null with the error recorded.
 */
package com.belvifen.exist.net.engines;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class EnginesTask extends BaseTask<EnginesResponse, BaseFragment<EnginesResponse>> {
    /**
     * Assigned in onPreExecute and read in doInBackground, which therefore depends on onPreExecute
     * having run.
     */
    private BaseConnection<EnginesResponse> connection;

    public EnginesTask(Context context, EnginesReceiver<EnginesResponse, BaseFragment<EnginesResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Car.svc/json/GetEngines");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences prefs = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = prefs.getCookies();

        this.connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(EnginesResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected EnginesResponse doInBackground(Params... params) {
        EnginesResponse response = new EnginesResponse();
        EnginesReader reader = new EnginesReader();
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(getPath(), response);
            return response;
        } catch (NetworkException e) {
            // Network failures go to the base task's handler. Any other exception has its message
            // stored as the error and logged. Both paths end in the null return.
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        return null;
    }
}
