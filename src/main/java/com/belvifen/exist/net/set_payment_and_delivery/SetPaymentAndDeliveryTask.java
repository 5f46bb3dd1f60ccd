/*
 * Runs the payment-and-delivery request as a background task. onPreExecute shows the fragment's
 * loading state and builds a connection from the stored cookies. doInBackground sends the first
 * parameter set as a GET through that connection. onPostExecute routes the outcome to the
 * receiver. The connection field is set in onPreExecute and read in doInBackground, so the
 * pre-execute step must run first.
 */
package com.belvifen.exist.net.set_payment_and_delivery;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class SetPaymentAndDeliveryTask extends BaseTask<SetPaymentAndDeliveryResponse, BaseFragment<SetPaymentAndDeliveryResponse>> {

    private BaseConnection<SetPaymentAndDeliveryResponse> connection;

    public SetPaymentAndDeliveryTask(Context context, SetPaymentAndDeliveryReceiver<SetPaymentAndDeliveryResponse, BaseFragment<SetPaymentAndDeliveryResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Profile.svc/json/SetPaymentAndDelivery");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity,null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(SetPaymentAndDeliveryResponse result) {
        // An empty reply counts as success; a request that failed goes the base failure path.
        if (result == null && getErrorMsg() == null) {
            // Here result is null, so the receiver's onSuccess is called with null.
            receiver.onSuccess(result);
        } else {
            super.onPostExecute(result);
        }
    }

    @Override
    protected SetPaymentAndDeliveryResponse doInBackground(Params... params) {
        SetPaymentAndDeliveryResponse response = new SetPaymentAndDeliveryResponse();
        BaseReader reader = new BaseReader();
        // Only params[0] is sent. This line is outside the try block, so an empty params array
        // throws here without being caught below.
        connection.setParams(params[0]);

        try {
            connection.open(reader,"api.exist.ru","GET",true);
           response = connection.request(getPath(), response);
            return response;
        } catch(NetworkException e) {
            // Network errors go to the base task's handler instead of setting an error message
            // here.
            onNetworkException(e);
        } catch(Exception e) {
            // Any other exception stores its message, and onPostExecute checks that message when
            // choosing the failure path.
            setErrorMsg(e.getMessage());

            AppLog.e("ex1st",e.getMessage());
        }

        // Reached only after a caught exception; onPostExecute then decides between success and
        // failure from the stored error message.
        return null;
    }
}
