/*
 * Fetches the user's balance from the GetBalance endpoint as a background task. onPreExecute shows
 * the loader and builds a connection from the stored cookies. doInBackground requests the path
 * given in the constructor and returns the parsed response, or null on error. The base task's
 * onPostExecute passes that result on. Unlike the other tasks, no Params are set on the
 * connection.
 */
package com.belvifen.exist.net.balance;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class BalanceTask extends BaseTask<BalanceResponse, BaseFragment<BalanceResponse>> {

    /**
     * Created in onPreExecute; doInBackground depends on that having run first.
     */
    private BaseConnection<BalanceResponse> connection;

    public BalanceTask(Context context, BalanceReceiver<BalanceResponse, BaseFragment<BalanceResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Profile.svc/json/GetBalance");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(BalanceResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected BalanceResponse doInBackground(Params... params) {
        BalanceResponse response = new BalanceResponse();
        BaseReader reader = new BaseReader();
        // The params argument is never read, so the request carries only the cookies.
        try {
            connection.open(reader, "api.exist.ru", "GET", true);
            // getPath returns the GetBalance path passed to the constructor, as setPath is not
            // called here.
            response = connection.request(getPath(), response);   // Отправим запрос
            return response;
        } catch (NetworkException exception) {
            // Both error branches end in a null return for the base task to handle.
            onNetworkException(exception);
        } catch (Exception exception) {
            setErrorMsg(exception.getMessage());
            AppLog.e("ex1st", exception.getMessage());
        }
        return null;
    }

}
