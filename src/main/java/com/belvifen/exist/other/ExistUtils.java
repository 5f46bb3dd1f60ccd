/*
 * Collects static helpers used across the app's screens. They parse server date strings and price
 * strings, show toasts, yes/no dialogs and custom croutons, place markers on a Google map and move
 * its camera, size a list view to its content, check connectivity, send analytics events and start
 * animations. The methods share no state apart from the public SQLDateFormat field, so they can be
 * called in any order. The toast helpers and the dialog helper show nothing while the activity is
 * finishing, and all four showErrorCrouton overloads pass their work to showMultilineCrouton.
 */
package com.belvifen.exist.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.offices.OfficesResponse;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.ExistApplication;
import com.evtato.android.commons.log.AppLog;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExistUtils implements NetConstants{

	
	/**
	 * SimpleDateFormat pattern with year-month-day and 24-hour time. It is public and not final,
	 * so any caller can reassign it.
	 */
	public static String SQLDateFormat = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Compiles a new Pattern on every call, so callers can compile it once and pass it to getDate
	 * or parseDate. Group 1 captures the digits before the plus sign and group 2 the digits after
	 * it; for example, "/Date(1500+0300)/" gives 1500 and 0300.
	 */
	public static Pattern getDatePattern(){
		return Pattern.compile("/Date\\((\\d+)\\+(\\d+)\\)/");
		 
	}
	
	/**
	 * Resolves the string resource and passes it to the String overload, so the same Activity and
	 * finishing checks apply.
	 */
	public static void showToastMsg(Context context, Resources resources, int strId, int duration){
		String message = resources.getString(strId);
		showToastMsg(context, resources, message, duration);
	}
	
	/**
	 * Shows the toast only when the context is an Activity that is not finishing; any other
	 * Context type is ignored. The toast sits at the bottom centre, raised by a 100-pixel y
	 * offset.
	 */
	public static void showToastMsg(Context context, Resources resources, String message, int duration){
		if(context instanceof Activity){
			if(((Activity)context).isFinishing()){
				return;
			}
			Toast toast = Toast.makeText(context, message, duration);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 100);
			toast.show();	
		}
	}
	
	/**
	 * Makes the same checks as showToastMsg, but anchors the toast at the top centre with a
	 * 200-pixel y offset.
	 */
	public static void showToastMsgTop(Context context, Resources resources, String message, int duration){
		if(context instanceof Activity){
			if(((Activity)context).isFinishing()){
				return;
			}
			Toast toast = Toast.makeText(context, message, duration);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 200);
			toast.show();	
		}
	}
	
	public static void showToastMsgTop(Context context, Resources resources, int strId, int duration){
		String message = resources.getString(strId);
		showToastMsgTop(context, resources, message, duration);
	}
	
	/**
	 * Returns null for a null string or for one the pattern doesn't match. Otherwise group 1 is
	 * read as epoch milliseconds and formatted as day.month.year in the device's default time
	 * zone; group 2 is not read. A group 1 too large for a long makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public static String getDate(String dateString, Pattern datePattern){
		String result = null;
		if(dateString != null){
			String shortDateFormat = "dd.MM.yyyy";
			DateFormat df = new SimpleDateFormat(shortDateFormat);
			Matcher matcher = datePattern.matcher(dateString);
			if (matcher.find()) {
				String unixtimestampStr = matcher.group(1);
				long unixtimestamp = Long.parseLong(unixtimestampStr);
				Date date = new Date(unixtimestamp);
				result = df.format(date);
			}
		}
		return result;
	}
	
	/**
	 * Matches the same way as getDate but returns the Date itself, or null when the input is null
	 * or doesn't match.
	 */
	public static Date parseDate(String dateString, Pattern datePattern){
		if(dateString != null){
			Matcher matcher = datePattern.matcher(dateString);
			if (matcher.find()) {
				String unixtimestampStr = matcher.group(1);
				long unixtimestamp = Long.parseLong(unixtimestampStr);
				return new Date(unixtimestamp);
			}
		}
		return null;
	}
	
	/**
	 * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
	 * threads. An invalid pattern throws IllegalArgumentException.
	 */
	public static String createDateString(Date date, String buildDateFormat){
		DateFormat df = new SimpleDateFormat(buildDateFormat);
		return df.format(date);
	}
	
	/**
	 * Keeps only digits and commas, then turns commas into dots: "12 345,50 USD" becomes
	 * "12345,50", then "12345.50", which parses as 12345.5. A dot in the input is removed, so
	 * "12.50" parses as 1250.0. Input with no digits throws NumberFormatException.
	 */
	public static float parsePrice(String stringPrice){
		return Float.parseFloat(stringPrice
                .replaceAll("[^\\d,]", "").replace(",","."));
	}
	
	/**
	 * Returns what is left after removing digits, commas and whitespace; for example, "12 345,50
	 * USD" gives "USD". A dot in the price stays in the result.
	 */
	public static String getCurrency(String stringPrice){
		return stringPrice.replaceAll("[\\d,\\s]", "");
	}
	
	/**
	 * Inserts a space before the currency part, found the same way as in getCurrency: "100USD"
	 * becomes "100 USD". An input that already has the space, "100 USD", becomes "100  USD" with
	 * two spaces, and every occurrence of the currency text is replaced.
	 */
	public static String addSpace(String stringPrice){
		String currency = stringPrice.replaceAll("[\\d,\\s]", "");
		if (!currency.isEmpty())
			stringPrice = stringPrice.replace(currency, " " + currency);
		return stringPrice;
	}
	
	/**
	 * Uses the system Yes and No labels. Either listener may be null, in which case the button
	 * only dismisses the dialog. The dialog is always created, but it is shown only while the
	 * activity is not finishing.
	 */
	public static void showYesNoMessage(Activity activity, int msgId, int titleMsgId, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		

		builder.setTitle(titleMsgId);
		builder.setMessage(activity.getString(msgId));
		builder.setPositiveButton(android.R.string.yes, yesListener);
		builder.setNegativeButton(android.R.string.no, noListener);
		AlertDialog alertDialog = builder.create();
		if(!activity.isFinishing()){
			alertDialog.show();			
		}
	}
	
	/**
	 * Posts the camera move 50 ms later on a Handler bound to the calling thread's Looper, so this
	 * must be called from a thread that has one, such as the main thread. newLatLngBounds with
	 * padding throws while the map has no size yet; each failure is logged and another attempt is
	 * scheduled 50 ms later, with no limit on attempts. mapPadding is a dimension resource id,
	 * converted to pixels on every attempt.
	 */
	public static void tryMoveCamera(final Context context, final LatLngBounds bounds, final GoogleMap gMap, final int mapPadding) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 
											context.getResources().getDimensionPixelSize(mapPadding)));
				} catch(Exception e) {
					AppLog.d("ex1st", "moveCamera exception: " + e.getMessage());
					tryMoveCamera(context, bounds, gMap, mapPadding);
				}
			}
		}, 50);
	}
	
	/**
	 * Places a marker at the item's coordinates, titled with its address; a null icon leaves the
	 * map's default marker.
	 */
	public static void addMarker(Context context, GoogleMap googleMap, OfficesResponse.Item item, BitmapDescriptor markerIcon){
		MarkerOptions markerOptions;
		if(markerIcon != null){
			markerOptions = new MarkerOptions().position(new LatLng(item.getLat(), item.getLng())).title(item.getAddress()).icon(markerIcon);
		}else{
			markerOptions = new MarkerOptions().position(new LatLng(item.getLat(), item.getLng())).title(item.getAddress());
		}
		googleMap.addMarker(markerOptions);
	}
	
	/**
	 * After adding the marker, sets the map-wide info window click listener. This replaces any
	 * earlier listener and applies to every marker on the map, not only this one.
	 */
	public static void addMyMarker(GoogleMap googleMap, double lat, double lng, String marker, BitmapDescriptor markerIcon, GoogleMap.OnInfoWindowClickListener markerClickListener){
		MarkerOptions markerOptions;
		if(markerIcon != null){
			markerOptions = new MarkerOptions().position(new LatLng(lat, lng)).title(marker).icon(markerIcon);
		}else{
			markerOptions = new MarkerOptions().position(new LatLng(lat, lng)).title(marker);
		}
		googleMap.addMarker(markerOptions);
		googleMap.setOnInfoWindowClickListener(markerClickListener);
	}
	
	/**
	 * Measures each adapter row at exactly the given width with unbounded height and sums the
	 * heights. It then sets the list height to that sum plus one divider per row: 3 rows of 40 px
	 * with 2 px dividers give 120 + 6 = 126 px. Each row view is built fresh because convertView
	 * is null. The list must already have layout params, and a null adapter throws
	 * NullPointerException.
	 */
	public static void setTotalHeightOfListView (ListView mListView, int screenWidth) {

	    ListAdapter mAdapter = mListView.getAdapter();

	    int totalHeight = 0;

	    for (int i = 0; i < mAdapter.getCount(); i++) {
	        View mView = mAdapter.getView(i, null, mListView);

	        mView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), 
		    		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	        totalHeight += mView.getMeasuredHeight();
	        AppLog.d("HEIGHT_" + i, String.valueOf(totalHeight));
	    }

	    ViewGroup.LayoutParams params = mListView.getLayoutParams();
	    params.height = totalHeight + (mListView.getDividerHeight() * (mAdapter.getCount()));
	    mListView.setLayoutParams(params);
	    mListView.requestLayout();

	}
	
	/**
	 * Converts density-independent pixels to pixels for the current display; for example, 10 dp at
	 * a density of 2.0 gives 20.0.
	 */
	public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
	
	/**
	 * Returns true only when an active network exists and reports CONNECTED. The app needs the
	 * ACCESS_NETWORK_STATE permission for this call.
	 */
	public static boolean internetAvailable(Context context){
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}
	
	/**
	 * Walks two levels into the decor view, and shows nothing if the window is null or either
	 * level has no children. A null message becomes empty text, and the message is rendered as
	 * HTML. Any queued crouton is cancelled before this one is shown, so only the latest message
	 * remains.
	 */
	public static void showMultilineCrouton(final Activity activity, String title, String message){
		if(message == null){
			message = "";
		}
		Window window = activity.getWindow();
		if(window != null){
			View decorView = window.getDecorView();
			if(decorView != null && ((ViewGroup)decorView).getChildCount() > 0){
				View someView = ((ViewGroup)decorView).getChildAt(0);
				if(someView != null && ((ViewGroup)someView).getChildCount() > 0){
					View contentView = ((ViewGroup)someView).getChildAt(0);
					LayoutInflater inflater = activity.getLayoutInflater();
					final View customView = inflater.inflate(R.layout.crouton_layout, null);
					TextView croutonTitleTextView = (TextView)customView.findViewById(R.id.croutonTitleTextView);
					TextView croutonMessageTextView = (TextView)customView.findViewById(R.id.croutonMessageTextView);
					LinearLayout croutonLinearLayout = (LinearLayout)customView.findViewById(R.id.croutonLinearLayout);
					ViewGroup.LayoutParams croutonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					croutonLinearLayout.setLayoutParams(croutonLayoutParams);
					if(activity instanceof ExistActivity){
						croutonTitleTextView.setTypeface(((ExistActivity)activity).robotoRegular);
						croutonMessageTextView.setTypeface(((ExistActivity)activity).robotoRegular);
					}
					croutonTitleTextView.setText(title);
					croutonMessageTextView.setText(Html.fromHtml(message));
					Crouton.cancelAllCroutons();
					final Crouton crouton = Crouton.make(activity, customView);
					
					// Returns true for every event, so this view keeps receiving the whole
					// gesture; only a drag (ACTION_MOVE) hides the crouton.
					customView.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_MOVE){
								crouton.hide();
							}
							return true;
						}
					});
					crouton.show();
				}		
			}
		}
	}
	
	/**
	 * The error overloads use the R.string.error title unless a title is passed. The String
	 * overload that takes a title expects the message before the title.
	 */
	public static void showErrorCrouton(Activity activity, String message){
		showMultilineCrouton(activity, activity.getResources().getString(R.string.error), message);
	}
	
	public static void showErrorCrouton(Activity activity, int messageId){
		showMultilineCrouton(activity, activity.getString(R.string.error), activity.getString(messageId));
	}
	
	public static void showErrorCrouton(Activity activity, int messageId, int titleId){
		showMultilineCrouton(activity, activity.getString(titleId), activity.getString(messageId));
	}
	
	public static void showErrorCrouton(Activity activity, String message, String title){
		showMultilineCrouton(activity, title, message);
	}
	
	/**
	 * Sends the same event to two trackers. Flurry gets the name with a single parameter-value
	 * pair, and Google Analytics gets the category "<name> category", the name as action and the
	 * value as label. ExistApplication.getTracker() must return a tracker by the time this runs.
	 */
	public static void sendFlurryEvent(String name, String parameter, String value){
		Map<String, String> articleParams = new HashMap<String, String>() {};
	    articleParams.put(parameter, value);
		FlurryAgent.logEvent(name, articleParams);
		Map<String, String> build = new HitBuilders.EventBuilder().setCategory(name + " category").setAction(name).setLabel(value).build();
		ExistApplication.getTracker().send(build);
	}
	
	/**
	 * Loads a new Animation from resources each time and starts it on the view, replacing any
	 * animation the view was already running.
	 */
	public static void startRotateAnimation(Context context, View view) {
		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_center);
		view.startAnimation(rotate);
	}
	
	public static void startShakeAnimation(Context context, View view) {
		final Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		view.startAnimation(shake);
	}
	
}
