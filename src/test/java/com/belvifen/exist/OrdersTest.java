/*
 * Robolectric tests of the orders screen: they log in, place an order with the inherited basket
 * helpers, open orders from the drawer and check the current and archive lists by their text,
 * paging, empty and failing states. The pull and scroll helpers drive the list with synthetic
 * touch events or programmatic scrolling, then idle the main looper so layout and any load it
 * starts have run before assertions read it. The lines helper counts what the adapter holds, not
 * what is laid out.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TabHost;

import com.belvifen.exist.adapters.OrdersAdapter;
import com.belvifen.exist.other.ExistOrdersListView;
import com.belvifen.exist.ui.fragments.OrdersFragment;

import java.time.Duration;

import org.junit.Test;

public class OrdersTest extends BasketSteps {

    /** The order lines that the list's adapter holds. */
    private static int lines(ExistOrdersListView list) {
        // The list's adapter is wrapped in a HeaderViewListAdapter; unwrapping it reaches the
        // OrdersAdapter, whose items array length counts loaded order lines whether or not their
        // rows are on screen.
        return ((OrdersAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter()).getItems().length;
    }

    /** Scrolls the list to its top, pulls it down and lets go. */
    private void pull(ExistOrdersListView list) {
        // Scrolling up by far more than the list's height first puts it at its top, where dragging
        // down acts as a pull.
        scroll(list, -10000);
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp; the finger goes down at y 20 and moves in 40-pixel steps
        // from 60 to 900, 22 moves in all, so the drag covers 880 pixels before it lifts at 900.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 60; y <= 900; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 900, 0));
        settle();
    }

    /** Scrolls the list's rows by y pixels; the list lays out on the next frame. */
    private void scroll(ExistOrdersListView list, int y) {
        list.getRefreshableView().scrollListBy(y);
        // Idling the main looper for 100 ms lets the frame after scrollListBy run, so the list
        // lays out at its new position before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }

    @Test
    public void ordersShowTheNewOrderAndTheArchive() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        addToBasket("GDB3425", 4);
        order();
        drawer(MAIN);

        drawer(ORDERS);
        OrdersFragment orders = (OrdersFragment) screen();
        String current = texts(orders.ordersListView);
        assertTrue(current, current.contains("В работе\nTRW GDB3425\n2150,00 р.\nКолодки тормозные передние\n1 шт."));
        assertTrue(current, current.contains("В работе\nToyota 04465-12610\n3450,00 р."));

        this.<TabHost>view(android.R.id.tabhost).setCurrentTab(1);
        settle();
        String archive = texts(orders.ordersHistoryListView);
        assertTrue(archive, archive.contains("70001\n10.04.2024\n"));
        assertTrue(archive, archive.contains("Выдан\nMann-Filter HU 7019 z\n520,00 р."));
    }

    @Test
    public void ordersComeInPagesAndPullingStartsAgainFromTheFirst() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        addToBasket("GDB3425", 4);
        OrdersFragment orders = order();
        assertEquals(2, lines(orders.ordersListView));

        // a line a page: the second page follows while the list's end shows; at the end an empty page ends it
        orders.setLoadCount(1);
        pull(orders.ordersListView);
        // After the pull the counter reads 2: page one brought one line and, with the list's end
        // on screen, the next page loaded straight after it.
        assertEquals(2, lines(orders.ordersListView));
        assertEquals(2, orders.ordersListView.getCurrentPage());
        // Both scrolls reach the end and ask for more; the third page adds nothing, so the counter
        // moves to 3 while the line count holds at 2.
        scroll(orders.ordersListView, 10000);
        scroll(orders.ordersListView, 10000);
        assertEquals(3, orders.ordersListView.getCurrentPage());
        assertEquals(2, lines(orders.ordersListView));

        // pulling drops the pages and starts again from the first
        pull(orders.ordersListView);
        assertEquals(2, lines(orders.ordersListView));
        assertEquals(2, orders.ordersListView.getCurrentPage());

        // back on the screen, its pages are shown again, one after the other
        drawer(MAIN);
        drawer(ORDERS);
        String current = texts(orders.ordersListView);
        assertTrue(current, current.contains("TRW GDB3425") && current.contains("Toyota 04465-12610"));
        assertEquals(2, lines(orders.ordersListView));

        this.<TabHost>view(android.R.id.tabhost).setCurrentTab(1);
        settle();
        scroll(orders.ordersHistoryListView, 10000);
        scroll(orders.ordersHistoryListView, 10000);
        assertEquals(2, lines(orders.ordersHistoryListView));
        assertEquals(3, orders.ordersHistoryListView.getCurrentPage());
    }

    @Test
    public void ordersThatCannotBeLoadedEndTheirLoading() {
        // The order list path is stubbed with a 503 and a JSON Message before launch, so the first
        // load of the orders screen fails; the server's message must show and the loading view
        // must end up GONE.
        answer("/Mobile/v210/Order.svc/json/Get", 503, "{\"Message\":\"Сервис недоступен\"}");
        launchLoggedIn("ivanov", "parts123");
        drawer(ORDERS);
        assertTrue(texts(), texts().contains("Сервис недоступен"));
        assertEquals(View.GONE, view(R.id.ordersLoadingView).getVisibility());
    }

    @Test
    public void withoutOrdersTheListsSayThereAreNone() {
        // This second account has no orders, so both lists are hidden in favour of their
        // empty-state texts.
        launchLoggedIn("petrova", "zapchasti");
        drawer(ORDERS);
        OrdersFragment orders = (OrdersFragment) screen();
        assertEquals(View.GONE, orders.ordersListView.getVisibility());
        assertTrue(texts().contains("Текущих заказов нет"));

        this.<TabHost>view(android.R.id.tabhost).setCurrentTab(1);
        settle();
        assertEquals(View.GONE, orders.ordersHistoryListView.getVisibility());
        assertTrue(texts().contains("В архиве заказов нет"));
    }
}
