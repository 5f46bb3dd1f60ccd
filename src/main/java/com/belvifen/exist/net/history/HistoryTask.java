/*
 * Fetches a page of history in the background. onPreExecute builds a connection backed by the
 * saved cookies. doInBackground then gives that connection the first Params, tells the
 * HistoryReceiver which page is loading, and sends a GET to the statistics history path. Unlike
 * the payment task, this task shows no loading state itself. A null return marks failure, after
 * the error has been recorded.
 */
package com.belvifen.exist.net.history;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class HistoryTask extends BaseTask<HistoryResponse, BaseFragment<HistoryResponse>> {

    private BaseConnection<HistoryResponse> connection;

    public HistoryTask(Context context, HistoryReceiver<HistoryResponse, BaseFragment<HistoryResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Statistics.svc/json/GetHistory");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(HistoryResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected HistoryResponse doInBackground(Params... params) {
        HistoryResponse response = new HistoryResponse();
        BaseReader baseReader = new BaseReader();
        // params[0] must exist and should carry a pageNumber entry, which the next line reads.
        connection.setParams(params[0]);
        ((HistoryReceiver)getReceiver()).beforeLoading(params[0].get("pageNumber"));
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
        // Null is returned only after one of the catch blocks has recorded the failure.
        return null;
    }

}
