/*
 * Fills the add-car form of a logged-in user through its spinners and VIN field and checks what
 * Ready does. A full choice lands in the garage list, and choices survive a pause and resume of
 * the activity. Each missing or wrong input shows its own message in order, until the server
 * refuses a VIN it already holds.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertTrue;


import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.AddCarFragment;
import com.belvifen.exist.ui.fragments.CarsGarageFragment;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class AddCarTest extends ShopTestCase {

    private void openForm() {
        launchLoggedIn("ivanov", "parts123");
        tap(R.id.drawerListView, 5);
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.addCarItem));
        settle();
        assertTrue(screen() instanceof AddCarFragment);
    }

    /** Ready, then the message it shows. */
    private String ready() {
        click(R.id.readyTextView);
        settle();
        return texts();
    }

    @Test
    public void carChosenLevelByLevelIsAddedToTheGarage() {
        openForm();
        select(R.id.addCarYearSpinner, 10); // 2010, the years run from 2000
        select(R.id.addCarTypeSpinner, 0);
        select(R.id.addCarBrandSpinner, 1);
        select(R.id.addCarModelSpinner, 0);
        select(R.id.addCarModificationSpinner, 1);
        select(R.id.addCarEngineSpinner, 1);
        // The form shows each level's label and chosen value one under the other, so the whole
        // chain reads as one text.
        assertTrue(texts(), texts().contains("Легковой\nГод выпуска\n2010\nМарка\nVolkswagen\nМодель\nGolf\nМодификация\n1.6 (VI)\nДвигатель\nCCSA"));
        type(R.id.addCarVinEditText, "wvwzzz1kzaw000001");

        ready();
        assertTrue(screen() instanceof CarsGarageFragment);
        // The VIN typed in lower case comes back upper-cased in the garage, beside the year chosen
        // at position 10.
        assertTrue(texts(), texts().contains("Volkswagen Golf 1.6 (VI)\nVIN: WVWZZZ1KZAW000001\n2010 г."));
    }

    @Test
    public void choicesOutliveTheAppGoingAwayAndComingBack() {
        ActivityController<ExistActivity> controller = launchControlled();
        openForm();
        select(R.id.addCarYearSpinner, 10);
        select(R.id.addCarTypeSpinner, 0);
        select(R.id.addCarBrandSpinner, 1);
        // Pausing and resuming the activity must not reset the year, type and brand chosen before
        // it.
        controller.pause().resume();
        settle();
        assertTrue(texts(), texts().contains("Легковой\nГод выпуска\n2010\nМарка\nVolkswagen\n"));
    }

    /** The checks run top to bottom and show the first that fails; a car the server refuses shows its message. */
    @Test
    public void checksShowTheirMessagesInOrder() {
        openForm();
        assertTrue(ready().contains("Введите VIN"));
        type(R.id.addCarVinEditText, "JTDBR32E46001234");
        // A 16-character VIN is refused as wrong; the 17-character one typed next passes, and the
        // checks move on to the car's type.
        assertTrue(ready().contains("Неверный VIN"));
        type(R.id.addCarVinEditText, "JTDBR32E460012345");
        assertTrue(ready().contains("Выберите тип автомобиля"));
        select(R.id.addCarTypeSpinner, 0);
        select(R.id.addCarYearSpinner, 10);
        assertTrue(ready().contains("Выберите марку"));
        select(R.id.addCarBrandSpinner, 0);
        assertTrue(ready().contains("Выберите модель"));
        select(R.id.addCarModelSpinner, 0);
        assertTrue(ready().contains("Выберите модификацию"));
        select(R.id.addCarModificationSpinner, 0);
        assertTrue(ready().contains("Выберите двигатель"));
        select(R.id.addCarEngineSpinner, 0);

        // Every field now passes, so the message comes from the server, which refuses this VIN as
        // already in the garage; the form stays open.
        assertTrue(ready().contains("Автомобиль с этим VIN уже есть в гараже"));
        assertTrue(screen() instanceof AddCarFragment);

        // no year to choose when the first year given is after this one
        activity.onBackPressed();
        settle();
        // With the first year after the current one, the year spinner has nothing to choose, so
        // Ready stops at the year check even with a VIN and type given.
        activity.getCarCreateResponse().setMinYear(Calendar.getInstance().get(Calendar.YEAR) + 1);
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.addCarItem));
        settle();
        type(R.id.addCarVinEditText, "JTDBR32E460012345");
        select(R.id.addCarTypeSpinner, 0);
        assertTrue(ready().contains("Выберите год выпуска"));
    }
}
