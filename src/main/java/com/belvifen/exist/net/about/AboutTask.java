/*
 * Fetches the about response for the request params. onPreExecute shows the fragment's loading
 * state and builds a connection from the stored cookies; doInBackground then opens a GET
 * connection with a plain BaseReader and requests the about path. The result is the parsed
 * response, or null after any exception.
 */
package com.belvifen.exist.net.about;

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
 * Loads the about document of a domain with a GET request; domainId travels in params[0].
 */
public class AboutTask extends BaseTask<AboutResponse, BaseFragment<AboutResponse>> {

    private BaseConnection<AboutResponse> connection;

    public AboutTask(Context context, AboutReceiver<AboutResponse, BaseFragment<AboutResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Document.svc/json/GetAbout");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences preferences = new CookiesPreferences(activity, null);
        // doInBackground uses this connection, so onPreExecute must run first or connection is
        // still null.
        connection = new BaseConnection<>(preferences.getCookies());
    }

    @Override
    protected AboutResponse doInBackground(Params... params) {
        AboutResponse response = new AboutResponse();
        BaseReader<AboutResponse> reader = new BaseReader<>();
        // Only the first Params is read; an empty params array throws
        // ArrayIndexOutOfBoundsException before the try block is reached.
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "GET", true);
            return connection.request(getPath(), response);
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        return null;
    }
}
