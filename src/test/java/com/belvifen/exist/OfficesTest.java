/*
 * Checks the offices screen from drawer row 8. With a known location, the list is sorted by
 * distance into bands; without one, it is a single unsorted section until a location arrives. It
 * also covers an office's info, map, route and added contact; the map of all offices and its info
 * windows; an empty list; and keeping one map across pause and resume. locate() seeds the last
 * known GPS location before the screen opens, and map() waits out the screen's delayed map set-up
 * before reading the map.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.OfficeFragment;
import com.belvifen.exist.ui.fragments.OfficeMapFragment;
import com.belvifen.exist.ui.fragments.OfficesFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class OfficesTest extends ShopTestCase {

    private static final int KHIMKI = 2;

    @Test
    public void officesNearestFirstAndTapOpensOne() {
        // Set before the list opens so that it loads already sorted by distance from this point.
        locate(55.88, 37.45);
        openOffices();
        String list = texts();
        // Every band header shows even when it is empty, as "Ближе 7 км" is here; Moscow (16.1 km)
        // and Minsk (675.3 km) fall into the last band.
        assertTrue(list, list.matches("(?s).*Ближе 3 км\nХимки, Ленинградское ш., д. 1\n1.1 км\nБлиже 7 км\n"
                + "Остальные офисы\nМосква, ул. Тверская, д. 10\n16.1 км\nМинск, ул. Притыцкого, д. 29\n675.3 км\n.*"));

        // Position 0 is the band header, so 1 is Khimki, the nearest office.
        openOfficeAt(1);
        // With a location, the title carries the office's distance.
        assertEquals("Офис (1.1 км)", activity.getSupportActionBar().getTitle());
        assertTrue(texts(), texts().contains("Химки, Ленинградское ш., д. 1\nТелефоны\n+7 495 222-33-44\n"));
    }

    @Test
    public void officeShowsItsInfoMapRouteAndAddsContact() {
        openOffices();
        // With no location the offices keep the server's order under a single header, so position
        // 1 is Moscow.
        openOfficeAt(1);
        assertTrue(texts(), texts().contains("Москва, ул. Тверская, д. 10\nТелефоны\n+7 495 111-22-33\n"
                + "+7 495 111-22-34\nВремя работы\nПн-Пт 9:00-20:00\nСб-Вс 10:00-18:00\n"));
        GoogleMap map = map(R.id.officeMapFrameLayout);
        assertEquals(1, map.getMarkers().size());
        assertEquals(R.drawable.map_pin, map.getMarkers().get(0).getOptions().getIcon().getResourceId());
        // The camera is centred on the office at zoom 12.
        assertEquals(55.7649, map.getCameraTarget().latitude, 1e-9);
        assertEquals(12f, map.getCameraZoom(), 0);

        screen().onOptionsItemSelected(new RoboMenuItem(R.id.makeRouteItem));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route is a maps URL whose destination is the office's coordinates.
        assertEquals("https://maps.google.com/maps?daddr=55.7649,37.6056", route.getDataString());

        click(R.id.addToContactsImageView);
        List<ContentProviderOperation> ops = shadowOf(activity.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // One insert for the contact, then one row for the address and one for each of the two
        // phones.
        assertEquals(4, ops.size());
        assertTrue(ops.get(1).toString(), ops.get(1).toString().contains("data1=Москва, ул. Тверская, д. 10"));
        assertTrue(ops.get(2).toString(), ops.get(2).toString().contains("data1=+7 495 111-22-33"));
        assertTrue(ops.get(3).toString(), ops.get(3).toString().contains("data1=+7 495 111-22-34"));
        assertEquals(activity.getString(R.string.contact_was_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapShowsEveryOfficeAndItsInfoWindowOpensIt() {
        locate(55.88, 37.45);
        openOffices();
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.showOnMapItem));
        GoogleMap map = map(R.id.mapFrameLayout);
        // the own location first, then one pin an office
        assertEquals(4, map.getMarkers().size());
        // The own-location marker has no icon of its own; the office pins follow it, in the list's
        // order.
        assertNull(map.getMarkers().get(0).getOptions().getIcon());
        assertEquals(55.88, map.getCameraTarget().latitude, 1e-9);
        // Index 3 is the third office pin, Minsk.
        Marker minsk = map.getMarkers().get(3);
        assertEquals(R.drawable.map_pin, minsk.getOptions().getIcon().getResourceId());
        TextView title = map.getInfoWindowAdapter().getInfoContents(minsk).findViewById(R.id.titleMapTextView);
        assertEquals("Минск, ул. Притыцкого, д. 29", title.getText().toString());

        // The info window click opens the office after a delay, so the test waits for the screen.
        map.getOnInfoWindowClickListener().onInfoWindowClick(minsk);
        waitFor(() -> screen() instanceof OfficeFragment);
        settle();
        assertTrue(texts(), texts().contains("Минск, ул. Притыцкого, д. 29\nТелефоны\n+375 17 333-44-55\n"));

        // Back from the office returns to the map, and the map's menu switches back to the list.
        activity.goBack();
        settle();
        assertTrue(screen() instanceof OfficeMapFragment);
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.showOfficesListItem));
        settle();
        assertTrue(screen() instanceof OfficesFragment);
    }

    @Test
    public void withoutLocationOneUnsortedSectionUntilTheLocationComes() {
        openOffices();
        // With no location, every office shows "Неизвестно" for its distance, in the server's
        // order.
        assertTrue(texts(), texts().matches("(?s)Остальные офисы\nМосква, ул. Тверская, д. 10\nНеизвестно\n"
                + "Химки, Ленинградское ш., д. 1\nНеизвестно\nМинск.*"));
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.showOnMapItem));
        GoogleMap map = map(R.id.mapFrameLayout);
        assertEquals(3, map.getMarkers().size());
        // With no location, the map shows only the three office pins and centres on latitude
        // 55.75.
        assertEquals(55.75, map.getCameraTarget().latitude, 1e-9);
        activity.goBack();
        settle();
        // Position 2 is Khimki; with no distance, its title is "Автозапчасти".
        openOfficeAt(2);
        assertEquals("Автозапчасти", activity.getSupportActionBar().getTitle());
        activity.goBack();
        settle();

        // a location arrives while the list is shown: it is sorted again and banded
        Location minsk = location(53.9, 27.5);
        // The location reaches the location listeners as an update; the Minsk office is then 1.2
        // km away and moves into the first band.
        shadowOf(locationManager()).simulateLocation(minsk);
        settle();
        assertTrue(texts(), texts().matches("(?s)Ближе 3 км\nМинск, ул. Притыцкого, д. 29\n1.2 км\nБлиже 7 км\n"
                + "Остальные офисы\n.*"));
    }

    @Test
    public void noOfficesWithALocationShowAnEmptyList() {
        answer("/Mobile/v210/Office.svc/json/GetOffice", 200, "{\"Items\":[]}");
        locate(55.88, 37.45);
        openOffices();
        assertFalse(texts(), texts().contains("Тверская"));
    }

    /** A screen shown again after the app went away keeps one map, the one before it gone. */
    @Test
    public void screensComingBackKeepOneMap() {
        ActivityController<ExistActivity> controller = launchControlled();
        openOffices();
        openOfficeAt(1);
        // Pausing and resuming the activity must not leave a second map fragment in the container.
        controller.pause().resume();
        settle();
        assertEquals(1, maps(R.id.officeMapFrameLayout));

        activity.goBack();
        settle();
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.showOnMapItem));
        settle();
        controller.pause().resume();
        settle();
        assertEquals(1, maps(R.id.mapFrameLayout));
    }

    private int maps(int containerId) {
        int maps = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only maps in the given container are counted, so the office's map and the map of all
            // offices are not mixed up.
            if (fragment instanceof SupportMapFragment && fragment.getId() == containerId) {
                maps++;
            }
        }
        return maps;
    }

    private void openOffices() {
        launchLoggedIn("ivanov", "parts123");
        // Row 8 of the drawer is the offices screen.
        this.<ListView>view(R.id.drawerListView).performItemClick(null, 8, 8);
        settle();
        assertTrue(screen() instanceof OfficesFragment);
    }

    /** Taps the row at a list position (headers count) and waits for the office's info. */
    private void openOfficeAt(int position) {
        ListView list = view(R.id.officesListView);
        // Building the row view at the position first gives the click a view; headers count as
        // positions.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> screen() instanceof OfficeFragment);
        settle();
    }

    /** The map in the container, once the screen's delayed set-up has run. */
    private GoogleMap map(int containerId) {
        settle();
        // The map fragment is set up after a delay, so the clock is moved 500 ms on before the map
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(containerId)).getMap();
    }

    private void locate(double lat, double lng) {
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lng));
    }

    private static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The location is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
