/*
 * Requests car models from the GetModels endpoint. onPreExecute creates a connection carrying
 * stored cookies. doInBackground sends a GET with the first Params and returns the parsed
 * ModelsResponse. After any exception it returns null, with the error either recorded or sent to
 * the network-error handler.
 */
package com.belvifen.exist.net.models;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class ModelsTask extends BaseTask<ModelsResponse, BaseFragment<ModelsResponse>> {

    /**
     * Built in onPreExecute, so doInBackground depends on that step having run first.
     */
    private BaseConnection<ModelsResponse> connection;

    public ModelsTask(Context context, ModelsReceiver<ModelsResponse, BaseFragment<ModelsResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Car.svc/json/GetModels");
    }

    @Override
    protected void onPreExecute() {
        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = cookiesPreferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(ModelsResponse modelsResponse) {
        super.onPostExecute(modelsResponse);
    }

    @Override
    protected ModelsResponse doInBackground(Params... args) {
        ModelsResponse response = new ModelsResponse();
        ModelsReader reader = new ModelsReader();
        // Only the first Params is used; an empty args array throws here.
        connection.setParams(args[0]);
        try {
            connection.open(reader, "api.exist.ru", "GET", true);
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
