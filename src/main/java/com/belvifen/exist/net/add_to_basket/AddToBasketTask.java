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

/**
 * Adds a priced product to the basket with a GET request, using the saved cookies.
 */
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

    @Override
    protected void onPostExecute(AddToBasketResponse result) {
        // An empty response counts as success unless the server reported an internal error
        if (result == null) {
            // With code 500 the base failure path runs; any other code, including none set, sends
            // null straight to receiver.onSuccess, skipping super.onPostExecute.
            if (getErrorCode() == 500) {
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
        // params[0] must exist; this line is outside the try, so empty Params throws.
        connection.setParams(params[0]);

        try {
            // A GET request sends no body; the request values come from the Params set on the
            // connection.
            connection.open(reader, "api.shop.example", "GET", true);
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
