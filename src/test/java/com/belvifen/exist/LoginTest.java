/*
 * Checks logging in and keeping a session. It covers the forgotten-password page, the saved user
 * id and the "u"+id push channel, the messages for empty fields and a wrong password, and signing
 * in again when the server answers 401 or forgets the session. Work that runs in the background,
 * such as channel subscription and signing in again, is awaited with waitFor rather than a single
 * settle.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.LoginFragment;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.belvifen.exist.ui.fragments.WebFragment;
import com.parse.ParseInstallation;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ShopTestCase {

    @Test
    public void logInKeepsSessionAndUserAndSubscribesPushChannel() {
        launch();
        waitFor(() -> screen() instanceof LoginFragment);
        click(R.id.forgotPasswordTextView);
        assertTrue(screen() instanceof WebFragment);
        // The forgot-password link loads the remind page over https, whatever the host.
        assertTrue(shadowOf((WebView) view(R.id.newsPageWebView)).getLastLoadedUrl().matches("https://.*/Profile/Remind.aspx"));
        activity.onBackPressed();

        launchLoggedIn("ivanov", "parts123");
        assertTrue(activity.loggedIn());
        assertEquals("10001", activity.getPreferences().getUserId());
        // The channel is the user id with a "u" before it; it is set in the background, so the
        // test polls for it.
        waitFor(() -> List.of("u10001").equals(ParseInstallation.getCurrentInstallation().getList("channels")));
        assertTrue(texts(), texts().contains("Toyota Corolla"));
    }

    /** A 401 whose body is a web page, not an answer: the login screen signs in again with what it kept. */
    @Test
    public void anUnauthorizedPageSignsInAgain() {
        launchLoggedIn("ivanov", "parts123");
        answer("/Mobile/v210/Order.svc/json/Get", 401, "<html><body>Unauthorized</body></html>");
        drawer(R.string.my_orders);
        // The main screen means that the re-login succeeded, instead of the test ending on the
        // login screen.
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void emptyFieldsAndWrongPasswordStayOnLoginWithoutSession() {
        launch();
        waitFor(() -> screen() instanceof LoginFragment);
        // Both fields are empty; only the login message is checked, and then the password is
        // checked on its own.
        click(R.id.enterButton);
        assertTrue(texts(), texts().contains(activity.getString(R.string.login_is_empty)));
        type(R.id.loginEditText, "ivanov");
        click(R.id.enterButton);
        assertTrue(texts(), texts().contains(activity.getString(R.string.password_is_empty)));

        // the server's "Ошибка авторизации" (R.string.auth_error) shows as a bad login or password
        type(R.id.passwordEditText, "parts124");
        click(R.id.enterButton);
        settle();
        assertTrue(screen() instanceof LoginFragment);
        assertTrue(texts(), texts().contains(activity.getString(R.string.auth_error_bad_login_or_password)));
        // A failed sign-in leaves no session behind.
        assertFalse(activity.loggedIn());
    }

    @Test
    public void lostSessionLogsInAgainWithKeptPassword() throws Exception {
        launchLoggedIn("ivanov", "parts123");
        server.stop(0);
        startServer(); // a fresh server knows no session: the next start meets a 401

        // A new activity with no intent starts as the app would, and signing in again runs in the
        // background, so the test waits for the cars to show.
        activity = Robolectric.buildActivity(ExistActivity.class).setup().get();
        waitFor(() -> screen() instanceof MainFragment && texts().contains("Toyota Corolla"));
    }
}
