/*
 * Loads a part group description in the background. onPreExecute shows loading and builds a
 * connection from the saved cookies. doInBackground sends a GET to the constructor's path through
 * a PartGroupReader and returns the parsed response, or null after recording the error.
 */
package com.belvifen.exist.net.part_group;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.other.CookiesPreferences.ExistCookies;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

public class PartGroupTask extends BaseTask<PartGroupResponse, BaseFragment<PartGroupResponse>> {

    private BaseConnection<PartGroupResponse> connection;

    public PartGroupTask(Context context, PartGroupReceiver<PartGroupResponse, BaseFragment<PartGroupResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Basket.svc/json/GetPartGroupDescription");
    }

    @Override
    protected void onPreExecute() {

        // Loading is shown on the receiver's fragment before any network work begins.
        this.receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
        ExistCookies cookies = cookiesPreferences.getCookies();
        this.connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(PartGroupResponse result) {

        super.onPostExecute(result);
    }

    /**
     * The Params passed in are never read and no parameters are set on the connection, so the
     * request carries only the path and cookies.
     */
    @Override
    protected PartGroupResponse doInBackground(Params... params) {

        PartGroupResponse entity = new PartGroupResponse();
        // A PartGroupReader is used here where the other tasks use BaseReader.
        PartGroupReader reader = new PartGroupReader();

        try {
            connection.open(reader, "api.autoparts.example", "GET", true);

            // getPath returns the path given to the constructor, since this task never calls
            // setPath.
            entity = connection.request(this.getPath(), entity);

            return entity;

        } catch (NetworkException e) {

            onNetworkException(e);

        } catch (Exception e) {

            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }

        return null;
    }
}
