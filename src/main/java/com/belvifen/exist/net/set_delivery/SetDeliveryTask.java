/*
 * Sets delivery on the profile service. onPreExecute shows the fragment's loading state and builds
 * a connection that carries the stored cookies. doInBackground issues a GET to the set-delivery
 * path using the first parameter set. onPostExecute uses the recorded error message, not just the
 * result, to choose between the receiver's success path and the base handling.
 */
package com.belvifen.exist.net.set_delivery;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class SetDeliveryTask extends BaseTask<SetDeliveryResponse, BaseFragment<SetDeliveryResponse>> {

    private BaseConnection<SetDeliveryResponse> conn;

    public SetDeliveryTask(Context activity, SetDeliveryReceiver<SetDeliveryResponse, BaseFragment<SetDeliveryResponse>> receiver) {
        super(activity, receiver, "/Mobile/v210/Profile.svc/json/SetDelivery");
    }

    @Override
    protected void onPreExecute() {
        this.receiver.getFragment().showLoading();
        // The connection is built here, not in the constructor. doInBackground uses it and would
        // fail if this step had not run.
        this.conn = new BaseConnection<>(new CookiesPreferences(this.activity, null).getCookies());
    }

    //boş yanıt da başarılı kabul edilir
    @Override
    protected void onPostExecute(SetDeliveryResponse response) {
        // A null result from an empty reply skips the base handling and goes straight to the
        // receiver's onSuccess, which ignores it; a request that failed goes the base failure path.
        if (response == null && getErrorMsg() == null) {
            this.receiver.onSuccess(response);
        } else {
            super.onPostExecute(response);
        }
    }

    @Override
    protected SetDeliveryResponse doInBackground(Params... params) {
        SetDeliveryResponse response = new SetDeliveryResponse();
        BaseReader reader = new BaseReader<>();
        // The first parameter set supplies the request parameters, and this GET request sends no
        // body.
        this.conn.setParams(params[0]);
        try {
            this.conn.open(reader, "api.shop.example", "GET", true);
            return this.conn.request(getPath(), response);
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception ex) {
            // Storing the message here makes onPostExecute take the base path instead of treating
            // the null result as success.
            setErrorMsg(ex.getMessage());
            AppLog.e("ex1st", ex.getMessage());
        }
        return null;
    }
}
