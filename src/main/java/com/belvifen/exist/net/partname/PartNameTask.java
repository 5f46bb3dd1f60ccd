/*
 * Looks up part names by posting a list of parts to the VIN part name endpoint. The caller sets
 * the list with setParts before the task runs. onPreExecute shows loading and builds a
 * cookie-based connection. doInBackground wraps the list in a PartNameObject, sends it as a raw
 * POST body and returns the parsed response, or null after recording the error.
 */
package com.belvifen.exist.net.partname;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.other.CookiesPreferences.ExistCookies;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;

import java.util.ArrayList;

public class PartNameTask extends
        BaseTask<PartNameResponse, BaseFragment<PartNameResponse>> {

    private BaseConnection<PartNameResponse> connection;

    /**
     * Must be set through setParts before the task runs; otherwise the request body is built
     * around a null list.
     */
    private ArrayList<String> parts;

    public PartNameTask(
            Context context,
            PartNameReceiver<PartNameResponse, BaseFragment<PartNameResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Vin.svc/json/GetPartName");
    }

    @Override
    protected void onPreExecute() {
        this.receiver.getFragment().showLoading();

        CookiesPreferences cookiesPreferences = new CookiesPreferences(activity,
                null);
        ExistCookies cookies = cookiesPreferences.getCookies();
        this.connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(PartNameResponse result) {

        super.onPostExecute(result);
    }

    /**
     * The Params argument is ignored; the only input is the parts list held by this task.
     */
    @Override
    protected PartNameResponse doInBackground(Params... params) {

        PartNameResponse entity = new PartNameResponse();
        BaseReader reader = new BaseReader();

        try {
            // The "POST_RAW" method lets the request below carry the RawString body together with
            // the path.
            connection.open(reader, "api.autoparts.example", "POST_RAW",
                    true);
            // The body object takes the list reference itself, so changes made to the list before
            // this point are sent.
            PartNameObject obj = new PartNameObject(parts);
            RawString rawString = new RawString(obj);

            entity = connection.request(rawString, this.getPath(), entity);

            return entity;

        } catch (NetworkException e) {

            onNetworkException(e);

        } catch (Exception e) {

            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }

        return null;
    }

    public ArrayList<String> getParts() {
        return parts;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setParts(ArrayList<String> parts) {
        this.parts = parts;
    }

    /**
     * Request body wrapper: its only field, the parts list, is what the RawString carries to the
     * endpoint.
     */
    class PartNameObject {

        private ArrayList<String> parts;

        public PartNameObject(ArrayList<String> parts) {

            this.parts = parts;
        }

    }

}
