/*
 * Runs sign-in as a background BaseTask. The constructor reads the installation id from
 * Preferences, and setPostParams must be called before execution to supply the credentials.
 * doInBackground posts a JSON LoginObject to SignIn2 over HTTPS and accepts the reply only if the
 * server set cookies. onPostExecute then saves those cookies to CookiesPreferences, where
 * ManagerTask later reads them. Any failure yields null, with either the network handler called or
 * an error message recorded.
 */
package com.belvifen.exist.net.login;

import android.content.Context;

import com.google.gson.Gson;
import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.other.Preferences;
import com.belvifen.exist.ui.fragments.LoginFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

import java.io.Serializable;

public class LoginTask2 extends BaseTask<LoginResponse, LoginFragment<LoginResponse>> {

	private String login;
	private String password;
    private String appId;
    private String uniqId;

	/**
	 * Kept as a field so onPostExecute, which runs after doInBackground, can read the cookies this
	 * connection received.
	 */
	private LoginConnection loginConnection;

	public LoginTask2(Context context, LoginReceiver2<LoginResponse,LoginFragment<LoginResponse>> receiver) {
		super(context, receiver, "/Mobile/v210/Login.svc/json/SignIn2");
        Preferences pref = new Preferences(context);
        appId = pref.getAppId();
        pref.setAppId(appId);
        uniqId = pref.getUniqId();
        pref.setUniqId(uniqId);

	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground starts.
		receiver.getFragment().showLoading();
	}


	public void setPostParams(String login, String password) {
		this.login = login;
		this.password = password;
	}

	@Override
	protected void onPostExecute(LoginResponse response) {
		// Cookies are persisted only for a non-null reply that reports success.
		if (response != null && response.isSuccess()) {
			CookiesPreferences cookiesPreferences = new CookiesPreferences(activity, null);
			if (loginConnection.getCookies(cookiesPreferences) != null) {
				cookiesPreferences.setCookies(loginConnection.getCookies(cookiesPreferences));
			}
		}
		super.onPostExecute(response);
	}

	@Override
	protected LoginResponse doInBackground(Params... params) {
		// A fresh connection is made on every run, so cookies from an earlier attempt are not
		// reused.
		loginConnection = new LoginConnection("/Mobile/v210/Login.svc/json/SignIn2");

		LoginResponse response = new LoginResponse();
		BaseReader reader = new BaseReader<>();
		try {
			// "api.parts.example", "POST", HTTPS
            loginConnection.open(reader, "api.parts.example", "POST", true);
            // If setPostParams was never called, login and password are null, and Gson leaves null
            // fields out of the JSON by default.
            LoginObject loginObject = new LoginObject(login, password, "YOUR_APPLICATION_ID", uniqId);
			loginConnection.setPostParameter(toJson(loginObject));
			// The inherited params are cleared because the JSON body carries all of the inputs.
			loginConnection.setParams(null);
			response = loginConnection.request(getPath(), response);

			// A reply that sets no cookies is turned into an error with the no_cookies text. The
			// catch below records it, so the task returns null.
			if (loginConnection.getCookies() != null && loginConnection.getCookies().size() != 0 ) {
				return response;
			} else {
				throw new Exception(activity.getString(R.string.no_cookies));
			}
		} catch (NetworkException e) {
			// Network failures go to the base handler; any other exception only has its message
			// recorded and logged.
			onNetworkException(e);
		} catch (Exception e) {
			setErrorMsg(e.getMessage());
			AppLog.e("ex1st", e.getMessage());
		}
		return null;
	}

    /**
     * Gson uses the private field names as keys, giving an object with login, password,
     * applicationId and installationId.
     */
    private String toJson(LoginObject loginObject) {
        Gson gson = new Gson();
        return gson.toJson(loginObject);
    }

    /** Класс объект для передачи в качестве входящего параметра */
    class LoginObject implements Serializable{

        /**
         * These names become the JSON keys of the request body.
         */
        private String login;
        private String password;
        private String applicationId;
        private String installationId;

        LoginObject (String login, String password, String applicationId, String installationId){
            this.applicationId = applicationId;
            this.installationId = installationId;
            this.login = login;
            this.password = password;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public String getInstallationId() {
            return installationId;
        }
    }
}
