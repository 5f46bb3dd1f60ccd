/*
 * Handles sign-in, either from the form or automatically from stored credentials. When startTask
 * is set, onResume logs in straight away with the stored login and password2 and skips the form.
 * Otherwise it clears or fills the fields and raises the keyboard. The Enter button validates the
 * input, MD5-hashes the password in signIn and runs LoginTask2. A successful response in
 * updateViews opens the main fragment. Typed text survives recreation through onSaveInstanceState
 * and onCreate.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.login.LoginReceiver2;
import com.belvifen.exist.net.login.LoginResponse;
import com.belvifen.exist.net.login.LoginTask2;
import com.belvifen.exist.other.AeSimpleMD5;
import com.belvifen.exist.other.ExistUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang.StringUtils;

public class LoginFragment<T extends LoginResponse> extends BaseFragment<T> implements View.OnClickListener {
    private EditText loginEditText;
    private EditText passwordEditText;
    private TextView registrationTextView;
    private TextView forgotPasswordTextView;
    private Button enterButton;
    /**
     * Typed values kept across recreation; they are set to empty strings before a sign-in so they
     * are not restored afterwards.
     */
    private String saveLogin;
    private String savePassword;
    /**
     * Set by setStartTask before the fragment resumes, which chooses automatic login over showing
     * the form.
     */
    private boolean startTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            saveLogin = (String) savedInstanceState.getSerializable("saveLogin");
            savePassword = (String) savedInstanceState.getSerializable("savePassword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_login, null);
        if (fragmentView != null) {
            enterButton = (Button) fragmentView.findViewById(R.id.enterButton);
            loginEditText = (EditText) fragmentView.findViewById(R.id.loginEditText);
            passwordEditText = (EditText) fragmentView.findViewById(R.id.passwordEditText);
            registrationTextView = (TextView) fragmentView.findViewById(R.id.registrationTextView);
            forgotPasswordTextView = (TextView) fragmentView.findViewById(R.id.forgotPasswordTextView);

            enterButton.setOnClickListener(this);
            registrationTextView.setOnClickListener(this);
            forgotPasswordTextView.setOnClickListener(this);
            applyFonts();
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.getSupportActionBar().setTitle(R.string.auth);

        if (startTask) {
            final String login = activity.getPreferences().getLogin();
            final String password2 = activity.getPreferences().getPassword2();
            // Nothing happens unless both a login and a stored password2 exist, so the form stays
            // empty and no task starts.
            if (password2 != null && login != null) {
                //стартуем задачу, используя предыдущий успешно использованный пароль
                startLoginTask2(login, password2);
            }
        } else {
            Handler handler = new Handler();
            // After a 500 ms delay, the keyboard opens on the login field if it is empty,
            // otherwise on the password field.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(loginEditText.getText().toString().isEmpty()) {
                        activity.showKeyboard(loginEditText);
                    }
                    else {
                        activity.showKeyboard(passwordEditText);
                    }
                }
            }, 500);

            if (!activity.loggedIn()) {
                // On the UI thread, runOnUiThread runs at once, so clearing finishes before the
                // saved values are restored below.
                clearFields();
            }

            // A login typed before recreation wins over the last login stored in preferences.
            if (StringUtils.isNotEmpty(saveLogin)) {
                loginEditText.setText(saveLogin);
            } else if (StringUtils.isNotEmpty(activity.getPreferences().getLastLogin())) {
                loginEditText.setText(activity.getPreferences().getLastLogin());
            }
            passwordEditText.setText(savePassword);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.hideKeyboard();
    }

    /**
     * Only the MD5 hash is passed on; if hashing fails, an error is shown and no task starts.
     */
    public void signIn(String login, String password) {
        final String md5Password;
        try {
            md5Password = AeSimpleMD5.MD5(password);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            ExistUtils.showErrorCrouton(activity, R.string.no_support_md5);
            return;
        }

        startLoginTask2(login, md5Password);
    }

    private void startLoginTask2(String login, String password2) {
        // The same password2 is sent as the post parameter and handed to the receiver.
        LoginTask2 loginTask2 = new LoginTask2(activity, new LoginReceiver2(activity, this, false, password2));
        loginTask2.setPostParams(login, password2);
        loginTask2.execute();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.registrationTextView:
                activity.openRegisterFragment();
                break;
            case R.id.forgotPasswordTextView:
                activity.openWebFragment("https://m.parts-shop.example/Profile/Remind.aspx", activity.getString(R.string.forgot_password));
                break;
            case R.id.enterButton:
                activity.hideKeyboard();

                if (!ExistUtils.internetAvailable(activity)) {
                    ExistUtils.showErrorCrouton(activity, R.string.error_network_connect);
                    return;
                }

                // The login is trimmed but the password is not, so spaces inside a password are
                // kept.
                String login = loginEditText.getText().toString();
                login = login.trim();
                final String password = passwordEditText.getText().toString();
                if (!login.isEmpty() && !password.isEmpty()) {
                    saveLogin = "";
                    savePassword = "";
                    signIn(login, password);
                } else if (login.isEmpty()) {
                    ExistUtils.showErrorCrouton(activity, R.string.login_is_empty);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    loginEditText.startAnimation(shakeAnimation);
                } else if (password.isEmpty()) {
                    ExistUtils.showErrorCrouton(activity, R.string.password_is_empty);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    passwordEditText.startAnimation(shakeAnimation);
                }
                break;
        }
    }

    @Override
    public void updateViews(T responseObject) {
        super.updateViews(responseObject);
        activity.openMainFragment(true);
    }

    /**
     * Posts the clearing to the UI thread, so it can be called from any thread.
     */
    public void clearFields() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginFragment fragment = LoginFragment.this;
                fragment.loginEditText.setText("");
                fragment.passwordEditText.setText("");
            }
        });
    }

    @Override
    public void applyFonts() {
        super.applyFonts();
        registrationTextView.setTypeface(activity.robotoMedium);
        forgotPasswordTextView.setTypeface(activity.robotoMedium);
        loginEditText.setTypeface(activity.robotoRegular);
        passwordEditText.setTypeface(activity.robotoRegular);
        enterButton.setTypeface(activity.robotoRegular);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The text is read only when the view exists; otherwise the last saved values are written
        // unchanged.
        if (loginEditText != null) {
            saveLogin = loginEditText.getText().toString();
            savePassword = passwordEditText.getText().toString();
        }
        outState.putSerializable("saveLogin", saveLogin);
        outState.putSerializable("savePassword", savePassword);
    }

    public void setStartTask(boolean startTask) {
        this.startTask = startTask;
    }

    public boolean isStartTask() {
        return startTask;
    }
}
