/*
 * Takes the basket of a logged-in user through checkout. Choosing a delivery, picking the order's
 * car from the car list and ordering leads to the orders screen and an empty basket. A missing
 * delivery or a count above the stock is refused, and a delivery the server refuses is not kept.
 * The last delivery used is chosen again next time.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belvifen.exist.ui.fragments.CarsBasketFragment;
import com.belvifen.exist.ui.fragments.CheckoutFragment;
import com.belvifen.exist.ui.fragments.OrdersFragment;
import com.belvifen.exist.ui.fragments.PaymentsFragment;

import java.time.Duration;

import org.junit.Test;

public class CheckoutTest extends BasketSteps {

    @Test
    public void checkoutOrdersTheBasketForTheChosenCar() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        // No delivery is chosen, so the spinner shows its placeholder.
        checkout(-1);
        assertTrue(texts().contains("TRW GDB3425\nКолодки тормозные передние\n2150,00 р.\n1\n"));
        assertTrue(texts(view(R.id.deliverySpinner)).contains("Не выбрано"));

        click(R.id.aboutPaymentTextView);
        assertTrue(screen() instanceof PaymentsFragment);
        // Going back from the payments text returns to the checkout, still holding the basket.
        activity.goBack();
        settle();

        select(R.id.deliverySpinner, 1);
        assertEquals("Курьерская доставка\n", texts(view(R.id.deliverySpinner)));

        // The check box opens the car picker; tapping its first car returns to checkout showing
        // that car.
        click(R.id.basketCheckOrderCheckBox);
        settle();
        assertTrue(screen() instanceof CarsBasketFragment);
        this.<ListView>view(R.id.carsListView).performItemClick(null, 0, 0);
        settle();
        assertTrue(screen() instanceof CheckoutFragment);
        assertTrue(texts(view(R.id.basketCarLinearLayout)).contains("Toyota Corolla 1.6 VVT-i (E150)\nVIN: JTDBR32E460012345"));

        type(R.id.basketCommentEditText, "Позвонить перед доставкой");
        click(R.id.checkoutButton);
        settle();
        assertEquals(View.VISIBLE, view(R.id.basketSuccessLinearLayout).getVisibility());

        // The success panel shows first; the orders screen opens only after the clock moves on
        // half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> screen() instanceof OrdersFragment);
        settle();
        String orders = texts(((OrdersFragment) screen()).ordersListView);
        assertTrue(orders, orders.contains("Toyota Corolla 1.6 VVT-i (E150)"));
        assertTrue(orders, orders.contains("В работе\nTRW GDB3425\n2150,00 р."));

        // After ordering, the basket is empty.
        basket();
        assertEquals(View.VISIBLE, view(R.id.basketEmptyLinearLayout).getVisibility());
    }

    @Test
    public void checkoutRefusesWithoutDeliveryOrWhenTheBasketCannotBeOrdered() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        checkout(-1);
        click(R.id.checkoutButton);
        assertTrue(texts().contains("Выберите способ доставки"));
        assertEquals(View.GONE, view(R.id.basketSuccessLinearLayout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // 11 in the basket, 10 in stock
        basket();
        // Spinner position 10 is a count of 11, which the server refuses at ordering.
        select(R.id.basketItemCountSpinner, 10);
        checkout(1);
        click(R.id.checkoutButton);
        settle();
        assertTrue(texts(), texts().contains("Заказ оформить нельзя\nНедостаточно товара GDB3425: в наличии 10 шт."));
        assertEquals(View.GONE, view(R.id.basketSuccessLinearLayout).getVisibility());
    }

    @Test
    public void aDeliveryTheServerRefusesIsNotKept() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        // SetDelivery is stubbed with a 503 before the courier is chosen, so the saved delivery id
        // stays -1.
        answer("/Mobile/v210/Profile.svc/json/SetDelivery", 503, "{\"Message\":\"Сервис недоступен\"}");
        checkout(1);
        assertTrue(texts(), texts().contains("Сервис недоступен"));
        assertEquals(-1, activity.getPreferences().getSelectedDeliveryId());
    }

    @Test
    public void theLastDeliveryIsChosenAgain() {
        launchLoggedIn("ivanov", "parts123");
        addToBasket("GDB3425", 1);
        order();
        addToBasket("GDB3425", 4);
        // After an order by courier, the checkout opens with courier already chosen, and it orders
        // without choosing again.
        checkout(-1);
        assertEquals("Курьерская доставка\n", texts(view(R.id.deliverySpinner)));
        click(R.id.checkoutButton);
        settle();
        assertEquals(View.VISIBLE, view(R.id.basketSuccessLinearLayout).getVisibility());
    }
}
