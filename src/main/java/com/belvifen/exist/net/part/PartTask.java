/*
 * Requests prices for a part from the basket price endpoint in the background and passes the
 * result to a PartReceiver. onPreExecute shows the fragment's loading state and builds a
 * cookie-based connection. doInBackground uses that connection with the first Params entry, sends
 * a GET and returns the parsed ArticleResponse. On any exception the error is recorded and null is
 * returned.
 */
package com.belvifen.exist.net.part;

import android.content.Context;

import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.other.CookiesPreferences.ExistCookies;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class PartTask extends BaseTask<ArticleResponse, SearchPartsFragment<ArticleResponse>> {

    /**
     * Created in onPreExecute; doInBackground calls it outside any null check, so onPreExecute has
     * to run first.
     */
    private BaseConnection<ArticleResponse> connection;

    public PartTask(Context context, PartReceiver<ArticleResponse, SearchPartsFragment<ArticleResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Basket.svc/json/GetPrice");
    }

    @Override
    protected void onPreExecute() {

        // Loading is shown before the request starts; hiding it is left to the receiver and base
        // task.
        this.receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        ExistCookies cookies = cookiesPreferences.getCookies();
        this.connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ArticleResponse result) {

        super.onPostExecute(result);
    }

    @Override
    protected ArticleResponse doInBackground(Params... params) {

        ArticleResponse entity = new ArticleResponse();
        BaseReader reader = new BaseReader();

        // Only params[0] is read, so the caller must pass at least one Params object holding the
        // query values.
        connection.setParams(params[0]);

        // Sets the same path the constructor already passed to the base task.
        this.setPath("/Mobile/v210/Basket.svc/json/GetPrice");

        try {
            connection.open(reader, "api.autoparts.example", "GET", true);

            entity = connection.request(this.getPath(), entity);

            return entity;

        } catch (NetworkException e) {

            // Network failures go to the base task's handler, while other exceptions record their
            // message and log it under the "ex1st" tag.
            onNetworkException(e);

        } catch (Exception e) {

            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }

        return null;
    }
}
