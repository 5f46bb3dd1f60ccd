package com.belvifen.exist;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.LoginFragment;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.parse.Parse;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

import shopserver.ShopServer;

/**
 * Runs the app from its launcher against the server stand-in on a free local port: each test gets a
 * fresh server (its seed state) and a fresh app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShopTestCase.RealTabHost.class, ShopTestCase.RealTabSpec.class})
public abstract class ShopTestCase {

    protected HttpServer server;
    protected ExistActivity activity;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.url");
        server.stop(0);
    }

    /** Starts the app from its launcher activity and keeps its controller, for the app to go away and come back. */
    protected ActivityController<ExistActivity> launchControlled() {
        ActivityController<ExistActivity> controller = Robolectric.buildActivity(ExistActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    /** Starts the app from its launcher activity and lets the splash settle. */
    protected ExistActivity launch() {
        launchControlled();
        settle();
        return activity;
    }

    /** Starts the app and logs in through the login screen. */
    protected ExistActivity launchLoggedIn(String login, String password) {
        if (activity == null) {
            launch();
        }
        waitFor(() -> screen() instanceof LoginFragment);
        type(R.id.loginEditText, login);
        type(R.id.passwordEditText, password);
        click(R.id.enterButton);
        waitFor(() -> screen() instanceof MainFragment && !busy());
        settle();
        return activity;
    }

    /** The fragment shown in the activity's container. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout);
    }

    /** Runs the main looper and waits for the network tasks until the condition holds (10 s at most). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; the screen shows " + screen() + ": " + texts());
            }
            sleep(20);
        }
    }

    /** Lets the tasks that run finish and the main looper go idle. */
    protected void settle() {
        waitFor(() -> !busy());
        for (int i = 0; i < 5; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> !busy());
    }

    private boolean busy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected <V extends View> V view(int id) {
        V view = (V) activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id) + " on " + screen());
        }
        return view;
    }

    protected void type(int id, String text) {
        this.<EditText>view(id).setText(text);
    }

    /** Back to the previous screen, as the back key does. */
    protected void back() {
        activity.onBackPressed();
        settle();
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the visible views show, one a line. */
    protected String texts() {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Parse keeps its set-up in statics that outlive the test's application: dropped, the next test's application sets it up again. */
    @After
    public void resetParse() throws Exception {
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /** Taps the drawer's item whose label starts with the string and lets the screen settle. */
    protected void drawer(int labelId) {
        ListView list = view(R.id.drawerListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(activity.getString(labelId))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        fail("no drawer item " + activity.getString(labelId));
    }

    /** Chooses the spinner's item at the position and lets the tasks it starts finish. */
    protected void select(int id, int position) {
        this.<Spinner>view(id).setSelection(position);
        settle();
    }

    /** Moves the main looper's clock on: delayed posts run (typing filters, croutons end), then settle. */
    protected void elapse(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
    }

    /** Robolectric's own TabHost shadow fakes tabs (no tab widget, no content switch): the real one runs. */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Taps the row at position of the list, as the user would, and lets the tasks it starts finish. */
    protected void tap(int listId, int position) {
        ListView list = view(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Adds ten cars to the garage through the add-car screen's task. */
    protected void addTenCars() {
        for (int i = 0; i < 10; i++) {
            addGolf("WVWZZZ1KZAW00000" + i);
        }
    }

    /** Adds a Volkswagen Golf 1.6 of 2010 with the VIN to the garage through the add-car screen's task. */
    protected void addGolf(String vin) {
        activity.openAddCarFragment();
        settle();
        activity.startAddCarTask((BaseFragment) screen(), vin, "1", "2010", "102", "20", "201", "2012", "10");
        settle();
    }

    /** From now on the server answers the path with the status and the JSON, in place of the stand-in. */
    protected void answer(String path, int code, String json) {
        answer(path, code, query -> json);
    }

    /** From now on the server answers the path with the status and the JSON made from the request's query. */
    protected void answer(String path, int code, java.util.function.UnaryOperator<String> json) {
        server.createContext(path, exchange -> {
            byte[] body = json.apply(exchange.getRequestURI().getQuery()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** The texts that the view and its visible children show, one a line. */
    protected String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }
}
