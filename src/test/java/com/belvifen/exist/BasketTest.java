/*
 * Checks the basket of a logged-in user through the app. An added offer appears on the tablet main
 * screen and in the basket, and an offer the server refuses is not reported added. A row's count
 * changes the total, and the edit screen removes the selected rows or all of them. Rows are read
 * from the basket's table, totals from its total text.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.fragments.BasketFragment;
import com.belvifen.exist.ui.fragments.EditBasketFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

public class BasketTest extends BasketSteps {

    /** The texts of a row of the basket's table (dividers between the rows). */
    private String row(int child) {
        // Children alternate rows and dividers, so child 0 is the first offer and child 2 the
        // second.
        return texts(this.<TableLayout>view(R.id.basketItemsTableLayout).getChildAt(child));
    }

    private String total() {
        return this.<TextView>view(R.id.basketTotalTextView).getText().toString();
    }

    /** The main screen shows its basket block on a tablet. */
    @Test
    @Config(qualifiers = "w820dp-h1180dp")
    public void addedOfferIsInTheBasketAndOnTheMainScreen() {
        launchLoggedIn("ivanov", "parts123");
        assertTrue(texts().contains("Корзина пуста"));

        addToBasket("GDB3425", 1);
        assertTrue(texts().contains("Товар добавлен в корзину"));

        drawer(MAIN);
        assertFalse(texts().contains("Корзина пуста"));
        assertEquals("Колодки тормозные передние\n2150,00 р.\n", texts(view(R.id.basketLinearLayout)));

        basket();
        assertEquals("TRW GDB3425\nКолодки тормозные передние\n2150,00 р.\n1\n", row(0));
    }

    @Test
    public void anOfferTheServerRefusesIsNotReportedAdded() {
        // The add call is stubbed with a 503 before launch, so its message must be shown instead
        // of the success text.
        answer("/Mobile/v210/Basket.svc/json/AddPriceProduct", 503, "{\"Message\":\"Сервис недоступен\"}");
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        assertTrue(texts(), texts().contains("Сервис недоступен"));
        assertFalse(texts(), texts().contains("Товар добавлен в корзину"));
    }

    @Test
    public void aPriceWithoutCurrencyShowsAsGiven() {
        // A price with no currency part keeps its text unchanged.
        assertEquals("2150,00", ExistUtils.addSpace("2150,00"));
    }

    @Test
    public void changingARowsCountReloadsTheTotals() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        addToBasket("GDB3425", 4);
        basket();
        assertEquals("Toyota 04465-12610\nКолодки тормозные передние\n3450,00 р.\n1\n", row(2));
        // One of each offer: 2150,00 + 3450,00 = 5600,00.
        assertEquals("5600,00 р.", total());

        // Spinner position 2 means a count of 3, so the total becomes 3 × 2150,00 + 3450,00 =
        // 9900,00.
        select(R.id.basketItemCountSpinner, 2);
        assertEquals("TRW GDB3425\nКолодки тормозные передние\n2150,00 р.\n3\n", row(0));
        assertEquals("9900,00 р.", total());
    }

    @Test
    public void editBasketRemovesTheSelectedRows() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        addToBasket("GDB3425", 4);
        // The basket's checkoutItem menu item opens the edit screen, with nothing selected.
        basket().onOptionsItemSelected(new RoboMenuItem(R.id.checkoutItem));
        settle();
        assertTrue(screen() instanceof EditBasketFragment);
        assertTrue(texts().contains("Выбрано: 0"));

        TableLayout rows = view(R.id.basketItemsTableLayout);
        // Checking the second offer's box and removing it leaves one child: the first row, with no
        // divider.
        rows.getChildAt(2).findViewById(R.id.itemBasketCheckBox).performClick();
        assertTrue(texts().contains("Выбрано: 1"));
        click(R.id.removeImageView);
        assertEquals(1, rows.getChildCount());
        assertTrue(texts().contains("Выбрано: 0"));
        assertEquals("2150.00 р.", total());

        // Applying sends the removals and returns to a reloaded basket with the remaining row.
        click(R.id.applyEditBasketImageView);
        settle();
        assertTrue(screen() instanceof BasketFragment);
        assertEquals(1, this.<TableLayout>view(R.id.basketItemsTableLayout).getChildCount());
        assertEquals("TRW GDB3425\nКолодки тормозные передние\n2150,00 р.\n1\n", row(0));
        assertEquals("2150,00 р.", total());
    }

    @Test
    public void removingEveryRowEmptiesTheBasket() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        addToBasket("GDB3425", 4);
        basket().onOptionsItemSelected(new RoboMenuItem(R.id.checkoutItem));
        settle();

        // Select all checks both rows, and removing them empties the edit screen at once.
        click(R.id.selectAllImageView);
        assertTrue(texts().contains("Выбрано: 2"));
        click(R.id.removeImageView);
        assertTrue(texts().contains("Корзина пуста"));

        // the rows go one after the other, then the basket reloads
        click(R.id.applyEditBasketImageView);
        settle();
        assertTrue(screen() instanceof BasketFragment);
        assertEquals(View.VISIBLE, view(R.id.basketEmptyLinearLayout).getVisibility());
    }
}
