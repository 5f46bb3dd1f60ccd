/*
 * Removes one item from the basket. onPreExecute shows the fragment's loading state and builds a
 * connection that carries the stored cookies. doInBackground then sends the item id as a raw POST
 * body to the removal path and returns the parsed response. The connection is only created in
 * onPreExecute, so doInBackground depends on that step having run first. Any failure records the
 * error and yields null.
 */
package com.belvifen.exist.net.remove_product;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;

import java.io.Serializable;

public class RemoveProductTask extends BaseTask<RemoveProductResponse, BaseFragment<RemoveProductResponse>> {
    private BaseConnection<RemoveProductResponse> conn;

    /**
     * This is the request body; the item id is sent as a string taken from the call parameters.
     */
    public class RemoveProductObject implements Serializable {
        private String itemId;

        public RemoveProductObject(String itemId) {
            this.itemId = itemId;
        }
    }

    public RemoveProductTask(Context activity, RemoveProductReceiver<RemoveProductResponse, BaseFragment<RemoveProductResponse>> receiver) {
        super(activity, receiver, "/Mobile/v210/Basket.svc/json/Remove");
    }

    @Override
    protected void onPreExecute() {
        this.receiver.getFragment().showLoading();
        this.conn = new BaseConnection<>(new CookiesPreferences(this.activity, null).getCookies());
    }

    @Override
    protected void onPostExecute(RemoveProductResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected RemoveProductResponse doInBackground(Params... params) {
        RemoveProductResponse response = new RemoveProductResponse();
        BaseReader reader = new BaseReader<>();
        // Only the first parameter set is used, so at least one must be passed.
        this.conn.setParams(params[0]);
        try {
            this.conn.open(reader, "api.shop.example", "POST_RAW", true);
            return this.conn.request(new RawString(new RemoveProductObject(params[0].get("itemId"))), getPath(), response);
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception ex) {
            // Non-network errors store their message as the task's error and fall through to
            // return null.
            setErrorMsg(ex.getMessage());
            AppLog.e("ex1st", ex.getMessage());
        }
        return null;
    }
}
