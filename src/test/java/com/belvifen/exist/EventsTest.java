/*
 * Checks that Parse push broadcasts and connectivity broadcasts drive the app from outside its
 * screens. A push posts a notification and raises the orders count in the drawer. Opening a push
 * starts the activity with the push's "e" number, which picks the orders screen (1), the queries
 * screen (2) or nothing. Losing the network shows a message, and getting it back reloads the
 * orders. The helpers receive and network both feed intents to the shared Robolectric application
 * from app() and then settle, so each assertion sees the state after the receivers have run.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.CarsQueriesFragment;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.belvifen.exist.ui.fragments.OrdersFragment;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class EventsTest extends ShopTestCase {

    @Test
    public void pushOfAnOrderNotifiesAndItsTapOpensTheOrders() throws Exception {
        launchLoggedIn("ivanov", "parts123");
        // The JSON's "alert" becomes the notification's text, and its "e" travels on to the intent
        // that the notification opens.
        receive("com.parse.push.intent.RECEIVE", "{\"alert\":\"Заказ 1024 готов к выдаче\",\"e\":1}");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) assumes that this push is the first notification posted since the test began.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Заказ 1024 готов к выдаче", shadowOf(notification).getContentText());

        // Under Robolectric, sending the PendingIntent only records the activity start, so the
        // next lines read it back and build the activity from it by hand.
        notification.contentIntent.send();
        settle();
        Intent open = shadowOf(app()).getNextStartedActivity();
        // The default of 0 makes this fail if the notification's intent lost the push's "e".
        assertEquals(1, open.getIntExtra("e", 0));
        activity = Robolectric.buildActivity(ExistActivity.class, open).setup().get();
        settle();
        assertTrue(screen() instanceof OrdersFragment);
        // Back from a screen opened by a push lands on the main screen, not outside the app.
        activity.goBack();
        settle();
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void pushCountsOrdersAndOpensQueriesOrNothingAsItsDataSays() {
        launchLoggedIn("ivanov", "parts123");
        receive("com.parse.push.intent.RECEIVE", "{\"alert\":\"Заказ готов\",\"e\":1}");
        receive("com.parse.push.intent.RECEIVE", "{\"alert\":\"Заказ отгружен\",\"e\":1}");
        receive("com.parse.push.intent.RECEIVE", "{\"alert\":\"Ответ на запрос\",\"e\":2}");
        // A push without "e" still posts, but it counts toward neither orders nor queries.
        receive("com.parse.push.intent.RECEIVE", "{\"alert\":\"Акция\"}");
        // A fresh activity is built after the pushes so that its drawer reads the counts they
        // left: two pushes with e=1 give "(2)" on row 3.
        activity = Robolectric.buildActivity(ExistActivity.class).setup().get();
        settle();
        assertEquals("Мои заказы (2)", this.<ListView>view(R.id.drawerListView).getAdapter().getItem(3));

        receive("com.parse.push.intent.OPEN", "{\"alert\":\"Акция\",\"e\":7}");
        receive("com.parse.push.intent.OPEN", "не JSON");
        // Neither an unknown "e" (7) nor data that is not JSON may start an activity, so nothing
        // is queued.
        assertNull(shadowOf(app()).getNextStartedActivity());
        receive("com.parse.push.intent.OPEN", "{\"alert\":\"Ответ на запрос\",\"e\":2}");
        // The intent queued by the e=2 open is the one the new activity is built with.
        activity = Robolectric.buildActivity(ExistActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(screen() instanceof CarsQueriesFragment);
        activity.goBack();
        settle();
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void networkLostShowsTheMessageAndBackReloadsTheOrders() throws Exception {
        launchLoggedIn("ivanov", "parts123");
        this.<ListView>view(R.id.drawerListView).performItemClick(null, 3, 3);
        settle();
        OrdersFragment orders = (OrdersFragment) screen();
        // Kept so that the later reload can be proven by a strictly later date.
        Date loaded = orders.lastRefreshDate;

        // Wi-Fi switched on but joined to no network
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.DISCONNECTED), null);
        assertTrue(texts(), texts().contains("Нет подключения к интернету"));

        // Date has millisecond resolution, so without a pause the reload could carry the same time
        // and after() would be false.
        Thread.sleep(5);
        network(null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED));
        assertTrue(orders.lastRefreshDate.after(loaded));
    }

    /** Connectivity changes to the given Wi-Fi and mobile networks (null: none) and the system says so. */
    private void network(NetworkInfo wifi, NetworkInfo mobile) {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(mobile); // first: null clears the networks
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // Changing the shadow's state alone notifies no one; receivers react only to this
        // broadcast.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /**
     * Hands a Parse push intent to the receivers the manifest registers for it, with the context a
     * receiver gets on a device (a ContextWrapper; Robolectric would hand the bare ContextImpl).
     */
    private void receive(String action, String data) {
        // The package makes getReceiversForIntent match the manifest's receivers, and the push
        // JSON rides under the "com.parse.Data" extra that Parse receivers read.
        Intent intent = new Intent(action).setPackage(app().getPackageName()).putExtra("com.parse.Data", data);
        for (BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(intent)) {
            // Each receiver is called directly and synchronously, so every matching receiver has
            // run before settle.
            receiver.onReceive(new ContextWrapper(app()), intent);
        }
        settle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
