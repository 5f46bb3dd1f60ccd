/*
 * Loads TecDoc groups in the background for a TecDocGroupsFragment. onPreExecute shows loading and
 * creates a connection from stored cookies. doInBackground sends the first parameter set as a GET,
 * using a TecDocGroupsReader. onPostExecute hands the result, null included, to the base task
 * handling. The connection field links the first two steps, so onPreExecute must run first.
 */
package com.belvifen.exist.net.tec_doc_groups;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.TecDocGroupsFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class TecDocGroupsTask extends BaseTask<TecDocGroupsResponse, TecDocGroupsFragment<TecDocGroupsResponse>> {

    private BaseConnection<TecDocGroupsResponse> connection;

    public TecDocGroupsTask(Context context, TecDocGroupsReceiver<TecDocGroupsResponse, TecDocGroupsFragment<TecDocGroupsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Catalogs/TecDoc.svc/json/GetGroups");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(TecDocGroupsResponse result) {
        super.onPostExecute(result);
    }

    @Override
    protected TecDocGroupsResponse doInBackground(Params... params) {
        TecDocGroupsResponse response = new TecDocGroupsResponse();
        TecDocGroupsReader reader = new TecDocGroupsReader();
        // Only params[0] is used; an empty array fails here, before the try block can catch
        // anything.
        connection.setParams(params[0]);

        try {
            connection.open(reader,"api.exist.ru","GET",true);
            response = connection.request(getPath(), response);
            return response;
        } catch(NetworkException e) {
            // Network failures are handled by the base task instead of being recorded here.
            onNetworkException(e);
        } catch(Exception e) {
            // Other exceptions store their message, which the base task can then report.
            setErrorMsg(e.getMessage());

            AppLog.e("ex1st",e.getMessage());
        }

        // Null is returned only after an exception was caught above.
        return null;
    }
}
