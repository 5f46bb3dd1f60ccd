/*
 * Base activity holding state shared by the app's screens. That state is a lazily created
 * Preferences, the last known location and coordinates, the screen size captured in onCreate and
 * the last news refresh time. The provider, location and coordinates are saved to and restored
 * from the instance state bundle so they survive recreation. addContact inserts a contact with a
 * display name and work phone numbers through one contacts batch.
 */
package com.belvifen.exist.ui;

import android.content.ContentProviderOperation;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.belvifen.exist.R;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.Preferences;
import com.evtato.android.commons.log.AppLog;

import java.util.ArrayList;
import java.util.Date;

public class BaseActivity extends _TaskActivity
{
	private Preferences	preferences;
	private Location	myLocation;	
	public String provider;
	public double myLat;
	public double myLng;
	public LocationManager locationManager;

	public Date lastNewsRefreshDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Width and height are captured from the default display each time the activity is
		// created; the setters can overwrite them afterwards.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}

	public void initPreferences()
	{
		preferences = new Preferences(this);
	}

	public void setMyLocation(Location location)
	{
		this.myLocation = location;
	}

	public Location getMyLocation()
	{
		return this.myLocation;
	}

	public Preferences getPreferences()
	{
		// Creates the Preferences on first use, so callers need not call initPreferences
		// beforehand.
		if (this.preferences == null)
		{
			initPreferences();
		}
		return this.preferences;
	}

	public void setPreferences(Preferences p)
	{
		this.preferences = p;
	}
	
	public void addContact(String name, String phoneNumbers[])
	{
		ArrayList<ContentProviderOperation> op = new ArrayList<ContentProviderOperation>();

		// The raw contact insert must come first, because the later data rows refer to its result
		// through back-reference index 0; it is inserted with null account type and name.
		op.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());

		op.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(RawContacts.Data.RAW_CONTACT_ID, 0)
				.withValue(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		
		// Each number becomes its own phone data row of type work, so an empty array yields a
		// contact with only a name.
		for(int i = 0; i < phoneNumbers.length; i++) {
			op.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(RawContacts.Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, phoneNumbers[i])
					.withValue(Phone.TYPE, Phone.TYPE_WORK).build());
		}
		
		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, op);
		}
		catch (Exception e) {
			AppLog.e("Exception: ", e.getMessage());
			return;
		}
		
		ExistUtils.showToastMsg(this, getResources(), R.string.contact_was_added, 800);
	}

	public String getStoredUserId()
	{
		return getPreferences().getUserId();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("provider", this.provider);
        outState.putParcelable("myLocation", this.myLocation);
        outState.putSerializable("myLat", this.myLat);
        outState.putSerializable("myLng", this.myLng);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.provider = (String)savedInstanceState.getSerializable("provider");
            this.myLocation = savedInstanceState.getParcelable("myLocation");
            this.myLat = savedInstanceState.getDouble("myLat");
            this.myLng = savedInstanceState.getDouble("myLng");
        }
    }

	int screenWidth;
	int screenHeight;

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	
	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
	
	public void logFragment(Fragment fragment){
		AppLog.d("ex1st", "FRAGMENT onStart - " + fragment.getClass().toString());
	}
	
	public Date getLastNewsRefreshDate() {
		return lastNewsRefreshDate;
	}

	public void setLastNewsRefreshDate(Date lastNewsRefreshDate) {
		this.lastNewsRefreshDate = lastNewsRefreshDate;
	}

    public boolean isTablet() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Tablet means the width in density-independent pixels is at least 600; for example, 1200
        // px at density 2.0 gives 600 and counts as a tablet.
        return metrics.widthPixels / metrics.density >= 600;
    }
}
