/*
 * Sends a parts query for a car as a raw POST body and hands the reply to an AddQueryReceiver
 * bound to a VariantsFragment. The body comes from task fields rather than Params, so setCarId,
 * setParts and setSrcid must be called before the task runs, since doInBackground reads them on
 * the background thread. onPreExecute shows the loading state and builds the connection from
 * stored cookies. On failure, doInBackground records the error and returns null.
 */
package com.belvifen.exist.net.add_query;

import android.content.Context;

import com.google.gson.Gson;
import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.VariantsFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;

import java.io.Serializable;
import java.util.ArrayList;

public class AddQueryTask extends BaseTask<AddQueryResponse, VariantsFragment<AddQueryResponse>> {

    private BaseConnection<AddQueryResponse> connection;
    /**
     * These three fields form the request body; any field left unset goes into AddQueryObject as
     * null.
     */
    private String carId;
    private ArrayList<String> parts;
    private String srcid;

    public AddQueryTask(Context context,
                        AddQueryReceiver<AddQueryResponse, VariantsFragment<AddQueryResponse>> receiver
    ) {
        super(context, receiver, "/Mobile/v210/Vin.svc/json/Add");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences preferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = preferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(AddQueryResponse result) {
        super.onPostExecute(result);
    }

    @Override
    protected AddQueryResponse doInBackground(Params... params) {
        AddQueryResponse response = new AddQueryResponse();
        // The params passed to execute are not read in this method.
        BaseReader reader = new BaseReader();

        try {
            connection.open(reader, "api.shop.example", "POST_RAW", true);
            // Holds the references as they are at this moment; the parts list is shared, not
            // copied, so changing it while the request runs can change what is sent.
            AddQueryObject addQueryObject = new AddQueryObject(carId, parts, srcid);
            RawString rawString = new RawString(addQueryObject);

            response = connection.request(rawString, getPath(), response);
            return response;
        } catch (NetworkException e) {
            // Network errors go to the base handler and other exceptions store their message, then
            // the method returns null.
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }

        return null;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public String getSrcid() {
        return srcid;
    }

    private String toJson(AddQueryObject addQueryObject) {
        Gson gson = new Gson();
        return gson.toJson(addQueryObject);
    }

    public class AddQueryObject implements Serializable {
        private String carId;
        private ArrayList<String> parts;
        /**
         * Final, unlike carId and parts, but all three fields are set only once, in the
         * constructor.
         */
        private final String srcid;

        AddQueryObject(String carId, ArrayList<String> parts, String srcid) {
            this.carId = carId;
            this.parts = parts;
            this.srcid = srcid;
        }
    }

    public ArrayList<String> getParts() {
        return parts;
    }

    public void setParts(ArrayList<String> parts) {
        this.parts = parts;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
