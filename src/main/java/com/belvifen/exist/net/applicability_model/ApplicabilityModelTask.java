/*
 * Fetches applicability data narrowed to a model from the GetByModel path, off the main thread.
 * onPreExecute must run first: it puts the fragment into its loading state and creates a
 * connection object holding the saved cookies. doInBackground then sets the first Params on that
 * connection, sends a GET, and yields the response, or null after any exception.
 */
package com.belvifen.exist.net.applicability_model;

import android.content.Context;

import com.belvifen.exist.net.applicability.ApplicabilityResponse;
import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ApplicabilityModelTask extends BaseTask<ApplicabilityResponse, BaseFragment<ApplicabilityResponse>> {

    /**
     * Built fresh in onPreExecute, so it carries whatever cookies are saved at that moment.
     */
    private BaseConnection<ApplicabilityResponse> connection;

    public ApplicabilityModelTask(
            final Context activity,
            final ApplicabilityModelReceiver<ApplicabilityResponse, BaseFragment<ApplicabilityResponse>> receiver
    ) {
        super(activity, receiver, "/Mobile/v210/Catalogs/Application.svc/json/GetByModel");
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
    protected void onPostExecute(ApplicabilityResponse applicabilityModelResponse) {
        super.onPostExecute(applicabilityModelResponse);
    }

    @Override
    protected ApplicabilityResponse doInBackground(Params... params) {
        ApplicabilityResponse response = new ApplicabilityResponse();
        final BaseReader<ApplicabilityResponse> reader = new BaseReader<ApplicabilityResponse>();
        // Params beyond the first are ignored.
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(getPath(), response);
        } catch (NetworkException e) {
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
