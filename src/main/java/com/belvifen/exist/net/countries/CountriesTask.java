/*
 * Fetches the country list from the registration service's GetCountries path. onPreExecute shows
 * the fragment's loading state and builds a connection from the stored cookies. doInBackground
 * then sends a GET, parses the reply with a CountriesReader and returns the response, or null on
 * failure.
 */
package com.belvifen.exist.net.countries;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class CountriesTask extends BaseTask<CountriesResponse, BaseFragment<CountriesResponse>> {
    private BaseConnection<CountriesResponse> connection;

    public CountriesTask(Context context, CountriesReceiver<CountriesResponse, BaseFragment<CountriesResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Registration.svc/json/GetCountries");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences prefs = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = prefs.getCookies();

        // Built fresh from the cookies read just above on each execution. doInBackground uses it,
        // so it must not run before this assignment.
        this.connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(CountriesResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected CountriesResponse doInBackground(Params... params) {
        CountriesResponse response = new CountriesResponse();
        CountriesReader reader = new CountriesReader();
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(getPath(), response);
            return response;
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        // Reached after either exception. By then the failure has been recorded through
        // onNetworkException or setErrorMsg, and null is returned as the result.
        return null;
    }

}
