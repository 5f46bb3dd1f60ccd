/*
 * Loads the user profile from the GetUser path using only the saved cookies. onPreExecute shows
 * the fragment's loading state and creates the connection that doInBackground relies on, so it
 * must run first. The response, or null after any error, goes to the base post-execute handling.
 */
package com.belvifen.exist.net.profile;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.ProfileFragment;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ProfileTask extends BaseTask<ProfileResponse, ProfileFragment<ProfileResponse>> {

    /**
     * Null until onPreExecute sets it.
     */
    private BaseConnection<ProfileResponse> connection;

    public ProfileTask(Context context, ProfileReceiver<ProfileResponse, ProfileFragment<ProfileResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Profile.svc/json/GetUser");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences preferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = preferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ProfileResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected ProfileResponse doInBackground(com.evtato.android.commons.auth.Params... params) {
        ProfileResponse response = new ProfileResponse();
        // Unlike the other tasks, this one never applies the params argument to the connection, so
        // anything passed in params is ignored.
        BaseReader reader = new BaseReader<>();
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            response = connection.request(this.getPath(), response);
            return response;
        } catch (NetworkException networkException) {
            onNetworkException(networkException);
        } catch (Exception exception) {
            setErrorMsg(exception.getMessage());
            AppLog.e("ex1st", exception.getMessage());
        }
        return null;
    }

}
