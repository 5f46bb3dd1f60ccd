/*
 * Fetches the account manager's details with a GET to GetManager, authenticated by the cookies
 * that the sign-in task saved. onPreExecute shows loading and builds the connection from those
 * stored cookies, so doInBackground relies on it having run first. The result is passed on by the
 * base onPostExecute, and any failure returns null.
 */
package com.belvifen.exist.net.manager;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ManagerTask extends BaseTask<ManagerResponse, BaseFragment<ManagerResponse>> {

	private BaseConnection<ManagerResponse> connection;

	public ManagerTask(Context context, ManagerReceiver<ManagerResponse, BaseFragment<ManagerResponse>> receiver) {
		super(context, receiver, "/Mobile/v210/Profile.svc/json/GetManager");
	}

	@Override
	protected void onPreExecute() {
        receiver.getFragment().showLoading();

		// getting cookies
		CookiesPreferences cookiesPrefs = new CookiesPreferences(activity, null);
		CookiesPreferences.ExistCookies cookies = cookiesPrefs.getCookies();

		// connection
		connection = new BaseConnection<>(cookies);

	}

	@Override
	protected void onPostExecute(ManagerResponse response) {
		super.onPostExecute(response);
	}

	@Override
	protected ManagerResponse doInBackground(Params... params) {
		ManagerResponse response = new ManagerResponse();
		BaseReader reader = new BaseReader<>();
		try {
			// A GET sends no body. The last argument selects HTTPS, as in the sign-in task.
			connection.open(reader, "api.parts.example", "GET", true);
			response = connection.request(getPath(), response);
			// Unlike sign-in, the reply is accepted without checking for new cookies.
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
