/*
 * Robolectric tests of registration: each opens the login screen, taps the registration link and
 * works through chained country, region, city and office spinners before submitting. A shadow
 * Geocoder turns any position into a Moscow address, so a faked last known GPS fix preselects the
 * lists down to the city. Other tests choose by hand, register and then log in with the new
 * account, or check that an unchosen spinner and a taken login keep the form open with their
 * messages.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.belvifen.exist.ui.fragments.LoginFragment;
import com.belvifen.exist.ui.fragments.RegisterFragment;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class RegisterTest extends ShopTestCase {

    private void openRegister() {
        launch();
        waitFor(() -> screen() instanceof LoginFragment);
        click(R.id.registrationTextView);
        settle();
        assertTrue(screen() instanceof RegisterFragment);
    }

    /** The geocoder finds Moscow wherever the phone is. */
    @Implements(Geocoder.class)
    public static class MoscowGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored: a single fixed Address carrying country,
            // admin area and locality is always returned.
            Address address = new Address(new Locale("ru", "RU"));
            address.setCountryName("Россия");
            address.setAdminArea("Москва и Московская область");
            address.setLocality("Москва");
            return List.of(address);
        }
    }

    /** Located, the lists come chosen down to the city, the second time from the cached lists too. */
    @Test
    @Config(shadows = MoscowGeocoder.class)
    public void locatedRegistrationOffersTheCitysOffices() {
        Location moscow = new Location(LocationManager.GPS_PROVIDER);
        moscow.setLatitude(55.76);
        moscow.setLongitude(37.6);
        moscow.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager now reports this fix as the GPS provider's last known
        // location.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, moscow);
        String located = "Россия\nРегион\nМосква и Московская область\nГород\nМосква\nОфис\nМосква, ул. Тверская, д. 10";
        openRegister();
        // Only the office is chosen by hand; country, region and city must already be set from the
        // location.
        select(R.id.registerOfficeSpinner, 0);
        assertTrue(texts(), texts().contains(located));

        // Leaving and reopening registration repeats the check, the second time with the lists
        // cached during the first.
        back();
        click(R.id.registrationTextView);
        settle();
        select(R.id.registerOfficeSpinner, 0);
        assertTrue(texts(), texts().contains(located));
    }

    private void fill(String phone, String login) {
        type(R.id.lastNameEditText, "Сидоров");
        type(R.id.firstNameEditText, "Пётр");
        type(R.id.phoneEditText, phone);
        type(R.id.loginEditText, login);
        type(R.id.emailEditText, "sidorov@example.com");
        click(R.id.registerButton);
        settle();
    }

    @Test
    public void registerThroughChainedListsThenLogIn() {
        openRegister();
        // Each spinner is chosen only after the one before it, since its choices follow from that
        // earlier pick.
        select(R.id.registerCountrySpinner, 1);
        select(R.id.registerRegionSpinner, 0);
        select(R.id.registerCitiesSpinner, 0);
        select(R.id.registerOfficeSpinner, 0);
        assertTrue(texts(), texts().contains("Беларусь\nРегион\nМинская область\nГород\nМинск\nОфис\nМинск, ул. Притыцкого, д. 29"));
        fill("+375 29 777-88-99", "sidorov");
        assertTrue(screen() instanceof LoginFragment);
        assertTrue(texts(), texts().contains(activity.getString(R.string.succes_registration)));

        // The new account logs in with the registered phone number's digits as its password.
        launchLoggedIn("sidorov", "375297778899");
        drawer(R.string.personal);
        assertTrue(texts(), texts().contains("Пётр Сидоров\nsidorov@example.com\n+375 29 777-88-99\nМинск"));
        assertTrue(texts(), texts().contains("Минск, ул. Притыцкого, д. 29"));
    }

    @Test
    public void formChecksChoiceRegionChosenAgainAndTakenLogin() {
        openRegister();
        // a spinner that still shows its prompt counts as not chosen
        click(R.id.registerButton);
        assertTrue(texts(), texts().contains(activity.getString(R.string.country_is_empty)));

        // back to a region whose cities are cached: its offices are listed
        select(R.id.registerCountrySpinner, 0);
        select(R.id.registerRegionSpinner, 0);
        select(R.id.registerRegionSpinner, 1);
        select(R.id.registerRegionSpinner, 0);
        select(R.id.registerCitiesSpinner, 0);
        select(R.id.registerOfficeSpinner, 0);
        assertTrue(texts(), texts().contains("Москва\nОфис\nМосква, ул. Тверская, д. 10"));

        // Registering under a login that already exists must keep the registration screen open
        // with the taken-login message.
        fill("+7 916 555-66-77", "ivanov");
        assertTrue(screen() instanceof RegisterFragment);
        assertTrue(texts(), texts().contains("Логин «ivanov» уже занят"));
    }
}
