/*
 * Fetches spare parts in the background for a SparePartsFragment. onPreExecute shows loading and
 * builds a cookie-backed connection. doInBackground sends the first parameter set as a GET, using
 * a SparePartsReader. onPostExecute passes any result, null included, straight to the base task
 * handling. There is no special case for a null result, unlike the payment task.
 */
package com.belvifen.exist.net.spare_parts;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.SparePartsFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class SparePartsTask extends BaseTask<SparePartsResponse, SparePartsFragment<SparePartsResponse>> {

    private BaseConnection<SparePartsResponse> connection;

    public SparePartsTask(Context context, SparePartsReceiver<SparePartsResponse, SparePartsFragment<SparePartsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Catalogs/TO.svc/json/GetSpareParts");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        // Built here rather than in doInBackground, so the connection must exist before the
        // background step reads it.
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(SparePartsResponse result) {
        super.onPostExecute(result);
    }

    @Override
    protected SparePartsResponse doInBackground(Params... params) {
        SparePartsResponse response = new SparePartsResponse();
        SparePartsReader reader = new SparePartsReader();

        // Only the first parameter set is used, and an empty array throws here, outside the try
        // block.
        connection.setParams(params[0]);

        try {
            connection.open(reader,"api.exist.ru","GET",true);
            response = connection.request(getPath(), response);
            return response;
        } catch(NetworkException e) {
            // Network failures go to the base task's handler; other exceptions record their
            // message for the failure path.
            onNetworkException(e);
        } catch(Exception e) {
            setErrorMsg(e.getMessage());

            AppLog.e("ex1st",e.getMessage());
        }

        // Null means an exception was caught above and already handled or recorded.
        return null;
    }
}
