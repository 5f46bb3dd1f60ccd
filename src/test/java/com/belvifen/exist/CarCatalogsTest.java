/*
 * Walks the car catalogs of a logged-in user. The parts-groups catalog narrows a car's sections
 * level by level down to a part whose offers open. The spare-parts catalog lists the car's
 * maintenance parts with their intervals and counts. A truck added for the test shows the empty
 * state.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;
import com.belvifen.exist.ui.fragments.SparePartsFragment;
import com.belvifen.exist.ui.fragments.TecDocGroupsFragment;
import com.belvifen.exist.ui.fragments.TecDocPartsFragment;

import org.junit.Test;

public class CarCatalogsTest extends ShopTestCase {

    /**
     * Positions: the catalog entry in the drawer, and the two catalogs in its list.
     */
    private static final int DRAWER_CATALOG = 6, SPARE_PARTS = 0, TEC_DOC = 1;

    @Test
    public void tecDocGroupsLevelByLevelToAPartsOffers() {
        launchLoggedIn("ivanov", "parts123");
        tap(R.id.drawerListView, DRAWER_CATALOG);
        tap(R.id.catalogsListView, TEC_DOC);
        tap(R.id.carsListView, 0);
        assertTrue(screen() instanceof TecDocGroupsFragment);
        String texts = texts();
        assertTrue(texts, texts.contains("Выберите раздел\nТормозная система\nФильтры\nСистема зажигания\n"));
        assertFalse(texts, texts.contains("Подвеска")); // nothing of it fits the car

        // Position 0 at each level takes the first section and then its first node, which opens
        // that node's parts.
        tap(R.id.tecDocGroupsListView, 0);
        assertTrue(texts(), texts().contains("Выберите узел\nТормозные колодки\nТормозные диски\n"));
        tap(R.id.tecDocGroupsListView, 0);
        assertTrue(screen() instanceof TecDocPartsFragment);
        assertTrue(texts(), texts().contains("TRW\nКолодки тормозные передние\nШирина, мм: 131"));

        // The part at position 1 opens the search of its offers.
        tap(R.id.tecDocPartsListView, 1);
        assertTrue(screen() instanceof SearchPartsFragment);
        assertTrue(texts(), texts().contains("TRW GDB3425\nКолодки тормозные передние\n2150,00 р."));
    }

    @Test
    public void sparePartsOfTheCarOpenTheirOffers() {
        launchLoggedIn("ivanov", "parts123");
        tap(R.id.drawerListView, DRAWER_CATALOG);
        tap(R.id.catalogsListView, SPARE_PARTS);
        tap(R.id.carsListView, 0);
        assertTrue(screen() instanceof SparePartsFragment);
        assertTrue(texts(), texts().contains("Toyota Фильтр воздушный\nКаждые 20 000 км\n1\nNGK Свеча зажигания иридиевая\nКаждые 60 000 км\n4\n"));

        // Position 2 opens the offers of the spark plug.
        tap(R.id.sparePartsListView, 2);
        assertTrue(screen() instanceof SearchPartsFragment);
        assertTrue(texts(), texts().contains("NGK ILKAR7B11\nСвеча зажигания иридиевая\n980,00 р."));
    }

    /** A truck whose maintenance takes none of the parts known. */
    @Test
    public void carWithoutSparePartsShowsNoData() {
        launchLoggedIn("ivanov", "parts123");
        activity.openAddCarFragment();
        settle();
        // The truck is added straight through the activity's add task, without filling the form;
        // it is then the car at position 1 of the car list.
        activity.startAddCarTask((BaseFragment) screen(), "XTC549005E2000001", "2", "2015", "428", "40", "401", "4011", "9");
        settle();
        tap(R.id.drawerListView, DRAWER_CATALOG);
        tap(R.id.catalogsListView, SPARE_PARTS);
        tap(R.id.carsListView, 1);

        assertTrue(texts(), texts().contains("КАМАЗ 5490 5490-S5 4x2"));
        assertTrue(texts(), texts().contains("Нет данных для этого автомобиля"));
        // With no parts the list is hidden and the empty text shown.
        assertEquals(View.GONE, view(R.id.sparePartsListView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.emptyTextView).getVisibility());
    }
}
