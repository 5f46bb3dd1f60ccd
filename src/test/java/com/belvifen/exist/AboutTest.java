package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belvifen.exist.ui.fragments.AboutFragment;
import com.belvifen.exist.ui.fragments.PaymentsFragment;
import com.belvifen.exist.ui.fragments.WebFragment;

import org.junit.Test;

public class AboutTest extends ShopTestCase {

    @Test
    public void aboutShowsItsTextsAndOpensItsPagesAndPaymentsShowsItsPage() {
        launchLoggedIn("ivanov", "parts123");
        drawer(R.string.about_application);
        assertTrue(screen() instanceof AboutFragment);
        assertTrue(texts(), texts().contains("Версия 1.0 (1), 15.12.2015\n© 2015 Автозапчасти. Правовая информация"));

        // The ids and urls line up by index: tapping links[i] must start an ACTION_VIEW intent
        // whose data is urls[i].
        int[] links = {R.id.vkImageView, R.id.fbImageView, R.id.googleImageView};
        String[] urls = {"https://vk.com/exampleshop", "https://www.facebook.com/exampleshop", "https://plus.google.com/u/0/+ExampleUser/posts"};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(urls[i], link.getDataString());
        }
        click(R.id.copyrightTextView);
        assertTrue(screen() instanceof WebFragment);
        assertEquals("http://m.shop.example/Legal/", shadowOf((WebView) view(R.id.newsPageWebView)).getLastLoadedUrl());
        assertEquals("© 2015 Автозапчасти. Правовая информация", activity.getSupportActionBar().getTitle());

        // the checkout's "about payment" link (the basket loads what the checkout shows)
        drawer(R.string.basket);
        activity.openCheckoutFragment();
        settle();
        click(R.id.aboutPaymentTextView);
        assertTrue(screen() instanceof PaymentsFragment);
        assertTrue(texts(), texts().contains(activity.getString(R.string.payments_text)));
    }
}
