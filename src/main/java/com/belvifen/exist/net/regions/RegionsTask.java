/*
 * Loads the regions list from the GetRegions path using a RegionsReader. onPreExecute creates a
 * cookie-based connection, and doInBackground uses it, returning the parsed response or null.
 */
package com.belvifen.exist.net.regions;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class RegionsTask extends BaseTask<RegionsResponse, BaseFragment<RegionsResponse>> {

    private BaseConnection<RegionsResponse> connection;

    public RegionsTask(Context context,
                       RegionsReceiver<RegionsResponse, BaseFragment<RegionsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Registration.svc/json/GetRegions");
    }

    @Override
    protected void onPreExecute() {

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies existCookies = cookiesPreferences.getCookies();
        // A new connection is built on each run, so the cookies are read again every time the task
        // starts.
        connection = new BaseConnection<>(existCookies);
    }

    @Override
    protected void onPostExecute(RegionsResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected RegionsResponse doInBackground(Params... params) {

        // The empty response is a placeholder, replaced by the result of connection.request.
        RegionsResponse response = new RegionsResponse();
        RegionsReader reader = new RegionsReader();

        // Only the first Params is used. An empty array throws here, before the try block.
        connection.setParams(params[0]);

        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(getPath(), response);
        } catch (NetworkException ne) {
            // A null return marks failure. Network errors go to onNetworkException, while other
            // exceptions go to setErrorMsg and the error log.
            onNetworkException(ne);
            return null;
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
            return null;
        }

        return response;
    }

}
