package com.belvifen.exist;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.belvifen.exist.ui.fragments.BasketFragment;
import com.belvifen.exist.ui.fragments.CheckoutFragment;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.belvifen.exist.ui.fragments.OrdersFragment;
import com.belvifen.exist.ui.fragments.ProductFragment;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;

import java.time.Duration;


/**
 * Steps that the basket, checkout and orders tests take through the app. Offers of GDB3425: row 1
 * TRW 2150,00 р. (10 in stock), row 4 the analog Toyota 04465-12610 3450,00 р. Deliveries: 0
 * pick-up, 1 courier.
 */
public abstract class BasketSteps extends ShopTestCase {

    /** Items of the drawer. */
    static final int MAIN = R.string.main_page, BASKET = R.string.basket, ORDERS = R.string.my_orders;

    /** Searches the part number on the main screen and adds the offer of the offers list's row. */
    protected void addToBasket(String number, int row) {
        if (!(screen() instanceof MainFragment)) {
            drawer(MAIN);
        }
        type(R.id.articleEditText, number);
        click(R.id.searchArticleButton);
        waitFor(() -> screen() instanceof SearchPartsFragment);
        settle();
        this.<ListView>view(R.id.partsListView).performItemClick(null, row, row);
        waitFor(() -> screen() instanceof ProductFragment);
        settle();
        click(R.id.productPriceTextView);
        settle();
    }

    protected BasketFragment basket() {
        drawer(BASKET);
        return (BasketFragment) screen();
    }

    /** From the basket to checkout; a delivery (its position, -1: none) chosen. */
    protected CheckoutFragment checkout(int delivery) {
        basket();
        click(R.id.checkoutButton);
        settle();
        if (delivery >= 0) {
            select(R.id.deliverySpinner, delivery);
        }
        return (CheckoutFragment) screen();
    }

    /** Orders what the basket holds, by courier; half a second after the success panel the orders open. */
    protected OrdersFragment order() {
        checkout(1);
        click(R.id.checkoutButton);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> screen() instanceof OrdersFragment);
        settle();
        return (OrdersFragment) screen();
    }
}
