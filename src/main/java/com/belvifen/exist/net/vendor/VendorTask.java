/*
 * Runs a background request for a supplier description against a fixed path. The task is typed to
 * any BaseFragment rather than one specific fragment. onPreExecute shows loading and creates the
 * connection from stored cookies, and doInBackground needs that connection. It returns the parsed
 * response, or null after recording a network error or exception message.
 */
package com.belvifen.exist.net.vendor;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class VendorTask extends BaseTask<VendorResponse, BaseFragment<VendorResponse>> {
    /**
     * Assigned in onPreExecute; doInBackground would fail if it ran without it.
     */
    private BaseConnection<VendorResponse> connection;

    public VendorTask(Context context, VendorReceiver<VendorResponse, BaseFragment<VendorResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Catalog.svc/json/GetSupplierDescription");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(VendorResponse vendorResponse) {
        super.onPostExecute(vendorResponse);
    }

    @Override
    protected VendorResponse doInBackground(Params... params) {
        VendorResponse response = new VendorResponse();
        BaseReader reader = new BaseReader();
        // Only the first Params is used; no params means an exception outside the try.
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

        // Null tells the base task that the request failed after an error was recorded.
        return null;
    }

}
