/*
 * Requests catalogs. onPreExecute builds a connection from the saved cookies, with no loading
 * state shown. doInBackground sends a GET with the first Params, reads the reply through a
 * CatalogsReader and returns the parsed response, and onPostExecute passes it to the base task. On
 * failure it returns null after calling onNetworkException, or after recording and logging the
 * message.
 */
package com.belvifen.exist.net.catalogs;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.NotepadAddFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class CatalogsTask extends BaseTask<CatalogsResponse, NotepadAddFragment<CatalogsResponse>> {

    private BaseConnection<CatalogsResponse> connection;

    public CatalogsTask(Context context, CatalogsReceiver<CatalogsResponse, NotepadAddFragment<CatalogsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Basket.svc/json/GetCatalogs");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();

        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(CatalogsResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected CatalogsResponse doInBackground(Params... params) {
        CatalogsResponse response = new CatalogsResponse();
        // Here a CatalogsReader goes to open, where the other tasks pass a plain BaseReader.
        CatalogsReader reader = new CatalogsReader();
        // Only the first Params is used. With none, this line throws before the try block.
        connection.setParams(params[0]);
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
