/*
 * Loads the user's notification settings from the server for a GetNotificationReceiver.
 * onPreExecute builds a connection from the stored cookies without touching the fragment's loading
 * state. doInBackground opens that connection with GET against the fixed host and reads the result
 * into a GetNotificationResponse. The connection is created only in onPreExecute, so that hook
 * must run before doInBackground.
 */
package com.belvifen.exist.net.get_notifications;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

/**
 * user`s notifications for the various services.
 */
public class GetNotificationTask extends BaseTask<GetNotificationResponse, BaseFragment<GetNotificationResponse>> {
    private BaseConnection<GetNotificationResponse> connection;

    public GetNotificationTask(Context context, GetNotificationReceiver<GetNotificationResponse,
            BaseFragment<GetNotificationResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Profile.svc/json/GetNotifications");
    }


    @Override
    protected void onPreExecute() {
        CookiesPreferences cp = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cp.getCookies();

        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(GetNotificationResponse response) {
        super.onPostExecute(response);
    }

    /**
     * The passed Params are not used. Returns the filled response, or null when anything fails.
     * Network errors go to onNetworkException; other exceptions become the error message and are
     * logged.
     */
    @Override
    protected GetNotificationResponse doInBackground(Params... params) {
        GetNotificationResponse response = new GetNotificationResponse();
        BaseReader reader = new BaseReader();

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
        return null;
    }
}
