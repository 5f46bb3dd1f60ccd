/*
 * Sends the activation request and reads the answer into an ActivateOrderResponse. onPreExecute
 * shows loading on the receiver's fragment and creates the connection from saved cookies.
 * doInBackground then sets params[0] on it, opens a GET connection and requests the activation
 * path.
 */
package com.belvifen.exist.net.activate;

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
 * Turns the basket into an order with a GET request; carId, comments, insureDelivery and token
 * travel in params[0].
 */
public class ActivateOrderTask extends BaseTask<ActivateOrderResponse, BaseFragment<ActivateOrderResponse>> {

    private BaseConnection<ActivateOrderResponse> connection;

    public ActivateOrderTask(Context context, ActivateOrderReceiver<ActivateOrderResponse, BaseFragment<ActivateOrderResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Order.svc/json/Activate");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences preferences = new CookiesPreferences(activity, null);
        // Must exist before doInBackground, which dereferences connection without a null check.
        connection = new BaseConnection<>(preferences.getCookies());
    }

    @Override
    protected ActivateOrderResponse doInBackground(Params... params) {
        ActivateOrderResponse response = new ActivateOrderResponse();
        BaseReader<ActivateOrderResponse> reader = new BaseReader<>();
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            // The BaseReader here has no list field, so the answer is read as a JSON object.
            return connection.request(getPath(), response);
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        // Reached only after an exception. A NetworkException goes to onNetworkException; any
        // other records its message with setErrorMsg and in the log.
        return null;
    }
}
