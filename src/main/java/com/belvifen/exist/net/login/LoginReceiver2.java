/*
 * Handles the outcome of a sign-in request for a login fragment. On success it stores the reply
 * and the credentials in the activity and its preferences, subscribes to the user's push channel
 * and clears the form. It then runs the base success handling and refreshes the drawer. On
 * failure, only the exact auth_error text is shown as a bad login or password message; every other
 * error goes to the base receiver. showAuthError logs the stored user out and returns to the login
 * screen.
 */
package com.belvifen.exist.net.login;

import android.content.Context;

import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.LoginFragment;
import com.evtato.android.commons.log.AppLog;
import com.parse.ParsePush;

import org.jetbrains.annotations.NotNull;

public class LoginReceiver2<T extends LoginResponse, F extends LoginFragment<T>> extends BaseReceiver<T, F> implements NetConstants {
	private final String password;

	public LoginReceiver2(@NotNull Context context, F fragment, boolean hideLoadingOnFinish, String password) {
		super(context, fragment);
		setHideLoadingOnFinish(hideLoadingOnFinish);
		// Kept so the password can be saved to preferences once the sign-in succeeds.
		this.password = password;
	}

	@Override
	public void onSuccess(T response) {
		AppLog.d("ex1st", "onSuccess (LoginReceiver)");
		activity.setLoginResponse(response);
		activity.getPreferences().setUserId(response.getUserId());
		activity.setLoginName(response.getLogin());
		activity.getPreferences().setLogin(response.getLogin());
		activity.getPreferences().setPassword2(password);
		// subscribing to the user's push channel
		String channel = "u" + response.getUserId();
		ParsePush.subscribeInBackground(channel);
		// clear login/password fields
		((LoginFragment) getFragment()).clearFields();

		// calling onSuccess for base class
		super.onSuccess(response);

		// update items in drawer menu
		activity.updateDrawerItems();
	}

	@Override
	public void onFailure(String errorMsg) {
		AppLog.d("ex1st", "onFailure (LoginReceiver)");
		// Compares against the localized resource text. A null errorMsg never matches and goes to
		// the base handler.
		if (activity.getString(R.string.auth_error).equals(errorMsg)){
			// Loading is hidden here because the base failure handling is skipped on this path.
			getFragment().hideLoading();
			showBadLoginOrPasswordError(activity);
		} else{
			super.onFailure(errorMsg);
		}
	}

	public void showBadLoginOrPasswordError(final ExistActivity activity){
		// The crouton is posted to the UI thread and is skipped if the activity is already
		// finishing.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!activity.isFinishing()) {
					ExistUtils.showErrorCrouton(activity, R.string.auth_error_bad_login_or_password);
				}
			}
		});
	}

	@Override
	public void showAuthError(ExistActivity activity, String errorMsg) {
		// logging out
		activity.logout(activity.getStoredUserId());

		if ( ! activity.isFinishing()) {
			// showing error msg
			ExistUtils.showErrorCrouton(activity, errorMsg);

			// if LoginFragment is not visible, switching to it
			if (activity.getLoginFragment() != null && !activity.getLoginFragment().isResumed()) {
				activity.openLoginFragment(true, false);
			}
		}
	}

}
