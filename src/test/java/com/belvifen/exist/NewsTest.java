package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvifen.exist.ui.fragments.NewsFragment;
import com.belvifen.exist.ui.fragments.NewsPageFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class NewsTest extends ShopTestCase {

    @Test
    public void newsListedNewestFirstAndOneOpensItsPage() {
        openNews();
        assertTrue(texts(), texts().contains("20.05.2024\nСкидка 10% на тормозные колодки TRW\n"
                + "15.05.2024\nНовый офис в Химках\n"));

        ListView list = this.<PullToRefreshListView>view(R.id.newsListView).getRefreshableView();
        // row 0 is the pull header
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        settle();
        assertTrue(screen() instanceof NewsPageFragment);
        // The page's action bar title is the item's date.
        assertEquals("20.05.2024", activity.getSupportActionBar().getTitle());
        WebView page = view(R.id.newsPageWebView);
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/News/2",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pullRefreshesForTheChosenCountryAndEndsOnFailure() {
        launchLoggedIn("ivanov", "parts123");
        drawer(R.string.settings);
        // The country is changed before the news opens; the list already on screen keeps the
        // earlier country's items until a pull.
        select(R.id.countrySpinner, 2);
        openNews();
        // the list loaded at the start stays until pulled
        assertTrue(texts(), texts().contains("Новый офис в Химках"));

        PullToRefreshListView news = view(R.id.newsListView);
        pull(news);
        // While held, the header shows its pull label and when the list was last refreshed.
        assertTrue(texts(), texts().contains("Обновить\nтолько что\n"));
        release(news);
        assertTrue(texts(), texts().contains("18.05.2024\nДоставка по Минску бесплатно\n"));
        assertFalse(texts(), texts().contains("Новый офис в Химках"));

        server.stop(0);
        pull(news);
        release(news);
        assertFalse(news.isRefreshing());
        assertTrue(texts(), texts().contains("Доставка по Минску бесплатно"));
    }

    private void openNews() {
        // launchLoggedIn is called only when no activity exists yet, so the country test keeps the
        // activity it set up.
        if (activity == null) {
            launchLoggedIn("ivanov", "parts123");
        }
        drawer(R.string.news);
        assertTrue(screen() instanceof NewsFragment);
    }

    /** Drags the list down from its top, past the header, and holds it there. */
    private static void pull(View list) {
        // All events use x=100; the drag goes from y=10 to y=900, far past the header.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 60);
        touch(list, MotionEvent.ACTION_MOVE, 70);
        touch(list, MotionEvent.ACTION_MOVE, 900);
    }

    private void release(View list) {
        // Lifting at the point of the hold lets go of the pull, and settle runs the refresh it
        // starts.
        touch(list, MotionEvent.ACTION_UP, 900);
        settle();
    }

    private static void touch(View view, int action, float y) {
        // The down time and the event time are the same for every event, with a meta state of 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }
}
