/*
 * Requests the free logins from the server and hands the result to a FreeLoginsReceiver.
 * onPreExecute shows the fragment's loading state and builds a connection from the stored cookies.
 * doInBackground then gives that connection the first Params, opens it with GET against the fixed
 * host and fills a FreeLoginsResponse. The connection field is only set in onPreExecute, so that
 * hook must run before doInBackground.
 */
package com.belvifen.exist.net.free_logins;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class FreeLoginsTask extends BaseTask<FreeLoginsResponse, BaseFragment<FreeLoginsResponse>> {
    private BaseConnection<FreeLoginsResponse> connection;

    public FreeLoginsTask(Context context, FreeLoginsReceiver<FreeLoginsResponse,
            BaseFragment<FreeLoginsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Registration.svc/json/GetFreeLogins");
    }


    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cp = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cp.getCookies();

        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(FreeLoginsResponse freeLoginsResponse) {
        super.onPostExecute(freeLoginsResponse);
    }

    /**
     * Needs at least one Params, which is read before the try block, so a missing one is not
     * turned into an error message. Returns the filled response, or null when opening or
     * requesting fails. Network errors go to onNetworkException; any other exception becomes the
     * error message and is logged.
     */
    @Override
    protected FreeLoginsResponse doInBackground(Params... params) {
        FreeLoginsResponse response = new FreeLoginsResponse();
        BaseReader reader = new BaseReader();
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
