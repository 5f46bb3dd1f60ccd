/*
 * Runs a background request for VIN variants against a fixed GetVariants path. onPreExecute shows
 * the fragment's loading state and builds a cookie-bearing connection, which doInBackground then
 * reads, so that order is required. The response comes back from the connection on success.
 * Network errors and other exceptions are recorded on the base task, and null is returned.
 */
package com.belvifen.exist.net.variants;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.VariantsFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class VariantsTask extends BaseTask<VariantsResponse, VariantsFragment<VariantsResponse>> {
    private BaseConnection<VariantsResponse> connection;

    public VariantsTask(Context context, VariantsReceiver<VariantsResponse, VariantsFragment<VariantsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Vin.svc/json/GetVariants");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(VariantsResponse variantsResponse) {
        super.onPostExecute(variantsResponse);
    }

    @Override
    protected VariantsResponse doInBackground(Params... params) {
        VariantsResponse response = new VariantsResponse();
        // The generic BaseReader is used here, unlike the parts task's dedicated reader.
        BaseReader reader = new BaseReader();
        // Only params[0] is read; an empty array throws before the try block.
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

        // Reached only after one of the catches has recorded the error.
        return null;
    }

}
