/*
 * Checks the manager card opened from the profile: its name, hours and contacts; adding the
 * manager to the device contacts as one batch; and asking a question, which ends in an e-mail
 * intent to the manager's address with the typed subject and text.
 */
package com.belvifen.exist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.belvifen.exist.ui.fragments.AskQuestionFragment;
import com.belvifen.exist.ui.fragments.ManagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class ManagerTest extends ShopTestCase {

    @Test
    public void managerCardAsksQuestionByEmailAndAddsToContacts() {
        launchLoggedIn("ivanov", "parts123");
        drawer(R.string.personal);
        click(R.id.managerLinearLayout);
        settle();
        assertTrue(screen() instanceof ManagerFragment);
        assertTrue(texts(), texts().contains("Сергей Смирнов\nВремя работы\nПн-Пт 9:00-18:00,\nСб 10:00-15:00\n"
                + "Контакты\n+7 495 111-22-35\n+7 916 111-22-36\nsmirnov@parts-shop.example"));

        // the contact: a raw contact, its name, then one work phone a number shown
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.addContactItem));
        // The shadow resolver records each batch applied to the contacts authority, so the
        // operations can be checked without a real contacts store.
        List<ContentProviderOperation> ops = shadowOf(activity.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        assertEquals(4, ops.size());
        ContentProviderResult[] rawContact = {new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/7"))};
        List<String> data = new ArrayList<>();
        // Operation 0 inserts the raw contact itself; rows 1 to 3 are data rows that point back to
        // it.
        for (ContentProviderOperation op : ops.subList(1, 4)) {
            assertEquals(7L, (long) op.resolveValueBackReferences(rawContact, 1).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            // DATA1 is the same column for a name and a phone, so a single read collects the name
            // and both numbers in order.
            data.add(op.resolveValueBackReferences(rawContact, 1).getAsString(StructuredName.DATA1));
        }
        assertEquals(List.of("Сергей Смирнов", "+7 495 111-22-35", "+7 916 111-22-36"), data);
        // The last row must be typed as a phone, not left as a name row.
        assertEquals(Phone.CONTENT_ITEM_TYPE, ops.get(3).resolveValueBackReferences(rawContact, 1).getAsString(Phone.MIMETYPE));

        click(R.id.askQuestionButton);
        assertTrue(screen() instanceof AskQuestionFragment);
        type(R.id.themeEditText, "Колодки");
        type(R.id.questionEditText, "Подойдут ли GDB3425 на Corolla 2010?");
        screen().onOptionsItemSelected(new RoboMenuItem(R.id.sendQuestionItem));
        // The send item starts the mail activity, which Robolectric records instead of launching.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The "message/rfc822" type limits the chooser to e-mail apps.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"smirnov@parts-shop.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Колодки", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Подойдут ли GDB3425 на Corolla 2010?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
