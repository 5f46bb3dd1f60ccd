/*
 * Runs the payment-and-delivery request as a background task. onPreExecute shows the fragment's
 * loading state and builds a connection from the saved cookies. doInBackground then sends a GET to
 * the fixed profile path using the first Params, and the result goes to BaseTask's post-execute
 * handling. The connection field is created in onPreExecute and read in doInBackground, so that
 * order of calls is required. A failure returns null after the error is recorded, either through
 * onNetworkException or as an error message.
 */
package com.belvifen.exist.net.get_payments_and_delivery;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class GetPaymentAndDeliveryTask
        extends BaseTask<GetPaymentAndDeliveryResponse, BaseFragment<GetPaymentAndDeliveryResponse>> {

    private BaseConnection<GetPaymentAndDeliveryResponse> connection;

    public GetPaymentAndDeliveryTask(Context context, GetPaymentAndDeliveryReceiver<GetPaymentAndDeliveryResponse,
            BaseFragment<GetPaymentAndDeliveryResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Profile.svc/json/GetPaymentAndDelivery");
    }

    @Override
    protected void onPreExecute() {
        // Loading is shown here, before the request starts. The History and Latest tasks leave
        // this step to their receivers instead.
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(GetPaymentAndDeliveryResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected GetPaymentAndDeliveryResponse doInBackground(Params... params) {
        GetPaymentAndDeliveryResponse response = new GetPaymentAndDeliveryResponse();
        BaseReader baseReader = new BaseReader();
        // At least one Params must be passed, because only params[0] is read. An empty array
        // throws here, before the try block, so that exception is not turned into an error
        // message.
        connection.setParams(params[0]);
        try {
            connection.open(baseReader, "api.exist.ru", "GET", true);
            response = connection.request(getPath(), response);
            return response;
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        // This line is reached only after a caught exception, and null is the failure value handed
        // to onPostExecute.
        return null;
    }
}
