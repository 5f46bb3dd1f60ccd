/*
 * Fetches the basket. onPreExecute shows the fragment's loading indicator and builds a connection
 * from the stored cookies. doInBackground opens it for a GET and requests the basket path,
 * returning null after recording the error. onPostExecute then routes the result: a successful
 * response goes to onSuccess, null goes to onFailure with the recorded message and code, and a
 * response carrying a server message goes to the main fragment receiver's three-argument
 * onFailure.
 */
package com.belvifen.exist.net.basket;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BasketFragment;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class BasketTask extends BaseTask<BasketResponse, BasketFragment<BasketResponse>> {
    /**
     * Null until onPreExecute runs, so doInBackground depends on that step having happened first.
     */
    private BaseConnection<BasketResponse> connection;

    public BasketTask(Context context, BasketReceiver<BasketResponse, BasketFragment<BasketResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Basket.svc/json/Get");
    }

    @Override
    protected void onPreExecute() {
        this.receiver.getFragment().showLoading();
        // Cookies are read from preferences on each execution, so every run starts from whatever
        // is stored at that moment.
        CookiesPreferences pref = new CookiesPreferences(this.activity, null);
        CookiesPreferences.ExistCookies cookies = pref.getCookies();
        this.connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(BasketResponse response) {
        if (this.receiver != null) {
            if (response != null && response.isSuccess()) {
                this.receiver.onSuccess(response);
            } else if (response == null) {
                this.receiver.onFailure(this.getErrorMsg(), this.getErrorCode());
            } else {
                // The server answered with an error message; the receiver also gets the response itself
                MainFragment.MainBasketReceiver recv = (MainFragment.MainBasketReceiver)this.receiver;
                recv.onFailure(response != null ? response.getErrorMessage() : this.getErrorMsg(), this.getErrorCode(), response);
            }
        }
    }

    @Override
    protected BasketResponse doInBackground(Params... params) {
        // This instance only supplies the class to parse into; the returned object is the one
        // produced by request.
        BasketResponse response = new BasketResponse();
        BaseReader reader = new BaseReader<>();

        try {
            // The connection sends the params of a fresh DefaultParams, which stay empty because
            // nothing is set on them here.
            this.connection.open(reader, "api.store.example", "GET", true);
            response = this.connection.request(this.getPath(), response);
            return response;
        } catch (NetworkException e) {
            // The error code and message are recorded, and control falls through to return null so
            // onPostExecute takes the failure branch.
            this.onNetworkException(e);
        } catch (Exception e) {
            // Other exceptions set only the message from the exception, and the error code keeps
            // whatever value it had.
            this.setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }

        return null;
    }
}
