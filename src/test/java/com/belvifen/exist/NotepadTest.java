/*
 * Checks the notepad of the first car in drawer row 4. It covers adding an entry with its vendor,
 * count and comment; opening the entry's offers; editing and removing entries; the checks for a
 * missing part number, vendor or car; a count kept across recreation; reloading after the app
 * comes back; and paging ten entries at a time. The helpers menu, typePartNumber and ready each
 * settle, and typePartNumber also advances the clock so the vendor lookup that waits for a pause
 * in typing runs.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.CarsNotepadAddFragment;
import com.belvifen.exist.ui.fragments.NotepadAddFragment;
import com.belvifen.exist.ui.fragments.NotepadFragment;
import com.belvifen.exist.ui.fragments.ProductFragment;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class NotepadTest extends ShopTestCase {

    /**
     * The drawer position of the notepad.
     */
    private static final int DRAWER_NOTEPAD = 4;

    private void openNotepad() {
        launchLoggedIn("ivanov", "parts123");
        tap(R.id.drawerListView, DRAWER_NOTEPAD);
        tap(R.id.carsListView, 0);
        assertTrue(screen() instanceof NotepadFragment);
    }

    private void menu(int itemId) {
        screen().onOptionsItemSelected(new RoboMenuItem(itemId));
        settle();
    }

    /** Types the part number and lets the lookup of its vendors run after the pause in typing. */
    private void typePartNumber(String partNumber) {
        type(R.id.addNoteArticleEditText, partNumber);
        // Moving the main looper's clock 500 ms on fires the lookup that waits for typing to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    private void ready() {
        click(R.id.readyTextView);
        settle();
    }

    @Test
    public void entryAddedOpensItsOffersIsModifiedAndRemoved() {
        openNotepad();
        menu(R.id.addNoteItem);
        typePartNumber("OC 90");
        select(R.id.vendorsSpinner, 0);
        click(R.id.countLinearLayout);
        // The count picker is a dialog fragment, found by the tag it is shown with.
        DialogFragment count = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notepadAddCountDialog");
        ((ViewGroup) count.getDialog().findViewById(R.id.basketCountWheelView)).getChildAt(4).performClick(); // two below 1
        // Confirming the dialog writes the picked count, 3, into the form.
        count.getDialog().findViewById(R.id.okButton).performClick();
        type(R.id.commentEditText, "к зиме");
        ready();
        assertTrue(screen() instanceof NotepadFragment);
        // The new entry comes first, and the car's existing Toyota entry follows it.
        assertTrue(texts(), texts().contains("Mahle OC 90\nФильтр масляный\nк зиме\n3 шт.\nToyota 17801-0T020\n"));

        // Outside edit mode, tapping an entry searches its offers.
        tap(R.id.notepadListView, 0);
        assertTrue(screen() instanceof SearchPartsFragment);
        assertTrue(texts(), texts().contains("Mahle OC 90\nФильтр масляный\n520,00 р."));
        activity.onBackPressed();
        settle();

        // In edit mode, a tap opens the entry's form filled with its fields, instead of the
        // offers.
        menu(R.id.editItem);
        tap(R.id.notepadListView, 0);
        assertTrue(screen() instanceof NotepadAddFragment);
        assertTrue(texts(), texts().contains("OC 90\nФирма\nMahle\nФильтр масляный\n3 шт.\nк зиме"));
        type(R.id.commentEditText, "летом");
        ready();
        assertTrue(texts(), texts().contains("Mahle OC 90\nФильтр масляный\nлетом\n3 шт.\n"));

        menu(R.id.editItem);
        ListView list = view(R.id.notepadListView);
        // Row 1 is the existing Toyota entry; its close button asks before removing it.
        list.getChildAt(1).findViewById(R.id.notepadCloseImageView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(texts(), texts().contains("17801-0T020"));
        assertTrue(texts(), texts().contains("Mahle OC 90"));
    }

    @Test
    public void countChosenInTheDialogOutlivesTheScreenTurning() {
        ActivityController<ExistActivity> controller = launchControlled();
        openNotepad();
        menu(R.id.addNoteItem);
        typePartNumber("OC 90");
        click(R.id.countLinearLayout);
        DialogFragment count = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notepadAddCountDialog");
        ((ViewGroup) count.getDialog().findViewById(R.id.basketCountWheelView)).getChildAt(4).performClick(); // two below 1

        // Recreating the activity rebuilds the dialog fragment under the same tag, and the count
        // picked before it must survive.
        activity = controller.recreate().get();
        settle();
        count = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notepadAddCountDialog");
        count.getDialog().findViewById(R.id.okButton).performClick();
        settle();
        assertTrue(texts(), texts().contains("3 шт."));
    }

    @Test
    public void anEmptyNotepadShowsTheEntriesOfALaterLoad() {
        ActivityController<ExistActivity> controller = launchControlled();
        // Petrova's notepad starts empty; the Golf added next is the car it is opened for.
        launchLoggedIn("petrova", "zapchasti");
        addGolf("WVWZZZ1KZAW000001");
        tap(R.id.drawerListView, DRAWER_NOTEPAD);
        // The car id is taken from the cached first page of cars, so the entry goes to the same
        // car.
        String carId = activity.getCarsResponse("1").getItems().get(0).getCarId();
        tap(R.id.carsListView, 0);
        assertEquals(View.GONE, view(R.id.notepadListView).getVisibility());

        // an entry comes while the app is away; back, the notepad loads again
        controller.pause();
        // The entry is added straight through the activity while it is paused, as if from
        // elsewhere.
        activity.startNotepadAddTask((NotepadFragment) screen(), "OC 90", "P128", null, "", 9, carId, 1);
        settle();
        // On resume the notepad loads again; the list, hidden while it was empty, must show.
        controller.resume();
        settle();
        assertEquals(View.VISIBLE, view(R.id.notepadListView).getVisibility());
        assertTrue(texts(), texts().contains("Mahle OC 90"));
    }

    @Test
    public void entryNeedsItsPartNumberAndAVendor() {
        openNotepad();
        menu(R.id.addNoteItem);
        // Nothing typed yet, so the part number check fails first; once a number is typed, the
        // missing vendor is reported next.
        ready();
        assertTrue(texts(), texts().contains("Введите номер детали"));
        typePartNumber("OC 90");
        ready();
        assertTrue(texts(), texts().contains("Выберите фирму"));
        assertTrue(screen() instanceof NotepadAddFragment);
    }

    /** As the product card opens it: the vendor comes chosen by its name, the car is chosen from the garage. */
    @Test
    public void entryOfAPartWithoutACarTakesTheCarChosen() {
        launchLoggedIn("ivanov", "parts123");
        // Opened as the product card opens it: number "OC 90", vendor "Knecht", count 1, and no
        // car.
        activity.openNotepadAddFragment(null, ProductFragment.class, "OC 90", null, "Knecht", 1, "");
        settle();
        assertTrue(texts(), texts().contains("OC 90\nФирма\nKnecht\nФильтр масляный\n1 шт."));
        ready();
        // Without a car the entry cannot be saved.
        assertTrue(texts(), texts().contains("Выберите автомобиль"));

        // The car title opens a car picker over the garage; tapping a car there fills the form and
        // returns to it.
        click(R.id.carTitleTextView);
        settle();
        assertTrue(screen() instanceof CarsNotepadAddFragment);
        tap(R.id.carsListView, 0);
        assertTrue(texts(), texts().contains("Toyota Corolla 1.6 VVT-i (E150)\nVIN: JTDBR32E460012345"));
        ready();
        // The notepad of the first car is reopened to show the saved entry.
        tap(R.id.drawerListView, DRAWER_NOTEPAD);
        tap(R.id.carsListView, 0);
        assertTrue(texts(), texts().contains("Knecht OC 90\nФильтр масляный\n1 шт.\nToyota 17801-0T020"));
    }

    /** Ten entries a page: the next come when the list scrolls to its end, also after a removal. */
    @Test
    public void entriesArePagedAsTheListScrollsAlsoAfterARemoval() {
        openNotepad();
        // Eleven entries are added to the car with id 501, on top of its one existing entry:
        // twelve in all.
        for (int i = 0; i < 11; i++) {
            activity.startNotepadAddTask((NotepadFragment) screen(), "OC 90", "P128", null, "" + i, 9, "501", 1);
            settle();
        }
        // Going back and reopening makes the list load fresh, starting from the first page.
        activity.onBackPressed();
        settle();
        tap(R.id.carsListView, 0);
        ListView list = view(R.id.notepadListView);
        assertEquals(10, list.getCount());
        // Scrolling to the end loads the second page: 10 + 2 = 12.
        list.setSelection(list.getCount() - 1);
        settle();
        assertEquals(12, list.getCount());

        menu(R.id.editItem);
        list.getChildAt(0).findViewById(R.id.notepadCloseImageView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After the removal the list shows one page of 10 again, and the next page now holds only
        // one: 12 - 1 = 11.
        assertEquals(10, list.getCount());
        list.setSelection(list.getCount() - 1);
        settle();
        assertEquals(11, list.getCount());
    }
}
