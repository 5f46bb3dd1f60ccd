/*
 * Background task that loads one page of order history with a GET request. onPreExecute only
 * builds a cookie-based connection. doInBackground passes the first parameter set to that
 * connection, tells the receiver which page is loading, and then fills a HistoryOrdersResponse. If
 * an exception is handled, it returns null instead.
 */
package com.belvifen.exist.net.orders;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.OrdersFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class HistoryOrdersTask extends BaseTask<HistoryOrdersResponse, OrdersFragment<HistoryOrdersResponse>> {
    private BaseConnection<HistoryOrdersResponse> connection;

    public HistoryOrdersTask(Context context, HistoryOrdersReceiver<HistoryOrdersResponse, OrdersFragment<HistoryOrdersResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Order.svc/json/GetHistory");
    }

    @Override
    protected void onPreExecute() {
        // Unlike the other tasks, no loading indicator is shown here; the receiver's beforeLoading
        // decides that for each page.
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(HistoryOrdersResponse result) {
        super.onPostExecute(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected HistoryOrdersResponse doInBackground(Params... params) {
        HistoryOrdersResponse ordersResponse = new HistoryOrdersResponse();
        BaseReader reader = new BaseReader();
        // The same first parameter set supplies the query values and the pageNumber that the
        // receiver records before the request starts.
        connection.setParams(params[0]);
        ((HistoryOrdersReceiver) getReceiver()).beforeLoading(params[0].get("pageNumber"));
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            ordersResponse = connection.request(getPath(), ordersResponse);
        } catch (NetworkException e) {
            onNetworkException(e);
            return null;
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
            return null;
        }
        return ordersResponse;
    }
}
