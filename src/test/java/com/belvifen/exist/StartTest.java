/*
 * Follows the app's start twice, once without a session and once with the session left by logging
 * in. Each time the activity is only created and started, so the splash can be seen before resume
 * lets it move on. With a session the splash must fill the news, cars, basket and offices
 * responses before the main screen shows the car.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.LoginFragment;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.belvifen.exist.ui.fragments.SplashFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends ShopTestCase {

    @Test
    public void splashLeadsToLoginWithoutSessionAndToMainWithOne() {
        // Without resume the splash stays in the container, so it can be asserted before it hands
        // over.
        ActivityController<ExistActivity> start = Robolectric.buildActivity(ExistActivity.class).create().start();
        activity = start.get();
        assertTrue(screen() instanceof SplashFragment);
        start.resume().visible();
        waitFor(() -> screen() instanceof LoginFragment);

        // The activity is already set, so this skips launching and only logs in.
        launchLoggedIn("ivanov", "parts123");

        // the next start has the session: the splash loads news, cars, basket and offices, then main
        start = Robolectric.buildActivity(ExistActivity.class).create().start();
        activity = start.get();
        assertTrue(screen() instanceof SplashFragment);
        start.resume().visible();
        waitFor(() -> screen() instanceof MainFragment);
        assertNotNull(activity.getNewsResponse());
        // The cars response is looked up by the key "1".
        assertNotNull(activity.getCarsResponse("1"));
        assertNotNull(activity.getBasketResponse());
        assertNotNull(activity.getOfficesResponse());
        settle();
        assertTrue(texts(), texts().contains("Toyota Corolla"));
    }
}
