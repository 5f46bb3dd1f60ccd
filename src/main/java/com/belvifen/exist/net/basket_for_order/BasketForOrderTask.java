/*
 * Fetches the basket prepared for ordering with a cookie-authenticated GET and routes the result
 * to a BasketForOrderReceiver. onPreExecute shows the fragment's loading state and builds the
 * connection that doInBackground then uses, so it must run first. A status-206 NetworkException
 * still yields a basket; other outcomes are split by error code in onPostExecute.
 */
package com.belvifen.exist.net.basket_for_order;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BasketFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class BasketForOrderTask extends BaseTask<BasketForOrderResponse, BasketFragment<BasketForOrderResponse>> {

    /**
     * Built fresh in every onPreExecute from the stored cookies; null until then.
     */
    private BaseConnection<BasketForOrderResponse> connection;

    public BasketForOrderTask(Context context, BasketForOrderReceiver<BasketForOrderResponse, BasketFragment<BasketForOrderResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Basket.svc/json/GetForOrder");
    }


    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(BasketForOrderResponse response) {
        if (receiver != null) {
            // isSuccess always returns true, so any non-null response, including the basket taken
            // from a 206 exception, goes to onSuccess.
            if (response != null && response.isSuccess()) {
                receiver.onSuccess(response);
            } else {
                // Reached only with a null response, so the message comes from getErrorMsg. Code 0
                // uses the one-argument failure, 206 the three-argument one on the cast receiver,
                // and any other code the two-argument one.
                if(this.getErrorCode() != 0){
                    if (this.getErrorCode() != 206){
                    receiver.onFailure((response != null) ? response.getErrorMessage() : getErrorMsg(), this.getErrorCode());
                    } else ((BasketForOrderReceiver) receiver).onFailure((response != null) ? response.getErrorMessage() : getErrorMsg(), this.getErrorCode(), response);
                } else receiver.onFailure((response != null) ? response.getErrorMessage() : getErrorMsg());
            }
        }
    }

    @Override
    protected BasketForOrderResponse doInBackground(Params... params) {

        // Empty instance handed to request, whose return value replaces it.
        BasketForOrderResponse response = new BasketForOrderResponse();

        BaseReader baseReader = new BaseReader();
        try {
            connection.open(baseReader, "api.parts-store.example", "GET", true);
            response = connection.request(getPath(), response);
            return response;
        } catch (NetworkException e) {
            onNetworkException(e);
            // 206 still carries a usable basket in the exception
            if(e.getStatusCode() == 206)
            {   response = (BasketForOrderResponse) e.getResponse();
                return response;
            }
        }

        catch (Exception e) {
            setErrorMsg (e.getMessage());
            AppLog.e("ex1st", e.getMessage());
            return null;
        }

        // Reached after a NetworkException with any status other than 206.
        return null;
    }
}
