/*
 * Fetches a page of the latest-requests list in the background. onPreExecute creates a connection
 * from the saved cookies, and doInBackground hands the first Params to it. doInBackground then
 * records the page on the LatestReceiver and sends a GET to the statistics latest path. Failures
 * are logged or passed to onNetworkException, and the task then returns null.
 */
package com.belvifen.exist.net.latest;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class LatestTask extends BaseTask<LatestResponse, BaseFragment<LatestResponse>> {

    private BaseConnection<LatestResponse> connection;

    public LatestTask(Context context, LatestReceiver<LatestResponse, BaseFragment<LatestResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Statistics.svc/json/GetLatest");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(LatestResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected LatestResponse doInBackground(Params... params) {
        LatestResponse response = new LatestResponse();
        BaseReader baseReader = new BaseReader();
        // Only params[0] is used, and an empty array throws here, outside the try block.
        connection.setParams(params[0]);
        ((LatestReceiver)getReceiver()).beforeLoading(params[0].get("pageNumber"));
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
        // Null is returned only after a caught exception, and it serves as the failure signal for
        // onPostExecute.
        return null;
    }
}
