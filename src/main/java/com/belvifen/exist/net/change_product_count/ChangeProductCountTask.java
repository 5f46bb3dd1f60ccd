/*
 * Changes a basket item's count. onPreExecute shows the fragment's loading state and builds a
 * connection from the saved cookies. doInBackground sends a GET with the first Params and returns
 * the parsed response, and onPostExecute passes it to the base task. Network errors are handled
 * here instead of through onNetworkException: the recorded message comes from the response
 * attached to the exception when there is one, otherwise from the exception itself. Each failure
 * path returns null.
 */
package com.belvifen.exist.net.change_product_count;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ChangeProductCountTask extends BaseTask<ChangeProductCountResponse, BaseFragment<ChangeProductCountResponse>> {

    /**
     * onPreExecute sets this connection, so it must run before doInBackground uses it.
     */
    private BaseConnection<ChangeProductCountResponse> connection;

    public ChangeProductCountTask(Context context, ChangeProductCountReceiver<ChangeProductCountResponse, BaseFragment<ChangeProductCountResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Basket.svc/json/ChangeCount");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ChangeProductCountResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected ChangeProductCountResponse doInBackground(Params... params) {
        ChangeProductCountResponse response = new ChangeProductCountResponse();
        BaseReader reader = new BaseReader();
        // Only the first Params is used. With none, this throws before the try block.
        connection.setParams(params[0]);

        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(getPath(), response);
            return response;
        } catch (NetworkException e) {
            // Prefer the server's message when the error carries a response body
            if (e.getResponse() != null) {
                // The attached response must be a ChangeProductCountResponse for this cast to
                // succeed. An exception thrown inside this catch is not handled by the sibling
                // catch below.
                ChangeProductCountResponse eResponse = (ChangeProductCountResponse) e.getResponse();
                setErrorMsg(eResponse.getMessage());
                AppLog.e("ex1st", eResponse.getMessage());
            } else {
                setErrorMsg(e.getMessage());
                AppLog.e("ex1st", e.getMessage());
            }
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }

        return null;
    }

}
