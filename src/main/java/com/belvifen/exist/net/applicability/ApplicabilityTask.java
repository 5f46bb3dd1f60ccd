/*
 * Runs the general applicability request in the background and returns the parsed response to its
 * receiver. onPreExecute shows the fragment's loading state and builds a connection from the
 * stored cookies. doInBackground needs that connection: it applies the first Params, sends a GET
 * to the path given to the base task, and returns the response, or null on any error.
 */
package com.belvifen.exist.net.applicability;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ApplicabilityTask extends BaseTask<ApplicabilityResponse, BaseFragment<ApplicabilityResponse>> {

    /**
     * Created in onPreExecute, so each run sends the current cookies; doInBackground relies on it
     * being set.
     */
    private BaseConnection<ApplicabilityResponse> connection;

    public ApplicabilityTask(
            final Context activity,
            final ApplicabilityReceiver<ApplicabilityResponse, BaseFragment<ApplicabilityResponse>> receiver
    ) {
        super(activity, receiver, "/Mobile/v210/Catalogs/Application.svc/json/Get");
    }

    @Override
    protected void onPreExecute() {
        final BaseFragment<ApplicabilityResponse> fragment = receiver.getFragment();
        fragment.showLoading();

        final CookiesPreferences preferences = new CookiesPreferences(activity, null);
        final CookiesPreferences.ExistCookies cookies = preferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ApplicabilityResponse applicabilityResponse) {
        super.onPostExecute(applicabilityResponse);
    }

    @Override
    protected ApplicabilityResponse doInBackground(Params... params) {
        ApplicabilityResponse response = new ApplicabilityResponse();
        final BaseReader<ApplicabilityResponse> reader = new BaseReader<ApplicabilityResponse>();
        // Only the first Params element is read; any others are ignored.
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(getPath(), response);
        } catch (NetworkException e) {
            // A null result marks failure. Network errors go to the base task's handler, while
            // other errors record their message as the error text and are logged.
            onNetworkException(e);
            return null;
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("autoparts", e.getMessage());
            return null;
        }

        return response;
    }
}
