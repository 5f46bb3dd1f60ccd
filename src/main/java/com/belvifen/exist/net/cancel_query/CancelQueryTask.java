/*
 * Sends a cancel request as a cookie-authenticated GET whose parameters come from the first Params
 * argument, then reports to a CancelQueryReceiver. onPreExecute shows loading and builds the
 * connection that doInBackground needs, so it must run first.
 */
package com.belvifen.exist.net.cancel_query;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class CancelQueryTask extends BaseTask<CancelQueryResponse, BaseFragment<CancelQueryResponse>> {

    private BaseConnection<CancelQueryResponse> connection;

    public CancelQueryTask(Context context, CancelQueryReceiver<CancelQueryResponse, BaseFragment<CancelQueryResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Vin.svc/json/Cancel");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(CancelQueryResponse response) {
        // An empty reply counts as success; a request that failed goes the base failure path.
        if (response == null && getErrorMsg() == null) {
            receiver.onSuccess(response);
        }
        else{
            // Any non-null response, or a null one with an error message set, is left to
            // BaseTask's default handling.
            super.onPostExecute(response);
        }
    }

    @Override
    protected CancelQueryResponse doInBackground(Params... params) {

        CancelQueryResponse response = new CancelQueryResponse();

        BaseReader baseReader = new BaseReader();
        // Requires at least one Params; this line sits outside the try, so an empty array throws
        // out of doInBackground instead of becoming an error message.
        connection.setParams(params[0]);
        try {
            connection.open(baseReader, "api.parts-store.example", "GET", true);
            response = connection.request(getPath(), response);
            return response;
        } catch (NetworkException e) {
            // Falls through to return null; whether onPostExecute then reports success depends on
            // whether onNetworkException set an error message.
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg (e.getMessage());
            AppLog.e("ex1st", e.getMessage());
            return null;
        }
        return null;
    }
}
