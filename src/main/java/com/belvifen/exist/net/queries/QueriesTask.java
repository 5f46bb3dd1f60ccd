/*
 * Fetches the queries list from the GetQueries path. onPreExecute shows the fragment's loading
 * state and builds a connection from the stored cookies. doInBackground then sends the first
 * Params over that connection and returns the parsed response, or null after recording the error.
 * onPreExecute must run first, because it is the only place the connection is created.
 */
package com.belvifen.exist.net.queries;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.QueriesFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class QueriesTask extends BaseTask<QueriesResponse, QueriesFragment<QueriesResponse>> {

    private BaseConnection<QueriesResponse> connection;

    public QueriesTask(Context context,
                       QueriesReceiver<QueriesResponse, QueriesFragment<QueriesResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Vin.svc/json/GetQueries");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies existCookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(existCookies);
    }

    @Override
    protected void onPostExecute(QueriesResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected QueriesResponse doInBackground(Params... params) {

        QueriesResponse response = new QueriesResponse();
        BaseReader reader = new BaseReader<>();

        // Only params[0] is used. Calling with no Params throws ArrayIndexOutOfBoundsException
        // here, before the try block.
        connection.setParams(params[0]);

        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            // The returned object replaces the empty one created above.
            response = connection.request(getPath(), response);
        } catch (NetworkException ne) {
            // A null return marks failure. Network errors go to onNetworkException, while any
            // other exception stores its message through setErrorMsg and the error log.
            onNetworkException(ne);
            return null;
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
            return null;
        }

        return response;
    }

}
