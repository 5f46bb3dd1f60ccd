/*
 * Runs a price lookup against the GetPrice endpoint as a background task. onPreExecute shows the
 * fragment's loader and builds a connection from stored cookies. doInBackground sends the first
 * Params over it and returns the parsed response, or null on any error. onPostExecute then calls
 * the receiver's onFailure with a fixed not-found text, or onSuccess. The connection field is
 * created in onPreExecute and must exist before doInBackground runs.
 */
package com.belvifen.exist.net.article;

import android.content.Context;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.SearchFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ArticleTask extends BaseTask<ArticleResponse, SearchFragment<ArticleResponse>> {

    /**
     * Set only in onPreExecute and read in doInBackground.
     */
    private BaseConnection<ArticleResponse> connection;

    public ArticleTask(Context context, ArticleReceiver<ArticleResponse, SearchFragment<ArticleResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Basket.svc/json/GetPrice");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ArticleResponse response) {
        // A null result, from a caught exception, and a response failing isSuccess both lead to
        // the same fixed not-found message.
        if (response == null || !response.isSuccess()) {
            receiver.onFailure(activity.getString(R.string.not_found_by_this_request));
        }
        else {
            receiver.onSuccess(response);
        }
    }

    @Override
    protected ArticleResponse doInBackground(Params... params) {
        ArticleResponse response = new ArticleResponse();
        BaseReader reader = new BaseReader();
        // At least one Params must be passed; only the first is used, and an empty call throws
        // here, before the try block.
        connection.setParams(params[0]);
        // Sets the same path the constructor already passed to the base task.
        setPath("/Mobile/v210/Basket.svc/json/GetPrice");
        try {
            connection.open(reader, "api.exist.ru", "GET", true);
            response = connection.request(getPath(), response);
            return response;
        } catch (NetworkException exception) {
            // After either catch the method returns null, which onPostExecute reports as not
            // found.
            onNetworkException(exception);
        } catch (Exception exception) {
            setErrorMsg(exception.getMessage());
            AppLog.e("ex1st", exception.getMessage());
        }
        return null;
    }

}
