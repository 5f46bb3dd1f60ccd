/*
 * Robolectric tests of a garage car's queries, opened by tapping drawer row DRAWER_QUERIES and
 * then the first car. One checks an answered query's texts and that its part row opens offers; the
 * other adds a query through the activity and cancels it, first against a 503 stub that must leave
 * it waiting and show the error, then with the stub removed so the cancel goes through.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.belvifen.exist.net.DefaultValueClass;
import com.belvifen.exist.ui.fragments.QueriesFragment;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class QueriesTest extends ShopTestCase {

    /**
     * Index of the queries row in the drawer list, tapped by position rather than by text.
     */
    private static final int DRAWER_QUERIES = 7;

    private void openQueries() {
        launchLoggedIn("ivanov", "parts123");
        tap(R.id.drawerListView, DRAWER_QUERIES);
        tap(R.id.carsListView, 0);
        assertTrue(screen() instanceof QueriesFragment);
    }

    @Test
    public void answeredQueryShowsItsStateAndItsPartOpensOffers() {
        openQueries();
        assertTrue(texts(), texts().contains("20.04.2024\nОбработан\nToyota 04465-12610\nКолодки тормозные передние\n1 шт.\n"
                + "Подходит: Колодки тормозные передние"));
        assertEquals(View.GONE, view(R.id.queryCloseImageView).getVisibility());

        tap(R.id.queriesListView, 1); // the row under the query's header
        assertTrue(screen() instanceof SearchPartsFragment);
        assertTrue(texts(), texts().contains("Toyota 04465-12610\nКолодки тормозные передние\n3450,00 р."));
    }

    @Test
    public void openQueryIsCancelled() {
        openQueries();
        DefaultValueClass part = new DefaultValueClass();
        part.setValue("13");
        ArrayList<DefaultValueClass> parts = new ArrayList<>();
        parts.add(part);
        // The query is added by calling the activity directly with one part; going back and
        // tapping the first car again reloads the list so the new waiting query is shown.
        activity.startAddQueryTask((QueriesFragment) screen(), "501", parts);
        settle();
        activity.onBackPressed();
        settle();
        tap(R.id.carsListView, 0);
        assertTrue(texts(), texts().contains("Ожидает ответа\nФильтр масляный\n"));

        String cancel = "/Mobile/v210/Vin.svc/json/Cancel";
        answer(cancel, 503, "{\"Message\":\"Сервис недоступен\"}");
        view(R.id.queryCloseImageView).performClick();
        // The close icon asks for confirmation first; the dialog's positive button sends the
        // cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(texts(), texts().contains("Сервис недоступен"));
        assertTrue(texts(), texts().contains("Ожидает ответа\nФильтр масляный\n"));

        // Removing the cancel path's context drops the 503 stub, so the second confirmed cancel
        // succeeds and no waiting query is left.
        server.removeContext(cancel);
        view(R.id.queryCloseImageView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(texts(), texts().contains("Отменён\nФильтр масляный\n"));
        assertFalse(texts(), texts().contains("Ожидает ответа"));
    }
}
