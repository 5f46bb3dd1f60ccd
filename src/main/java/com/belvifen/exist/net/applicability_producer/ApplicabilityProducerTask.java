/*
 * Requests applicability data for one producer from the GetByProducer path as a background task.
 * The two lifecycle methods share the connection field. onPreExecute shows loading on the
 * receiver's fragment and builds the connection from stored cookies. doInBackground then fills it
 * with the first Params, opens a GET and parses the reply into an ApplicabilityResponse, returning
 * null if anything throws.
 */
package com.belvifen.exist.net.applicability_producer;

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

public class ApplicabilityProducerTask extends BaseTask<ApplicabilityResponse, BaseFragment<ApplicabilityResponse>> {

    /**
     * Null until onPreExecute runs; doInBackground dereferences it and would fail without it.
     */
    private BaseConnection<ApplicabilityResponse> connection;

    public ApplicabilityProducerTask(
            final Context activity,
            final ApplicabilityProducerReceiver<ApplicabilityResponse, BaseFragment<ApplicabilityResponse>> receiver
    ) {
        super(activity, receiver, "/Mobile/v210/Catalogs/Application.svc/json/GetByProducer");
    }

    @Override
    protected void onPreExecute() {
        final BaseFragment<ApplicabilityResponse> fragment = receiver.getFragment();
        fragment.showLoading();

        final CookiesPreferences preferences = new CookiesPreferences(activity, null);
        final CookiesPreferences.ExistCookies cookies = preferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    /**
     * Adds nothing to the base behaviour, which receives null whenever doInBackground failed.
     */
    @Override
    protected void onPostExecute(ApplicabilityResponse applicabilityResponse) {
        super.onPostExecute(applicabilityResponse);
    }

    @Override
    protected ApplicabilityResponse doInBackground(Params... params) {
        ApplicabilityResponse response = new ApplicabilityResponse();
        final BaseReader<ApplicabilityResponse> reader = new BaseReader<ApplicabilityResponse>();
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
