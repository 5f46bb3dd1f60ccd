/*
 * Wraps one private SharedPreferences file named "exist" with typed getters and setters for login,
 * country, counters, push flag, ids and the selected delivery. The constructor takes the store
 * from an Activity, a Service or any other ContextWrapper; for any other Context, preferences
 * stays null and every accessor fails on it. Most setters write synchronously with commit, while
 * the uniq id and the second password use apply. getAppId and getUniqId do not save the random ids
 * they produce as defaults, so callers must store them with the setters to keep them stable.
 */
package com.belvifen.exist.other;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class Preferences
{
	/**
	 * Key names inside the "exist" file; changing one of these strings orphans data already stored
	 * under the old key.
	 */
	private static final String	COUNTRY				= "COUNTRY";
	private static final String	LOGIN				= "LOGIN";
	private static final String	PASSWORD			= "PASSWORD";
	private static final String	PASSWORD2			= "PASSWORD2";
	private static final String	ORDERS_COUNT		= "ORDERS_COUNT";
	private static final String	QUERIES_COUNT		= "QUERIES_COUNT";
	private static final String	PUSHES		        = "PUSHES";
	private static final String	USER_ID				= "USER_ID";
	private static final String	APP_ID				= "APP_ID";
	private static final String	LAST_LOGIN			= "LAST_LOGIN";
	private static final String	SELECTED_DELIVERY_ID= "SELECTED_DELIVERY_ID";
    private static final String UNIQ_ID             = "UNIQ_ID";

	/**
	 * Public, so other code can reach the store directly besides the typed accessors.
	 */
	public SharedPreferences	preferences;
		
	private Activity			activity;

	public Preferences(Context c) {
		if (c instanceof Activity) {
			activity = (Activity) c;
			preferences = activity.getSharedPreferences("exist", Activity.MODE_PRIVATE);
		} else if (c instanceof Service) {
			preferences =  c.getSharedPreferences("exist", Context.MODE_PRIVATE);
		}
		else if(c instanceof ContextWrapper){
			preferences =  c.getSharedPreferences("exist", Context.MODE_PRIVATE);
		}

	}

	public void setCountry(int countryId)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putInt(COUNTRY, countryId);
		ed.commit();
	}

	public int getCountry()
	{
		return preferences.getInt(COUNTRY, 1);
	}

	public void setLogin(String login)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putString(LOGIN, login);
		ed.commit();
	}

	public String getLogin()
	{
		return preferences.getString(LOGIN, null);
	}

	public void setOrdersCount(int ordersCount)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putInt(ORDERS_COUNT, ordersCount);
		ed.commit();
	}

	public int getOrdersCount()
	{
		return preferences.getInt(ORDERS_COUNT, 0);
	}

	public void setQueriesCount(int queriesCount)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putInt(QUERIES_COUNT, queriesCount);
		ed.commit();
	}

	public int getQueriesCount()
	{
		return preferences.getInt(QUERIES_COUNT, 0);
	}
	
	public boolean getPushes()
	{
		return preferences.getBoolean(PUSHES, true);
	}

	public void setPushes(boolean turnOn)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean(PUSHES, turnOn);
		ed.commit();
	}	
	
	public void setUserId(String userId)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putString(USER_ID, userId);
		ed.commit();
	}

	public String getUserId()
	{
		return preferences.getString(USER_ID, null);
	}
	
	public void setAppId(String appId)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putString(APP_ID, appId);
		ed.commit();
	}

	public String getAppId()
	{
		// A fresh 130-bit random value in base 32 is built on every call and used only as the
		// default, so until setAppId stores a value, each call returns a different "android-" id.
		SecureRandom random = new SecureRandom();
		String newAppId = new BigInteger(130, random).toString(32);
		return preferences.getString(APP_ID, "android-"+newAppId);
	}

    @Deprecated
	public void setPassword(String password)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putString(PASSWORD, password);
		ed.commit();
	}

	public void setLastLogin(String lastLogin)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putString(LAST_LOGIN, lastLogin);
		ed.commit();
	}
	
	public String getLastLogin()
	{
		return preferences.getString(LAST_LOGIN, null);
	}
	
	public void setSelectedDeliveryId(long selectedDeliveryId)
	{
		SharedPreferences.Editor ed = preferences.edit();
		ed.putLong(SELECTED_DELIVERY_ID, selectedDeliveryId);
		ed.commit();
	}

	public long getSelectedDeliveryId()
	{
		// -1 is returned while no delivery id has been stored.
		return preferences.getLong(SELECTED_DELIVERY_ID, -1);
	}

    /**
     * Builds an id of five dash-separated hex groups: the first and last are unpadded toHexString
     * output of 1 to 8 digits, and the middle three are the first four digits of a zero-padded
     * eight-digit value. For example, nextInt 0x1a formats as "0000001a", whose prefix is "0000".
     */
    private String getRandomUniqId() {
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        sb.append(Integer.toHexString(r.nextInt())).append("-");
        // zero-padded so that the 4-character prefix always exists
        sb.append(String.format("%08x", r.nextInt()).substring(0, 4)).append("-");
        sb.append(String.format("%08x", r.nextInt()).substring(0, 4)).append("-");
        sb.append(String.format("%08x", r.nextInt()).substring(0, 4)).append("-");
        sb.append(Integer.toHexString(r.nextInt()));

        return sb.toString();
    }

    public String getUniqId() {
        // The random default is generated even when a stored id exists, and it is not saved here.
        return preferences.getString(UNIQ_ID, getRandomUniqId());
    }

    public void setUniqId(String uniqId) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(UNIQ_ID, uniqId);
        ed.apply();
    }

    public void setPassword2(String password) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(PASSWORD2, password);
        ed.apply();
    }

    public String getPassword2() {
        return preferences.getString(PASSWORD2, null);
    }
}
