/*
 * Checks that logging out from the profile menu returns to the main screen, clears the session,
 * user id, profile and basket, and empties the push channels. Asking for the profile afterwards
 * then leads to the login screen with a message, not to a silent sign-in.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvifen.exist.ui.fragments.LoginFragment;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.belvifen.exist.ui.fragments.ProfileFragment;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class LogoutTest extends ShopTestCase {

    @Test
    public void logoutDropsSessionAndAnswersAndTheNextCallAsksToLogIn() {
        launchLoggedIn("ivanov", "parts123");
        drawer(R.string.personal);
        assertTrue(screen() instanceof ProfileFragment);

        // The logout item is sent straight to the screen's menu handler, and settle lets its work
        // finish.
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.logoutItem));
        settle();
        assertTrue(screen() instanceof MainFragment);
        assertTrue(texts(), texts().contains(activity.getString(R.string.label_enter_to_search)));
        assertFalse(activity.loggedIn());
        assertNull(activity.getPreferences().getUserId());
        assertNull(activity.getProfileResponse());
        assertNull(activity.getBasketResponse());
        // Unsubscribing runs in the background, so the test polls for the empty channel list.
        waitFor(() -> ParseInstallation.getCurrentInstallation().getList("channels").isEmpty());

        drawer(R.string.personal);
        waitFor(() -> screen() instanceof LoginFragment);
        settle();
        assertTrue(screen() instanceof LoginFragment); // no kept password to log in again with
        // The server's message for a call without a session is shown on the login screen.
        assertTrue(texts(), texts().contains("Необходима авторизация"));
    }
}
