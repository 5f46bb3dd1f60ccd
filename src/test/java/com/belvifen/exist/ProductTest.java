/*
 * Robolectric tests of the product card: each reaches a card by searching a part number and
 * tapping its first offer, then checks the card's texts, its parameters, supplier and
 * applicability screens and its photo pagers. Several tests first stub a service path with answer
 * so the card or a subscreen gets a crafted response. assertShows reads the whole screen text once
 * and requires each expected string to be followed by a line break, so it must end a line.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.belvifen.exist.ui.fragments.ApplicabilityFragment;
import com.belvifen.exist.ui.fragments.GalleryFragment;
import com.belvifen.exist.ui.fragments.ParamsFragment;
import com.belvifen.exist.ui.fragments.ProductFragment;
import com.belvifen.exist.ui.fragments.SearchFragment;
import com.belvifen.exist.ui.fragments.VendorFragment;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ProductTest extends ShopTestCase {

    /** Logged in, searches the number from the search screen and taps the first offer. */
    private void openCard(String number) {
        launchLoggedIn("ivanov", "parts123");
        elapse(5000);
        click(R.id.searchPartsTextView);
        waitFor(() -> screen() instanceof SearchFragment);
        type(R.id.articleEditText, number);
        click(R.id.searchArticleButton);
        settle();
        ListView offers = view(R.id.partsListView);
        // Row 1 is tapped as the first offer, so row 0 is not an offer; the child view, position
        // and id all use 1.
        offers.performItemClick(offers.getChildAt(1), 1, 1);
        settle();
        assertTrue(screen() instanceof ProductFragment);
    }

    private void assertShows(String... lines) {
        String texts = texts();
        for (String line : lines) {
            assertTrue("no «" + line + "» in:\n" + texts, texts.contains(line + "\n"));
        }
    }

    @Test
    public void cardWithParamsSupplierAndApplicability() {
        openCard("04465-12610");
        assertShows("Toyota 04465-12610", "Колодки тормозные передние", "3450,00р.", "В наличии: 6 шт.",
                "Срок поставки: 1 дн.");

        // Each subscreen is checked and then left with back, so the next click lands on the card
        // again.
        click(R.id.productParametersTextView);
        assertTrue(screen() instanceof ParamsFragment);
        assertShows("Производитель", "Toyota", "Ширина, мм", "131", "Толщина, мм", "17.5");
        back();

        click(R.id.productVendorTextView);
        settle();
        assertTrue(screen() instanceof VendorFragment);
        assertShows("Toyota", "Япония", "Оригинальные запчасти Toyota");
        back();

        click(R.id.productApplicabilityTextView);
        settle();
        assertTrue(screen() instanceof ApplicabilityFragment);
        assertShows("Toyota", "Corolla 1.6 VVT-i (E150)", "1ZR-FE", "Corolla 1.4 D-4D (E150)", "1ND-TV",
                activity.getString(R.string.loading_s, "100"));
    }

    @Test
    public void aParamWhoseKeyEndsInACommaShowsItsKey() {
        // The only parameter's key ends in a comma; the parameters screen must show that key plus
        // a trailing space on its own line, then the value.
        answer("/Mobile/v210/Catalog.svc/json/GetProductDescription", 200,
                "{\"Name\":\"Колодки\",\"Params\":[{\"key\":\"Вес,\",\"value\":\"1 кг\"}],\"ThumbUri\":[],\"ImageUri\":[]}");
        openCard("04465-12610");
        click(R.id.productParametersTextView);
        assertShows("Вес, ", "1 кг");
    }

    /** Producers without models are passed over, first or later; no producers at all end the loading too. */
    @Test
    public void applicabilityPassesOverProducersWithoutModels() {
        String application = "/Mobile/v210/Catalogs/Application.svc/json/";
        // Three producers are stubbed and GetByProducer returns a model only when the query names
        // producer 2, so producers without models sit both before and after the one that has them.
        answer(application + "Get", 200, "{\"Producers\":[{\"ProducerId\":1,\"ProducerName\":\"Lada\"},"
                + "{\"ProducerId\":2,\"ProducerName\":\"Toyota\"},{\"ProducerId\":3,\"ProducerName\":\"Kia\"}]}");
        answer(application + "GetByProducer", 200, query -> query.contains("producerId=2")
                ? "{\"Models\":[{\"ModelName\":\"Corolla\"}]}" : "{\"Models\":[]}");
        answer(application + "GetByModel", 200, "{\"Engines\":[{\"ModelName\":\"Corolla 1.6\",\"EngineModel\":\"1ZR-FE\"}]}");
        openCard("04465-12610");
        click(R.id.productApplicabilityTextView);
        settle();
        this.<ViewPager>view(R.id.viewpager).setCurrentItem(1);
        settle();
        assertShows("Corolla 1.6", "1ZR-FE");
        // isLoading being false shows the walk over all three producers came to an end instead of
        // stopping at a model-less one.
        assertFalse(((ApplicabilityFragment) screen()).isLoading());

        back();
        // Restubbed with an empty producer list, a freshly opened applicability screen must still
        // finish loading.
        answer(application + "Get", 200, "{\"Producers\":[]}");
        click(R.id.productApplicabilityTextView);
        settle();
        assertFalse(((ApplicabilityFragment) screen()).isLoading());
    }

    @Test
    public void photosPageInTheCardAndTheGalleryWithTheirIndicator() {
        openCard("04465-12610");
        ViewPager photos = view(R.id.productViewPager);
        assertEquals(3, photos.getAdapter().getCount());
        photos.setCurrentItem(2);
        // The indicator's current page is read from its mCurrentPage field with ReflectionHelpers
        // and must follow the pager to page 2.
        assertEquals(2, (int) ReflectionHelpers.getField(view(R.id.productImageCirclePageIndicator), "mCurrentPage"));

        // Tapping the image in the pager's first child opens the gallery, which must hold the same
        // three photos and keep its own indicator in step.
        photos.getChildAt(0).findViewById(R.id.productGalleryImageView).performClick();
        settle();
        assertTrue(screen() instanceof GalleryFragment);
        ViewPager gallery = view(R.id.productGalleryViewPager);
        assertEquals(3, gallery.getAdapter().getCount());
        gallery.setCurrentItem(1);
        CirclePageIndicator indicator = view(R.id.productGalleryCirclePageIndicator);
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));
    }

    @Test
    public void applicabilityLoadsEachModelOfEachProducer() {
        openCard("04152-YZZA6");
        click(R.id.productApplicabilityTextView);
        settle();
        assertShows("Toyota", "Corolla 1.6 VVT-i (E150)", "1ZR-FE", "Camry 2.5 (XV50)",
                activity.getString(R.string.loading_s, "100"));
    }

    @Test
    public void productWithoutOffersShowsNoPrice() {
        openCard("313 488");
        assertShows("Sachs 313 488", "Амортизатор передний газовый");
        // With no offers for this number the price block is GONE while name and description still
        // show.
        assertEquals(View.GONE, view(R.id.productPriceFrameLayout).getVisibility());
    }
}
