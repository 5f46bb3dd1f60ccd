/*
 * Sends a new car to the server as a raw POST body and hands the reply to an AddCarReceiver.
 * onPreExecute shows the fragment's loading state and builds the connection from stored cookies.
 * doInBackground then fills an AddCarObject from the first Params entry and sends it, and
 * onPostExecute passes the result to the base task. Any failure makes doInBackground return null
 * after recording the error.
 */
package com.belvifen.exist.net.add_car;

import android.content.Context;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;

import java.io.Serializable;

public class AddCarTask extends BaseTask<AddCarResponse, BaseFragment<AddCarResponse>> {

    /**
     * Created in onPreExecute and used in doInBackground, so the task must go through the normal
     * execute order.
     */
    private BaseConnection<AddCarResponse> connection;

    public AddCarTask(Context context,
                      AddCarReceiver<AddCarResponse, BaseFragment<AddCarResponse>> receiver
    ) {
        super(context, receiver, "/Mobile/v210/Car.svc/json/Add");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences preferences = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = preferences.getCookies();
        connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(AddCarResponse result) {
        super.onPostExecute(result);
    }

    @Override
    protected AddCarResponse doInBackground(Params... params) {
        AddCarResponse response = new AddCarResponse();

        BaseReader<AddCarResponse> reader = new BaseReader<>();
        // Only params[0] is read; calling with no arguments throws ArrayIndexOutOfBoundsException
        // here, before the try block.
        connection.setParams(params[0]);

        try {
            connection.open(reader, "api.shop.example", "POST_RAW", true);

            // Each value comes from a fixed key of params[0], so the eight keys must match what
            // the caller put in.
            AddCarObject addCarObject = new AddCarObject(
                    params[0].get("vin"),
                    params[0].get("carType"),
                    params[0].get("year"),
                    params[0].get("hp"),
                    params[0].get("producerId"),
                    params[0].get("modelId"),
                    params[0].get("modelTypeId"),
                    params[0].get("engineId")
            );
            RawString rawString = new RawString(addCarObject);

            // The empty response object is passed in and the call's return value replaces it, so
            // the caller gets whatever the connection returns.
            response = connection.request(rawString, getPath(), response);
            return response;
        } catch (NetworkException e) {
            // Network errors go to the base handler; other exceptions store their message so that
            // a later getErrorMsg sees it, and the method falls through to return null.
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }

        return null;
    }

    /**
     * Every field is a String, including year and hp, exactly as read from Params.
     */
    class AddCarObject implements Serializable {
        private String vin;
        private String carType;
        private String year;
        private String hp;
        private String producerId;
        private String modelId;
        private String modelTypeId;
        private String engineId;

        public AddCarObject(String vin, String carType, String year, String hp, String producerId, String modelId, String modelTypeId, String engineId) {
            this.vin = vin;
            this.carType = carType;
            this.year = year;
            this.hp = hp;
            this.producerId = producerId;
            this.modelId = modelId;
            this.modelTypeId = modelTypeId;
            this.engineId = engineId;
        }
    }
}
