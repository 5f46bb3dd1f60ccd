/*
 * Starts external activities from a Context: browser or store URLs, an email chooser, and Google
 * Maps opened at coordinates or at a geocoded address. It also converts between addresses and
 * coordinates through Android's Geocoder. The map helpers that take an address call getAddress
 * first, which can block while the geocoder looks up results, so callers should run them off the
 * main thread. Each startActivity call throws ActivityNotFoundException when no app handles the
 * intent.
 */
package com.belvifen.exist.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import com.belvifen.exist.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class IntentUtils {
	
	/**
	 * The URL's scheme decides which installed app handles the ACTION_VIEW intent.
	 */
	public static void openUrl(Context context, String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}
	
	/**
	 * Subject and body are URL-encoded so that an &, ? or = inside them doesn't split the mailto
	 * query. ACTION_SENDTO with a mailto URI limits the chooser to email apps. A null subject or
	 * text makes URLEncoder throw.
	 */
	public static void openEmail(Context context, String email, String subject, String text) throws Exception{
		String uriText = "mailto:" + email +
                  "?subject=" + URLEncoder.encode(subject) + 
                  "&body=" + URLEncoder.encode(text);
		
		
		Uri uri = Uri.parse(uriText);
		
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(uri);
		context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.sending_email)));
	}
	
	public static void openStore(Context context, String marketUrl){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(marketUrl));
		context.startActivity(intent);
	}
	
	public static void doCall(Context context, String phoneNumber){
	}
	
	/**
	 * Puts the coordinates in the daddr parameter of a maps.google.com URL, which the Maps app or
	 * a browser opens as directions to that point.
	 */
	public static void openGoogleMaps(Context context, double lat, double lng){
		Uri uri = Uri.parse("https://maps.google.com/maps?daddr=" + ("" + lat).replace(",", ".") + "," + ("" + lng).replace(",", "."));
		
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
	}
	
	/**
	 * Does nothing when the address can't be geocoded. openGoogleMapsIfFound does the same work
	 * but returns whether a map was opened.
	 */
	public static void openGoogleMaps(Context context, String addressString) throws Exception{
		Address address = getAddress(context, addressString);
		if(address != null){
			Uri uri = Uri.parse("https://maps.google.com/maps?q=" + ("" + address.getLatitude()).replace(",", ".") + "," + ("" + address.getLongitude()).replace(",", "."));
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
	
	public static boolean openGoogleMapsIfFound(Context context, String addressString) throws Exception{
		boolean result = false;
		Address address = getAddress(context, addressString);
		if(address != null){
			Uri uri = Uri.parse("https://maps.google.com/maps?q=" + ("" + address.getLatitude()).replace(",", ".") + "," + ("" + address.getLongitude()).replace(",", "."));
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
			result = true;
		}
		return result;
	}
	
	/**
	 * Geocodes with a Russian locale and keeps the first of up to 5 matches. c is pre-incremented,
	 * so after the tenth empty result ++c reaches 10 and the loop ends. A null list, a list still
	 * empty after those calls, or an IOException yields null.
	 */
	public static Address getAddress(Context context, String strAddress){
		Geocoder coder = new Geocoder(context, new Locale("ru","RU"));
        List<Address> addresses = null;
        Address location = null;

        try {
        	int c = 0;
            // retry up to 10 times while the geocoder returns no results
            do{
                addresses = coder.getFromLocationName(strAddress, 5);
            }
            while ((++c < 10) && addresses != null && (addresses.size() == 0));
            if (addresses == null) {
            	return null;
            }
            
            if(addresses.size() > 0){
                location = addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return location;
	}
	
	/**
	 * Reverse-geocodes a point using the same retry loop as the String overload, asking for a
	 * single result.
	 */
	public static Address getAddress(Context context, double lat, double lng) {
		Geocoder coder = new Geocoder(context, new Locale("ru","RU"));
        List<Address> addressList = null;
        Address location = null;
        try {
        	int c = 0;
            do{
            	addressList = coder.getFromLocation(lat, lng, 1);
            }
            while ((++c < 10) && addressList != null && (addressList.size() == 0));
            if (addressList == null) {
            	return null;
            }
            
            if(addressList.size() > 0){
            	location = addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return location;
	}
	
	/**
	 * The cast requires the context to be an Activity; any other Context throws
	 * ClassCastException.
	 */
	public static String getEventParameter(Context context){
		return ((Activity)context).getString(R.string.usr);
	}
}
