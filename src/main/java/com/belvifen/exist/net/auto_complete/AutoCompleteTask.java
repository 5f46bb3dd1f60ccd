/*
 * Fetches autocomplete suggestions from the GetAutoComplete endpoint as a background task.
 * onPreExecute shows the fragment's loader and creates a connection from stored cookies.
 * doInBackground sends the first Params and returns the parsed response, or null after recording
 * or reporting an error. Result delivery is left to the base task's onPostExecute. The connection
 * must be created in onPreExecute before doInBackground uses it.
 */
package com.belvifen.exist.net.auto_complete;

import android.content.Context;

import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.AutoCompleteFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class AutoCompleteTask extends BaseTask<AutoCompleteResponse, AutoCompleteFragment<AutoCompleteResponse>> implements NetConstants {

    /**
     * Created in onPreExecute with the saved cookies; used only in doInBackground.
     */
    private BaseConnection<AutoCompleteResponse> connection;

    public AutoCompleteTask(Context context, AutoCompleteReceiver<AutoCompleteResponse, AutoCompleteFragment<AutoCompleteResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Vin.svc/json/GetAutoComplete");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(AutoCompleteResponse response) {
        // No own handling of null or failed responses; the base task decides what reaches the
        // receiver.
        super.onPostExecute(response);
    }

    @Override
    protected AutoCompleteResponse doInBackground(Params... params) {
        AutoCompleteResponse response = new AutoCompleteResponse();
        BaseReader reader = new BaseReader();
        // Only params[0] is sent; calling with no Params throws before the try block.
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.exist.ru", "GET", true);
            // Uses the path literal directly, the same one given to the constructor, rather than
            // getPath.
            response = connection.request("/Mobile/v210/Vin.svc/json/GetAutoComplete", response);
            return response;
        } catch (NetworkException exception) {
            // Both catch branches fall through to return null, leaving error reporting to the
            // stored message or the network handler.
            onNetworkException(exception);
        } catch (Exception exception) {
            setErrorMsg(exception.getMessage());
            AppLog.e("ex1st", exception.getMessage());
        }
        return null;
    }

}
