/*
 * Robolectric tests of part search: numbers are typed into the article field on the search screen
 * or the main screen, and the resulting vendor, offer, catalog and not-found screens are checked
 * by their texts. assertInOrder walks the screen text with indexOf, each search starting where the
 * last match ended, so lines must appear in the given order and may repeat. Other tests read the
 * latest-searches adapter behind its header wrapper to check today's searches, the history and its
 * paging, and the search screen's car tabs, including a garage long enough to page.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.belvifen.exist.adapters.LatestAdapter;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.belvifen.exist.ui.fragments.SearchCatalogsFragment;
import com.belvifen.exist.ui.fragments.SearchFragment;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;
import com.belvifen.exist.ui.fragments.SearchVendorsFragment;

import org.junit.Test;

public class SearchTest extends ShopTestCase {

    /** Logged in, from the main screen to the search screen (its article tab). */
    private void openSearch() {
        launchLoggedIn("ivanov", "parts123");
        elapse(5000);
        click(R.id.searchPartsTextView);
        waitFor(() -> screen() instanceof SearchFragment);
        settle();
    }

    private void search(String number) {
        type(R.id.articleEditText, number);
        click(R.id.searchArticleButton);
        settle();
    }

    /** Fails unless the texts hold the lines in this order. */
    private static void assertInOrder(String texts, String... lines) {
        int at = 0;
        for (String line : lines) {
            // Each line must be followed by a newline and is searched for from at, so a match
            // lying before the previous one does not count.
            at = texts.indexOf(line + "\n", at);
            assertTrue("no «" + line + "» in order in:\n" + texts, at >= 0);
            // Moving on by the line's length alone still passes the match; e.g. a 5-character line
            // found at 10 moves at to 15, its newline, where the next search starts.
            at += line.length();
        }
    }

    private static void tap(ListView list, int position) {
        // performItemClick takes the row's child view, and children count from the first visible
        // row, so the position is offset by getFirstVisiblePosition; e.g. position 12 with row 10
        // first visible uses child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void numberOfTwoVendorsListsThemAndAVendorOpensItsOffers() {
        openSearch();
        search("OC 90");
        assertTrue(screen() instanceof SearchVendorsFragment);
        // A number made by two vendors opens the vendors list; tapping row 1, the second vendor,
        // shows that vendor's part as the requested one and the other vendor's as an analogue.
        assertInOrder(texts(), "Mahle", "OC 90", "Knecht", "OC 90");

        tap(this.<ListView>view(R.id.vendorsListView), 1);
        settle();
        assertTrue(screen() instanceof SearchPartsFragment);
        assertInOrder(texts(), "Запрашиваемый артикул", "Knecht OC 90", "Аналоги других производителей", "Mahle OC 90");
    }

    @Test
    public void offersComeInTheirSectionsWithPriceAndTerm() {
        openSearch();
        search("04465-12610");
        assertTrue(screen() instanceof SearchPartsFragment);
        assertInOrder(texts(), "Запрашиваемый артикул", "Toyota 04465-12610", "3450,00 р.", "1 дн.",
                "Toyota 04465-12610", "3290,00 р.", "3 дн.",
                "Аналоги других производителей", "TRW GDB3425", "2150,00 р.", "1 дн.");
    }

    @Test
    public void emptyUnknownAndUnofferedNumbers() {
        openSearch();
        search("  ");
        assertTrue(screen() instanceof SearchFragment);
        // A blank number stays on the search screen and sets an animation running on the field
        // instead of searching.
        assertFalse(shadowOf(this.<android.view.View>view(R.id.articleEditText)).getAnimations().isEmpty());

        search("XX-0000");
        assertTrue(screen() instanceof SearchFragment);
        assertTrue(texts(), texts().contains(activity.getString(R.string.not_found_by_this_request)));

        elapse(5000);
        search("313 488");
        // The number without offers still lists its name and description, followed by dashes.
        assertInOrder(texts(), "Sachs 313 488", "Амортизатор передний газовый", "---");
    }

    @Test
    public void mainScreenFieldReachesTheSameSearch() {
        launchLoggedIn("ivanov", "parts123");
        search("OC 90");
        assertTrue(screen() instanceof SearchVendorsFragment);
        back();
        assertTrue(screen() instanceof MainFragment);
        search("04465-12610");
        assertTrue(screen() instanceof SearchPartsFragment);
        assertTrue(texts().contains("Toyota 04465-12610"));
    }

    @Test
    public void mainScreenFieldSaysNotFoundForEmptyLists() {
        // GetPrice stubbed with empty Parts and Catalogs keeps a main-screen search on
        // MainFragment with the not-found text.
        answer("/Mobile/v210/Basket.svc/json/GetPrice", 200, "{\"Parts\":[],\"Catalogs\":[]}");
        launchLoggedIn("ivanov", "parts123");
        search("OC 90");
        assertTrue(screen() instanceof MainFragment);
        assertTrue(texts(), texts().contains(activity.getString(R.string.not_found)));
    }

    private LatestAdapter latest() {
        ListView list = view(R.id.latestLoadableListView);
        return (LatestAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String numbers(java.util.List<com.belvifen.exist.net.latest.LatestResponse.Item> items) {
        StringBuilder out = new StringBuilder();
        for (com.belvifen.exist.net.latest.LatestResponse.Item item : items) out.append(item.getPartNumber()).append(';');
        return out.toString();
    }

    @Test
    public void latestSearchesNewestFirstThenHistoryAndATapSearchesAgain() {
        openSearch();
        // Before any search today's list is empty while history already holds two numbers; after
        // searching both, today's list has each once, newest first, and history holds four
        // entries.
        assertEquals("", numbers(latest().itms));
        assertEquals("04465-12610;04152-YZZA6;", numbers(latest().historyItms));
        search("04152-YZZA6");
        back();
        search("04465-12610");
        back();
        assertEquals("04465-12610;04152-YZZA6;", numbers(latest().itms));
        assertEquals("04465-12610;04152-YZZA6;04465-12610;04152-YZZA6;", numbers(latest().historyItms));
        assertInOrder(texts(), "Сегодня", "04465-12610", "04152-YZZA6", "За всё время");

        // Position 2 falls on the second of today's numbers, whose offers the tap must open.
        tap(this.<ListView>view(R.id.latestLoadableListView), 2);
        settle();
        assertTrue(screen() instanceof SearchPartsFragment);
        assertTrue(texts().contains("Toyota 04152-YZZA6"));
    }

    @Test
    public void historyPagesInAsTheListScrollsToItsEnd() {
        openSearch();
        for (int i = 0; i < 9; i++) {
            search("HU 7019 z");
            back();
        }
        // Nine searches of one number leave one row in today's section and 10 of the 11 history
        // entries; once the last row is selected and a second passes, the 11th is loaded.
        assertEquals(1, latest().numberOfRows(0));
        assertEquals(10, latest().numberOfRows(1));

        ListView list = view(R.id.latestLoadableListView);
        list.setSelection(list.getAdapter().getCount() - 1);
        elapse(1000);
        assertEquals(11, latest().numberOfRows(1));
    }

    /** A later page of the garage's cars leaves the latest searches as they are; the car tab opens the car it shows. */
    @Test
    public void laterPagesOfCarsKeepTheLatestAndTheCarTabOpensTheCarItShows() {
        launchLoggedIn("ivanov", "parts123");
        addTenCars();
        drawer(R.string.main_page);
        elapse(5000);
        click(R.id.searchPartsTextView);
        waitFor(() -> screen() instanceof SearchFragment);
        settle();
        for (int i = 0; i < 9; i++) {
            search("HU 7019 z");
            back();
        }
        ListView latest = view(R.id.latestLoadableListView);
        latest.setSelection(latest.getAdapter().getCount() - 1);
        elapse(1000);
        assertEquals(11, latest().numberOfRows(1));

        TabHost tabs = view(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        settle();
        ListView cars = view(R.id.vinCarsListView);
        // getCount includes the footer, so count minus 2 is the last car; once that next page
        // loads the wrapped adapter holds 11 cars and history still has its 11 rows.
        cars.setSelection(cars.getCount() - 2); // the last car: the footer under it shows
        settle();
        assertEquals(11, ((HeaderViewListAdapter) cars.getAdapter()).getWrappedAdapter().getCount());
        assertEquals(11, latest().numberOfRows(1));

        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        ListView catalogCars = view(R.id.catalogCarsListView);
        // The VIN is read from the tab's first item, so the check holds whichever car it shows
        // first.
        String shown = ((CarsResponse.Item) catalogCars.getAdapter().getItem(0)).getVin();
        tap(catalogCars, 0);
        settle();
        assertTrue(screen() instanceof SearchCatalogsFragment);
        assertTrue(texts(), texts().contains("VIN: " + shown));
    }

    @Test
    public void carTabListsTheCarsAndACarOffersItsCatalogs() {
        openSearch();
        TabHost tabs = view(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        settle();
        assertTrue(texts().contains("Toyota Corolla 1.6 VVT-i (E150)"));

        tap(this.<ListView>view(R.id.catalogCarsListView), 0);
        settle();
        assertTrue(screen() instanceof SearchCatalogsFragment);
        assertInOrder(texts(), "Toyota Corolla 1.6 VVT-i (E150)", "VIN: JTDBR32E460012345",
                activity.getString(R.string.to), activity.getString(R.string.common_catalog));
    }
}
