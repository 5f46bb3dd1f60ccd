/*
 * Requests registration-office data from the GetRegOffice path, parsing it with a RegOfficeReader.
 * The connection is built from saved cookies in onPreExecute and used in doInBackground, which
 * returns the response, or null on failure. Unlike the queries task, this one shows no loading
 * state.
 */
package com.belvifen.exist.net.reg_office;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class RegOfficeTask extends BaseTask<RegOfficeResponse, BaseFragment<RegOfficeResponse>> {

    private BaseConnection<RegOfficeResponse> connection;

    public RegOfficeTask(Context context,
                         RegOfficeReceiver<RegOfficeResponse, BaseFragment<RegOfficeResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Office.svc/json/GetRegOffice");
    }

    @Override
    protected void onPreExecute() {

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies existCookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(existCookies);
    }

    @Override
    protected void onPostExecute(RegOfficeResponse response) {
        // Adds nothing to the base handling.
        super.onPostExecute(response);
    }

    @Override
    protected RegOfficeResponse doInBackground(Params... params) {

        RegOfficeResponse response = new RegOfficeResponse();
        RegOfficeReader reader = new RegOfficeReader();

        // Only the first Params is read. An empty array fails here, outside the try block.
        connection.setParams(params[0]);

        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(getPath(), response);
        } catch (NetworkException ne) {
            // A null return marks failure. Network errors go to onNetworkException, while other
            // exceptions record their message through setErrorMsg and the log.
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
