package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belvifen.exist.ui.fragments.AutoCompleteFragment;
import com.belvifen.exist.ui.fragments.CarsGarageFragment;
import com.belvifen.exist.ui.fragments.CharacteristicsFragment;
import com.belvifen.exist.ui.fragments.NotepadFragment;
import com.belvifen.exist.ui.fragments.OneCarFragment;
import com.belvifen.exist.ui.fragments.SparePartsFragment;
import com.belvifen.exist.ui.fragments.TecDocGroupsFragment;

import org.junit.Test;

public class GarageTest extends ShopTestCase {

    private static final int DRAWER_GARAGE = 5;

    @Test
    public void garageCarOpensWithItsActions() {
        launchLoggedIn("ivanov", "parts123");
        tap(R.id.drawerListView, DRAWER_GARAGE);
        assertTrue(screen() instanceof CarsGarageFragment);
        assertTrue(texts(), texts().contains("VIN: JTDBR32E460012345"));

        tap(R.id.carsListView, 0);
        assertTrue(screen() instanceof OneCarFragment);
        // Rows 0 to 4 of the car's list open these screens in this order; row 4 is the
        // characteristics, which the later tests tap directly.
        Class<?>[] actions = {SparePartsFragment.class, TecDocGroupsFragment.class, AutoCompleteFragment.class,
                NotepadFragment.class, CharacteristicsFragment.class};
        for (int i = 0; i < actions.length; i++) {
            tap(R.id.oneCarListView, i);
            assertEquals(actions[i], screen().getClass());
            // Back returns to the one-car screen, so the next pass taps the same list again.
            activity.onBackPressed();
            settle();
        }
    }

    @Test
    public void characteristicsShowTheCarFields() {
        launchLoggedIn("ivanov", "parts123");
        tap(R.id.drawerListView, DRAWER_GARAGE);
        tap(R.id.carsListView, 0);
        tap(R.id.oneCarListView, 4);
        assertTrue(screen() instanceof CharacteristicsFragment);
        String texts = texts();
        // Field names and values alternate line by line, as the screen's texts join them.
        assertTrue(texts, texts.contains("Двигатель\n1ZR-FE\nМощность\n124 л.с."));
        assertTrue(texts, texts.contains("Toyota Corolla 1.6 VVT-i (E150)\nVIN: JTDBR32E460012345\n2010 г."));
    }

    @Test
    public void aFieldWhoseKeyEndsInACommaShowsItsKey() {
        answer("/Mobile/v210/Car.svc/json/GetFields", 200, "{\"Items\":[[\"Объём двигателя,\",\"1.6\"]]}");
        launchLoggedIn("ivanov", "parts123");
        tap(R.id.drawerListView, DRAWER_GARAGE);
        tap(R.id.carsListView, 0);
        tap(R.id.oneCarListView, 4);
        assertTrue(texts(), texts().contains("Объём двигателя, \n1.6"));
    }

    /** Ten cars a page: the eleventh comes when the list scrolls to its end, and opens like the others. */
    @Test
    public void garagePagesAsItScrollsAndCarsOfLaterPagesOpen() {
        launchLoggedIn("ivanov", "parts123");
        // Together with the garage's existing car, this makes eleven: one more than a page of ten.
        addTenCars();
        tap(R.id.drawerListView, DRAWER_GARAGE);
        ListView list = view(R.id.carsListView);
        assertEquals(10, list.getCount());

        // Selecting the last row scrolls the list to its end, which loads the next page and brings
        // the count to 11.
        list.setSelection(list.getCount() - 1);
        settle();
        assertEquals(11, list.getCount());

        // Row 10 is the car from the second page.
        tap(R.id.carsListView, 10);
        tap(R.id.oneCarListView, 0);
        assertTrue(screen() instanceof SparePartsFragment);
        assertTrue(texts(), texts().contains("VIN: WVWZZZ1KZAW000009"));
    }
}
