/*
 * Checks the settings screen of the logged-in app against the local server. box finds a
 * notification row's check box by send type. One test makes the notification update fail and looks
 * for the server's message. The other changes a box, the country and the push switch, builds a new
 * activity and checks that all three were kept and that the chosen country's news is shown.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;

import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends ShopTestCase {

    /** The send type's box (4: push, 2: e-mail, 1: SMS) of the notification row. */
    private CheckBox box(int row, int sendType) {
        TableLayout table = view(R.id.settingsTableLayout);
        // Send type 4 maps to pushCheckBox1 and 2 to pushCheckBox2; any other value, 1 included,
        // gives pushCheckBox3.
        int id = sendType == 4 ? R.id.pushCheckBox1 : sendType == 2 ? R.id.pushCheckBox2 : R.id.pushCheckBox3;
        // Rows sit at odd child indexes of the table: row 0 is child 1 and row 2 is child 5.
        return table.getChildAt(1 + 2 * row).findViewById(id);
    }

    @Test
    public void aTypeTheServerRefusesShowsWhy() {
        // Registered before launch, so from then on the SetNotifications path answers 503 with a
        // Message body.
        answer("/Mobile/v210/Profile.svc/json/SetNotifications", 503, "{\"Message\":\"Сервис недоступен\"}");
        launchLoggedIn("ivanov", "parts123");
        drawer(R.string.settings);
        box(0, 2).performClick();
        settle();
        assertTrue(texts(), texts().contains("Сервис недоступен"));
        // After the refusal the box is still shown.
        assertEquals(View.VISIBLE, box(0, 2).getVisibility());
    }

    @Test
    public void countryPushAndNotificationTypesAreKept() {
        launchLoggedIn("ivanov", "parts123");
        drawer(R.string.settings);
        // texts() puts each label on its own line, so the three row labels must appear one after
        // another.
        assertTrue(texts(), texts().contains("Изменение статуса заказа\nОтвет на запрос по VIN\nНовости и акции"));
        assertTrue(box(0, 4).isChecked());
        assertFalse(box(0, 2).isChecked());
        assertTrue(box(0, 1).isChecked());
        assertEquals(View.GONE, box(2, 1).getVisibility()); // a type the notification has not is hidden

        box(0, 2).performClick();
        settle();
        // Choosing position 2 of the spinner must store country 4 in the preferences.
        select(R.id.countrySpinner, 2);
        assertEquals(4, activity.getPreferences().getCountry());
        click(R.id.pushCheckBox);
        assertFalse(activity.getPreferences().getPushes());
        // The channels are polled until they are empty, not read once right after the click.
        waitFor(() -> ParseInstallation.getCurrentInstallation().getList("channels").isEmpty());

        // the next start: the news of the country's site, the settings as they were left
        activity = Robolectric.buildActivity(ExistActivity.class).setup().get();
        // The new activity reaches the main screen without the login screen, so the session was
        // kept.
        waitFor(() -> screen() instanceof MainFragment);
        settle();
        assertTrue(texts(), texts().contains("Доставка по Минску бесплатно"));
        drawer(R.string.settings);
        // The settings screen opens with the country label followed by the country chosen above.
        assertTrue(texts(), texts().startsWith("Страна\nБеларусь\n"));
        // This box was unchecked before the click above, so the change outlived the restart.
        assertTrue(box(0, 2).isChecked());
        assertTrue(box(0, 1).isChecked());
        assertFalse(((CheckBox) view(R.id.pushCheckBox)).isChecked());
    }
}
