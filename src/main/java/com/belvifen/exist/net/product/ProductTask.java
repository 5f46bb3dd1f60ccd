/*
 * Requests a product description from the GetProductDescription path. onPreExecute shows the
 * fragment's loading state and builds the cookie-based connection that doInBackground needs, so it
 * must run first. The first Params are applied to that connection, and the response, or null after
 * any error, goes to the base post-execute handling.
 */
package com.belvifen.exist.net.product;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.ProductFragment;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ProductTask extends BaseTask<ProductResponse, ProductFragment<ProductResponse>> {

    private BaseConnection<ProductResponse> connection;

    public ProductTask(Context context, ProductReceiver<ProductResponse, ProductFragment<ProductResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Catalog.svc/json/GetProductDescription");
    }

    @Override
    protected void onPreExecute() {
        // Loading is shown before any network work starts, and nothing in this class hides it
        // again.
        receiver.getFragment().showLoading();
        CookiesPreferences preferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = preferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ProductResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected ProductResponse doInBackground(com.evtato.android.commons.auth.Params... params) {
        ProductResponse response = new ProductResponse();
        // A plain raw-typed BaseReader, whereas the producers task uses its own ProducersReader.
        BaseReader reader = new BaseReader<>();
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(this.getPath(), response);
            return response;
        } catch (NetworkException networkException) {
            onNetworkException(networkException);
        } catch (Exception exception) {
            setErrorMsg(exception.getMessage());
            AppLog.e("ex1st", exception.getMessage());
        }
        return null;
    }

}
