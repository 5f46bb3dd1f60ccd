/*
 * Loads news from the GetDocument endpoint. onPreExecute shows loading only for fragments that are
 * not a NewsFragment and builds a cookie-backed connection. doInBackground resets the path, sends
 * a GET with the first Params, and returns the parsed NewsResponse, or null after an exception.
 */
package com.belvifen.exist.net.news;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.NewsFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class NewsTask extends BaseTask<NewsResponse, NewsFragment<NewsResponse>> {

    private BaseConnection<NewsResponse> connection;

    public NewsTask(Context context, NewsReceiver<NewsResponse, NewsFragment<NewsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Document.svc/json/GetDocument");
    }

    @Override
    protected void onPreExecute() {
        // A NewsFragment does not get showLoading here; every other fragment shows it before the
        // request starts.
        if (!(receiver.getFragment() instanceof NewsFragment))
            receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(NewsResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected NewsResponse doInBackground(Params... args) {
        NewsResponse response = new NewsResponse();
        // A plain BaseReader is used here, whereas the model tasks pass dedicated readers.
        BaseReader baseReader = new BaseReader<NewsResponse>();
        connection.setParams(args[0]);
        // Sets the same path the constructor passed, so an earlier setPath change on this task is
        // overwritten before each request.
        setPath("/Mobile/v210/Document.svc/json/GetDocument");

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
        return null;
    }
}
