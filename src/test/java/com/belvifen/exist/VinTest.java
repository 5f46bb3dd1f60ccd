/*
 * Drives the VIN request flow: log in, open the search screen's VIN tab, tap the car and type into
 * the request screen. Typing is followed by elapse, so the delayed filter runs. narrow picks the
 * first variant left and adds it, which either opens the narrowing screen or adds the name at
 * once. choose ticks boxes there through check's tree search and adds them. The tests cover
 * filtering, narrowing, sending and coming back from pause, and one test replaces the variants
 * answer to cover lists without a group or without choices.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvifen.exist.net.auto_complete.AutoCompleteResponse;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.AutoCompleteFragment;
import com.belvifen.exist.ui.fragments.SearchFragment;
import com.belvifen.exist.ui.fragments.VariantsFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class VinTest extends ShopTestCase {

    /** Logged in, the search screen's VIN tab, the car: the request to the manager. */
    private void openRequest() {
        tapCarOfTheVinTab();
        settle();
        assertTrue(screen() instanceof AutoCompleteFragment);
    }

    /** Logged in, the search screen's VIN tab: taps the car (its request screen opens, its data yet to come). */
    private void tapCarOfTheVinTab() {
        launchLoggedIn("ivanov", "parts123");
        // Moves the looper clock past posts delayed after login before the search screen is
        // opened.
        elapse(5000);
        click(R.id.searchPartsTextView);
        waitFor(() -> screen() instanceof SearchFragment);
        settle();
        TabHost tabs = view(android.R.id.tabhost);
        // The tab at index 2 is the VIN tab.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        ListView cars = view(R.id.vinCarsListView);
        // Only the first car is tapped; its data arrives later, so callers settle or wait for it.
        cars.performItemClick(cars.getChildAt(0), 0, 0);
    }

    private void typeRequest(String text) {
        type(R.id.autoCompleteEditText, text);
        // Advances the clock 300 ms so the delayed filtering of the typed text runs.
        elapse(300);
    }

    /** The variants the typed text leaves, in their order. */
    private String variants() {
        ListView list = view(R.id.variantsListView);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each variant's text is followed by ';', so one variant gives "Фильтр масляный;" and
            // no variants give "".
            out.append(((AutoCompleteResponse.Item) list.getAdapter().getItem(i)).getText()).append(';');
        }
        return out.toString();
    }

    /** Picks the variant the text names and opens its narrowing. */
    private void narrow(String text) {
        typeRequest(text);
        ListView list = view(R.id.variantsListView);
        // The first row is taken, so the typed text must leave the wanted variant at the top.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // With choices this opens VariantsFragment; with an empty list the name is added at once.
        click(R.id.addToRequestButton);
        settle();
    }

    /** Ticks the boxes of the named choices and adds them to the request. */
    private void choose(String... choices) {
        assertTrue(screen() instanceof VariantsFragment);
        for (String choice : choices) {
            // Each choice is looked up from the elaboration layout's root.
            check(view(R.id.elaborationLinearLayout), choice);
        }
        click(R.id.addToRequestButton);
        settle();
    }

    /**
     * Searches depth first for the first group whose first variantTextView shows exactly the
     * choice and clicks that group's variantCheckBox. It returns true on that first match, so each
     * choice ticks at most one box.
     */
    private static boolean check(View view, String choice) {
        if (view instanceof ViewGroup && view.findViewById(R.id.variantTextView) != null
                && ((TextView) view.findViewById(R.id.variantTextView)).getText().toString().equals(choice)) {
            view.findViewById(R.id.variantCheckBox).performClick();
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Children that are the label itself are not searched.
            if (((ViewGroup) view).getChildAt(i).getId() != R.id.variantTextView && check(((ViewGroup) view).getChildAt(i), choice)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNarrowedRequestIsSentAndListedInTheCarsQueries() {
        openRequest();
        narrow("кол");
        // The narrowing screen shows the group heading "Ось".
        assertTrue(texts().contains("Ось\n"));
        choose("передние");
        assertTrue(screen() instanceof AutoCompleteFragment);
        // Back on the request screen, the variant is listed with its chosen value appended.
        assertTrue(texts().contains("Колодки тормозные передние\n"));

        click(R.id.sendRequestButton);
        settle();
        String texts = texts();
        assertTrue(texts, texts.indexOf("Ожидает ответа\nКолодки тормозные передние\n") >= 0);
        // The new query must be listed above the earlier processed one.
        assertTrue(texts, texts.indexOf("Ожидает ответа") < texts.indexOf("Обработан"));
    }

    @Test
    public void typedTextFiltersTheVariantsPrefixesFirstAndAnEmptyRequestIsRefused() {
        openRequest();
        typeRequest("р");
        // "р" matches case-insensitively. "Ремень ГРМ" starts with it and comes first; the other
        // four only contain it.
        assertEquals("Ремень ГРМ;Колодки тормозные;Амортизатор;Фильтр масляный;Фильтр воздушный;", variants());
        typeRequest("масл");
        assertEquals("Фильтр масляный;", variants());

        // Spaces alone count as an empty request: the screen stays and shows the empty_request
        // text.
        typeRequest("   ");
        click(R.id.addToRequestButton);
        assertTrue(screen() instanceof AutoCompleteFragment);
        assertTrue(texts().contains(activity.getString(R.string.empty_request)));
    }

    @Test
    public void inputClearedBeforeTheQueriesArriveWaitsForThem() {
        tapCarOfTheVinTab();
        // The text is typed and cleared before the car's queries arrive; the queries must still be
        // listed once they come.
        type(R.id.autoCompleteEditText, "а");
        type(R.id.autoCompleteEditText, "");
        settle();
        assertTrue(texts(), texts().contains("Обработан"));
    }

    @Test
    public void aPickedVariantStaysPickedAfterTheAppComesBack() {
        // The stored activity makes openRequest's login skip launching, and the controller pauses
        // and resumes that same activity.
        ActivityController<ExistActivity> controller = launchControlled();
        openRequest();
        controller.pause().resume();
        settle();
        typeRequest("аморт");
        ListView list = view(R.id.variantsListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        elapse(300);
        // After a variant is picked, the variants list is hidden and stays hidden after resume.
        assertEquals(View.GONE, view(R.id.variantsLinearLayout).getVisibility());
    }

    /** A choice without a group before one with it; a list of no choices takes the name itself. */
    @Test
    public void variantsWithoutGroupOrWithoutChoices() {
        // A query naming "Амортизатор" gets one ungrouped choice and one in the group "Ось"; any
        // other query gets an empty Items list.
        answer("/Mobile/v210/Vin.svc/json/GetVariants", 200, query -> query.contains("Амортизатор")
                ? "{\"ListType\":1,\"DefaultValue\":{\"Key\":\"Амортизатор\",\"Value\":\"A\"},"
                        + "\"Items\":[{\"Text\":\"любой\"},{\"GroupID\":\"1\",\"GroupName\":\"Ось\",\"Text\":\"передний\"}]}"
                : "{\"ListType\":1,\"DefaultValue\":{\"Key\":\"Ремень ГРМ\",\"Value\":\"R\"},\"Items\":[]}");
        openRequest();
        narrow("аморт");
        // The ungrouped choice is listed before the grouped one.
        assertTrue(texts(), texts().contains("любой\nпередний\n"));

        back();
        narrow("ремень");
        // With no items, the request screen stays in front and the bare name is added.
        assertTrue(screen() instanceof AutoCompleteFragment);
        assertTrue(texts(), texts().contains("Ремень ГРМ\n"));
    }

    @Test
    public void variantsNarrowToOneNameOrTheNameItselfAndAllAreSentTogether() {
        openRequest();
        narrow("Фильтр масляный");
        narrow("аморт");
        // Two choices are joined with ", " after the name.
        choose("передний левый", "задний правый");
        narrow("аморт");
        // The dont_select_variants choice adds the bare name, giving a second "Амортизатор" line.
        choose(activity.getString(R.string.dont_select_variants));
        String texts = texts();
        assertTrue(texts, texts.contains("Фильтр масляный\nАмортизатор передний левый, задний правый\nАмортизатор\n"));

        click(R.id.sendRequestButton);
        settle();
        texts = texts();
        assertTrue(texts, texts.contains("Ожидает ответа\nФильтр масляный\n"));
    }
}
