/*
 * Creates an account by sending the registration form to the Create path. onPreExecute shows the
 * loading state and builds a connection from the stored cookies. doInBackground copies named
 * fields from the first Params into a CreateAccountObject, wraps it in a RawString and sends it
 * with the "POST_RAW" method, reading the reply with a plain BaseReader. On failure it records the
 * error and returns null.
 */
package com.belvifen.exist.net.create;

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

public class CreateTask extends BaseTask<CreateResponse, BaseFragment<CreateResponse>> {
    private BaseConnection<CreateResponse> connection;

    public CreateTask(Context context, CreateReceiver<CreateResponse, BaseFragment<CreateResponse>> receiver) {
        super(context, receiver, "/Mobile/v210/Registration.svc/json/Create");
    }

    @Override
    protected void onPreExecute() {
        receiver.getFragment().showLoading();
        CookiesPreferences prefs = new CookiesPreferences(activity, null);
        CookiesPreferences.ExistCookies cookies = prefs.getCookies();

        this.connection = new BaseConnection<>(cookies);
    }

    @Override
    protected void onPostExecute(CreateResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected CreateResponse doInBackground(Params... params) {
        CreateResponse response = new CreateResponse();
        BaseReader reader = new BaseReader<>();
        // Only params[0] is read. This indexing is outside the try block, so an empty array throws
        // out of the method instead of being recorded as an error.
        connection.setParams(params[0]);
        try {
            connection.open(reader, "api.autoparts.example", "POST_RAW", true);

            // countryId, regionId and officeId go through Integer.parseInt. A missing or
            // non-numeric value such as "12a" throws NumberFormatException, which the generic
            // catch below handles: the message is stored, null is returned and request is never
            // called.
            CreateAccountObject createAccountObject = new CreateAccountObject(
                    params[0].get("login"),
                    params[0].get("firstName"),
                    params[0].get("lastName"),
                    params[0].get("familyName"),
                    params[0].get("mobilePhone"),
                    Integer.parseInt(params[0].get("countryId")),
                    Integer.parseInt(params[0].get("regionId")),
                    Integer.parseInt(params[0].get("officeId")),
                    params[0].get("cityName"),
                    params[0].get("email")
            );

            // The payload is passed as the RawString first argument of request. The GET tasks
            // instead call request with only the path and the response.
            RawString rawString = new RawString(createAccountObject);
            response = connection.request(rawString, getPath(), response);
            return response;
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception e) {
            setErrorMsg(e.getMessage());
            AppLog.e("ex1st", e.getMessage());
        }
        return null;
    }

    /**
     * Holds the ten registration fields sent to the server. It has no getters, and its three ids
     * are ints parsed from the string params.
     */
    class CreateAccountObject implements Serializable {
        private String login, firstName, lastName, familyName, mobilePhone, cityName, email;
        private int countryId, regionId, officeId;

        public CreateAccountObject(String login, String firstName, String lastName, String familyName, String mobilePhone, int countryId, int regionId, int officeId, String cityName, String email) {
            this.login = login;
            this.firstName = firstName;
            this.lastName = lastName;
            this.familyName = familyName;
            this.mobilePhone = mobilePhone;
            this.countryId = countryId;
            this.regionId = regionId;
            this.officeId = officeId;
            this.cityName = cityName;
            this.email = email;
        }
    }

}
