/*
 * Fetches one page of orders from the orders endpoint off the UI thread. onPreExecute builds a
 * connection from the saved cookies, and doInBackground relies on that field, so it must run
 * first. doInBackground tells the receiver which page is starting, then returns the parsed
 * response, or null after recording the error.
 */
package com.belvifen.exist.net.orders;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.other.CookiesPreferences.ExistCookies;
import com.belvifen.exist.ui.fragments.OrdersFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class OrdersTask extends BaseTask<OrdersResponse, OrdersFragment<OrdersResponse>> {

	/**
	 * Set in onPreExecute and read in doInBackground; null until onPreExecute has run.
	 */
	private BaseConnection<OrdersResponse> ordersConnection;

	public OrdersTask(Context context,
			OrdersReceiver<OrdersResponse, OrdersFragment<OrdersResponse>> receiver) {
		super(context, receiver, "/Mobile/v210/Order.svc/json/Get");
	}

	@Override
	protected void onPreExecute() {

		CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
		ExistCookies cookies = cookiesPreferences.getCookies();

		this.ordersConnection = new BaseConnection<>(cookies);
	}

	@Override
	protected void onPostExecute(OrdersResponse result) {

		super.onPostExecute(result);
	}

	@Override
	protected OrdersResponse doInBackground(Params... params) {

		OrdersResponse entity = new OrdersResponse();
		BaseReader reader = new BaseReader();

		this.setPath("/Mobile/v210/Order.svc/json/Get");

		// Only the first Params object is used, so at least one must be passed; its "pageNumber"
		// entry goes to the receiver's beforeLoading before the request.
		ordersConnection.setParams(params[0]);
		((OrdersReceiver) this.getReceiver()).beforeLoading(params[0].get("pageNumber"));

		try {

			// The connection is opened as a GET against the fixed host before the request is sent.
			ordersConnection.open(reader, "api.autoparts.example", "GET", true);
			entity = ordersConnection.request(this.getPath(), entity);

			return entity;
		} catch (NetworkException e) {

			onNetworkException(e);
		} catch (Exception e) {

			setErrorMsg(e.getMessage());
			AppLog.e("ex1st", e.getMessage());
		}
		// Reached only after an exception, so null marks failure and the error has already been
		// handed to onNetworkException or setErrorMsg.
		return null;
	}

}
