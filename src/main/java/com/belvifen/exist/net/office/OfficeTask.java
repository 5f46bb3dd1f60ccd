/*
 * Background task that fetches details for one office with a GET request. onPreExecute shows
 * loading and builds a connection from saved cookies. doInBackground passes the first parameter
 * set to the connection and fills an OfficeResponse. onPostExecute turns a null result into an
 * empty-answer error message before handing over to the base class.
 */
package com.belvifen.exist.net.office;

import android.content.Context;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.OfficeFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class OfficeTask extends BaseTask<OfficeResponse, OfficeFragment<OfficeResponse>> {

    /**
     * Built in onPreExecute and used in doInBackground, so that call order is required.
     */
    private BaseConnection<OfficeResponse> connection;

    public OfficeTask(Context context, OfficeReceiver<OfficeResponse, OfficeFragment<OfficeResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Office.svc/json/GetOfficeInfo");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(OfficeResponse result) {
        // A null result comes from either catch block in doInBackground; the empty-answer text is
        // set before the base handling runs.
        if (result == null) {
            setErrorMsg(context.getResources().getString(R.string.empty_answer));
        }
        super.onPostExecute(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected OfficeResponse doInBackground(Params... params) {
        OfficeResponse officeResponse = new OfficeResponse();
        BaseReader reader = new BaseReader();
        // Query values come only from the first parameter set; any further sets are ignored.
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            officeResponse = connection.request(getPath(), officeResponse);
        } catch (NetworkException e) {
            onNetworkException(e);
            return null;
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
            return null;
        }
        return officeResponse;
    }
}
