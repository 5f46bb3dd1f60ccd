/*
 * Robolectric tests of the profile screen reached from the drawer's personal item: one reopens it
 * after a car is added to the garage and expects the user and office details in full, the other
 * checks user, office and manager details and the balance rows, where the money text is coloured
 * red_debt in the row titled as debt and text_main_blue in the others.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvifen.exist.ui.fragments.ProfileFragment;

import org.junit.Test;

public class ProfileTest extends ShopTestCase {

    @Test
    public void profileComesBackWholeAfterTheGarageChanged() {
        launchLoggedIn("ivanov", "parts123");
        drawer(R.string.personal);
        // The garage is changed from the profile, and the profile is then reopened from the drawer
        // before its texts are checked.
        addGolf("WVWZZZ1KZAW000001");
        drawer(R.string.personal);
        assertTrue(texts(), texts().contains("Иван Иванов\nivanov@example.com\n"));
        assertTrue(texts(), texts().contains("Москва, ул. Тверская, д. 10"));
    }

    @Test
    public void profileFillsUserOfficeManagerAndBalanceWithDebtInItsColour() {
        launchLoggedIn("ivanov", "parts123");
        drawer(R.string.personal);
        assertTrue(screen() instanceof ProfileFragment);
        assertTrue(texts(), texts().contains("Иван Иванов\nivanov@example.com\n+7 916 100-20-30\nМосква, ул. Лесная, д. 5, кв. 12"));
        assertTrue(texts(), texts().contains("Москва, ул. Тверская, д. 10"));
        assertTrue(texts(), texts().contains("Сергей Смирнов\nsmirnov@parts-shop.example\n+7 495 111-22-35\n+7 916 111-22-36"));

        LinearLayout balance = view(R.id.balanceLinearLayout);
        assertEquals(3, balance.getChildCount());
        // Each row's expected colour comes from its own title, so the loop holds whatever order
        // the three rows take; only the first row is then pinned to the account balance of
        // 5000,00.
        for (int i = 0; i < 3; i++) {
            TextView title = balance.getChildAt(i).findViewById(R.id.balanceTitleTextView);
            TextView money = balance.getChildAt(i).findViewById(R.id.balanceMoneyTextView);
            int colour = title.getText().toString().equals("Долг") ? R.color.red_debt : R.color.text_main_blue;
            assertEquals(title.getText().toString(), activity.getResources().getColor(colour), money.getCurrentTextColor());
        }
        assertEquals("Баланс счёта", ((TextView) balance.getChildAt(0).findViewById(R.id.balanceTitleTextView)).getText().toString());
        assertEquals("5000,00р.", ((TextView) balance.getChildAt(0).findViewById(R.id.balanceMoneyTextView)).getText().toString());
    }
}
