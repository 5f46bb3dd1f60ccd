/*
 * Adds a priced product to the basket with a GET request built from the first Params entry, then
 * decides how a null result is reported. onPreExecute shows the loading state and builds the
 * connection from stored cookies for doInBackground to use. onPostExecute treats an empty reply as
 * success.
 */
package com.belvifen.exist.net.add_to_basket;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class AddToBasketTask extends BaseTask<AddToBasketResponse, BaseFragment<AddToBasketResponse>> {

    private BaseConnection<AddToBasketResponse> connection;

    public AddToBasketTask(Context context,
                      AddToBasketReceiver<AddToBasketResponse, BaseFragment<AddToBasketResponse>> receiver
    ) {
        super(context, receiver, "/Mobile/v210/Basket.svc/json/AddPriceProduct");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences preferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = preferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    /**
     * Example: a null result with an error code other than 500 and no stored message reaches
     * receiver.onSuccess(null), while code 500 or a recorded exception message takes the base
     * failure path.
     */
    @Override
    protected void onPostExecute(AddToBasketResponse result) {
        // An empty response counts as success unless the request failed
        if (result == null) {
            // With code 500, or any error recorded by doInBackground, the base failure path runs;
            // an empty reply sends null straight to receiver.onSuccess, skipping super.onPostExecute.
            if (getErrorCode() == 500 || getErrorMsg() != null) {
                super.onPostExecute(result);
            } else {
                receiver.onSuccess(result);
            }
        } else {
            super.onPostExecute(result);
        }
    }

    @Override
    protected AddToBasketResponse doInBackground(Params... params) {
        AddToBasketResponse response = new AddToBasketResponse();
        BaseReader reader = new BaseReader();
        // Only params[0] is used; its values are handed to the connection before the connection
        // opens.
        connection.setParams(params[0]);

        try {
            connection.open(reader, "api.shop.example", "GET", true);
            // This request call takes no body, unlike the raw POST calls used for adding a car or
            // a query.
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
