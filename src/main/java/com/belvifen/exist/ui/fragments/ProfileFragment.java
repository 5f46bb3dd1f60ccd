/*
 * Shows the user's profile screen: personal data, the office nearest to the user's location (or
 * the user's own office when no location is known), the assigned manager with call, contact and
 * mail actions, and balance rows. Loading runs as a chain through updateViews. Each handled
 * response fills its block, then either starts the task for the next missing response or replays
 * the one already cached on the host activity, in the order profile, offices, manager, balance.
 * onResume enters the chain at the first missing step, and a cars response re-enters it from the
 * cached profile. The distances map is shared between the offices branch and the sort comparator.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.balance.BalanceResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.manager.ManagerResponse;
import com.belvifen.exist.net.offices.OfficesResponse;
import com.belvifen.exist.net.profile.ProfileResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.IntentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ProfileFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener{

	private LinearLayout carsLinearLayout;
	private TextView officeTitleTextView, officeAddressTextView, officeDistanceTextView, 
		managerPostTextView, managerNameTextView, managerEmailTextView;
    private TextView fioTextView, emailTextView, phoneTextView, deliveryTextView, changePersonalDataTextView;

    private LinearLayout managerLinearLayout;
    private LinearLayout managerPhoneLinearLayout;
    private ImageView managerImageView;
    private ImageView addToContactsImageView;
    private LinearLayout balanceLinearLayout;

    /**
     * Filled only in the offices branch when a location is known, keyed by office id with meters
     * from Location.distanceBetween. The sort comparator reads it, so it must hold every office id
     * before sorting.
     */
    private HashMap<Integer, Float> distances; // расстояния от разных офисов до местоположения пользователя
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Hands the host activity a reference to this fragment.
		activity.setProfileFragment(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_profile, null);
		
		if(view != null){
			carsLinearLayout = (LinearLayout) view.findViewById(R.id.carsLinearLayout);
			officeTitleTextView = (TextView) view.findViewById(R.id.officeTitleTextView);
			officeAddressTextView = (TextView) view.findViewById(R.id.officeAddressTextView);
			officeDistanceTextView = (TextView) view.findViewById(R.id.officeDistanceTextView);
			managerImageView = (ImageView) view.findViewById(R.id.managerImageView);
			managerPostTextView = (TextView) view.findViewById(R.id.managerPostTextView);
			managerNameTextView = (TextView) view.findViewById(R.id.managerNameTextView);
			managerEmailTextView = (TextView) view.findViewById(R.id.managerEmailTextView);
			managerPhoneLinearLayout = (LinearLayout) view.findViewById(R.id.managerPhoneLinearLayout);
			addToContactsImageView = (ImageView) view.findViewById(R.id.addToContactsImageView);
			managerLinearLayout = (LinearLayout) view.findViewById(R.id.managerLinearLayout);
			// Taps on the manager block, the manager email and the change-data text all go through
			// the same onClick switch below.
			managerLinearLayout.setOnClickListener(this);
			balanceLinearLayout = (LinearLayout) view.findViewById(R.id.balanceLinearLayout);
			fioTextView = (TextView) view.findViewById(R.id.fioTextView);
			emailTextView = (TextView) view.findViewById(R.id.emailTextView);
			phoneTextView = (TextView) view.findViewById(R.id.phoneTextView);
			deliveryTextView = (TextView) view.findViewById(R.id.deliveryTextView);
			changePersonalDataTextView = (TextView) view.findViewById(R.id.changePersonalDataTextView);

            emailTextView.setOnClickListener(this);
            managerEmailTextView.setOnClickListener(this);
            changePersonalDataTextView.setOnClickListener(this);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		activity.showMenuActionBar(true);
		
		// Starts the chain at the first response not yet cached; each later step is reached
		// through updateViews when that response is handled.
		if(activity.getProfileResponse() == null){
			activity.startProfileTask(this, false);
		}else if(activity.getCarsResponse("1") == null){
			// Its answer ends the loading: the rest of the chain may come from the cache alone.
			activity.startCarsTask(this, "1", "10", true);
		}else if(activity.getManagerResponse() == null){
			activity.startManagerTask(this, false);
		}else if(activity.getBalanceResponse() == null){
			activity.startBalanceTask(this);
		}else{
			// Everything is cached. The profile replay alone already cascades through offices,
			// manager and balance, and the calls after it draw those blocks again from the same
			// data.
			updateViews((T) activity.getProfileResponse());
            updateViews((T) activity.getCarsResponse("1"));
            updateViews((T) activity.getManagerResponse());
            updateViews((T) activity.getBalanceResponse());
		}
		
		activity.getSupportActionBar().setTitle(activity.getString(R.string.personal));
	}
	
	@Override
	public void updateViews(final T response) {
		super.updateViews(response);
		
		if(response instanceof ProfileResponse){
			ProfileResponse profileResponse = (ProfileResponse) response;
			fioTextView.setText(profileResponse.getDisplayName());
			emailTextView.setText(profileResponse.getEmail());
			phoneTextView.setText(profileResponse.getPhoneMobile());
			deliveryTextView.setText(profileResponse.getDeliveryAddress());
			
			// The office block can fall back to the profile's office id, so offices are loaded or
			// replayed only after the profile fields are set.
			if(activity.getOfficesResponse() == null){
				activity.startOfficesTask(this);
			}else{
				updateViews((T) activity.getOfficesResponse());
			}

		// офисы
		}else if(response instanceof OfficesResponse){
			if(activity.getMyLocation() != null){ // геолокация удалась, получаем ближайший офис
				ArrayList<OfficesResponse.Item> items = activity.getOfficesResponse().getItems();
				// Rebuilt on each pass, so distances from an earlier location do not linger.
				distances = new HashMap<Integer, Float>(items.size());
				
				// расчет расстояний от пользователя до офисов
				Float distanceFloat;
				for (int i = 0; i < items.size(); i++) {
					OfficesResponse.Item item = items.get(i);
					
					// Location.distanceBetween writes the distance in meters to index 0 and
					// bearings after it; only the first slot is read.
					float[] resultArray = new float[99];
					Location.distanceBetween(activity.getMyLocation().getLatitude(), 
							activity.getMyLocation().getLongitude(), item.getLat(), item.getLng(), resultArray);
										
					distanceFloat = resultArray[0];
					distances.put(item.getId(), distanceFloat);
				}
				
				// сортируем офисы по расстоянию до пользователя, первый - ближайший
				sortItemsByDistance(items);
				// After the ascending sort, index 0 is the nearest office; an empty office list
				// makes this get throw IndexOutOfBoundsException.
				OfficesResponse.Item nearestOffice = items.get(0);

                // сохраняем ближайший к пользователю офис
                activity.setNearestOfficeId(nearestOffice.getId());

                // вывод ближайшего офиса
                distanceFloat = distances.get(nearestOffice.getId());
                // For example, 4200 m is shown from 4.2 in the km format; see getDistanceString.
                String distanceString = getDistanceString(distanceFloat);
                officeAddressTextView.setText(nearestOffice.getAddress());
                officeDistanceTextView.setText(distanceString);

                // Buckets the title: 2400 m gives the 3 km text, 4200 m the 7 km text, and at 7000
                // m or more the title keeps whatever it showed before.
                if(distanceFloat < 3000){
                    officeTitleTextView.setText(activity.getResources().getString(R.string.near_than) + " " + 3 + " км");
                }else if(distanceFloat < 7000){
                    officeTitleTextView.setText(activity.getResources().getString(R.string.near_than) + " " + 7 + " км");
                }
			}else{ // геолокация не была определена
                // Without a location, the user's own office is looked up by the profile's office
                // id. If no office matches, the address text is left as it was while the distance
                // still reads unknown.
                OfficesResponse.Item myOffice = activity.getOfficesResponse().getItemById(activity.getProfileResponse().getOfficeId());
                String unknownDistance = activity.getString(R.string.unknown);

                if (myOffice != null) { // адрес офиса пользователя
                    officeAddressTextView.setText(myOffice.getAddress());
                }

                officeDistanceTextView.setText(unknownDistance);
            }

            // чтобы адрес офиса и расстояние уложились в экран, меняем размер шрифта
            officeAddressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.font_size_14));
            // Applied in both branches: both views take the full width of their parent and wrap to
            // their content height.
            officeAddressTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            officeDistanceTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The cast expects the address view's parent to be a LinearLayout; its horizontal
            // padding becomes the size8 dimension and its vertical padding zero.
            int padding8 = activity.getResources().getDimensionPixelSize(R.dimen.size8);
            ((LinearLayout) officeAddressTextView.getParent()).setPadding(padding8, 0, padding8, 0);

            // Next link of the chain: the manager is loaded, or replayed from cache.
            if(activity.getManagerResponse() == null){
                activity.startManagerTask(this);
            }else{
                updateViews((T) activity.getManagerResponse());
            }

        }else if(response instanceof CarsResponse){
			// The cached profile fills the profile and office blocks and goes on to the manager.
			if(activity.getProfileResponse() != null){
				updateViews((T) activity.getProfileResponse());
			}else if(activity.getManagerResponse() == null){
				activity.startManagerTask(this);
			}else{
				updateViews((T) activity.getManagerResponse());
			}
		
		}else if(response instanceof ManagerResponse){
			ManagerResponse managerResponse = (ManagerResponse) response;
			
			// The scheme "http:" is prepended to the returned image URI before the loader fetches
			// it into the manager image.
			activity.getImageLoader().displayImage("http:" + managerResponse.getImageUri(), managerImageView);
			managerNameTextView.setText(managerResponse.getName());

            // Cleared first so that replaying a cached manager response does not append a second
            // set of phone rows.
            managerPhoneLinearLayout.removeAllViews();
            int margins5dip = (int) activity.getResources().getDimension(R.dimen.phonePadding);
            // For example, "111, 222" and "111,222" both give ["111", "222"].
            String[] phoneSplit = managerResponse.getPhone().split(",[\\s]?"); // split по "," и пробелу
            // For example, "111;222" gives ["111", "222"]; a string with neither separator stays
            // as one entry.
            if(phoneSplit.length == 1){ // если не получилось разбить "," и пробелу, разбиваем по ";"
                phoneSplit = managerResponse.getPhone().split(";");
            }

			for (int i = 0; i < phoneSplit.length; i++) {
                // Captured as a final local so each row's click listener dials its own number.
                final String phone = phoneSplit[i];
				TextView phoneTextView = new TextView(activity);
				phoneTextView.setText(phoneSplit[i]);
				phoneTextView.setTextColor(activity.getResources().getColor(R.color.text_main_blue));
				phoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.normal_text_size));
				phoneTextView.setPadding(0, margins5dip, 0, margins5dip);
				phoneTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				phoneTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.doCall(activity, phone);
                    }
                });
				managerPhoneLinearLayout.addView(phoneTextView);
			}

            // All split numbers and the manager name are passed to the activity's addContact when
            // the icon is tapped.
            final String[] finalPhoneSplit = phoneSplit;
            final String managerName = managerResponse.getName();
            addToContactsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.addContact(managerName, finalPhoneSplit);
                }
            });

            managerEmailTextView.setText(managerResponse.getEmail());

            // Last link of the chain: the balance is loaded, or replayed from cache.
            if(activity.getBalanceResponse() == null){
                activity.startBalanceTask(this);
            }else{
                updateViews((T) activity.getBalanceResponse());
            }
		
		}else if(response instanceof BalanceResponse){
			BalanceResponse balanceResponse = (BalanceResponse) response;
			// 5 dp converted to pixels with the current display density, used as the vertical
			// padding of each row.
			int margins5dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
			
			// Cleared first so a replayed balance response replaces the rows instead of adding to
			// them.
			balanceLinearLayout.removeAllViews();
			
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each item is a pair: index 0 is the title, index 1 the amount text.
			for (int i = 0; i < balanceResponse.getItems().length; i++) {
				View view = inflater.inflate(R.layout.item_balance, null);

				TextView balanceTitleTextView = (TextView) view.findViewById(R.id.balanceTitleTextView);
				TextView balanceMoneyTextView = (TextView) view.findViewById(R.id.balanceMoneyTextView);
				
				balanceTitleTextView.setText(balanceResponse.getItems()[i][0]);
				balanceMoneyTextView.setText(balanceResponse.getItems()[i][1]);
				balanceTitleTextView.setTextColor(Color.BLACK);
				
				// A title containing "долг" in any letter case colors the amount with red_debt;
				// all other titles use the main blue.
				if(balanceResponse.getItems()[i][0].toLowerCase().contains("долг")){
					balanceMoneyTextView.setTextColor(activity.getResources().getColor(R.color.red_debt));
				}else{
					balanceMoneyTextView.setTextColor(activity.getResources().getColor(R.color.text_main_blue));
				}
				
				balanceTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.normal_text_size));
				balanceMoneyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.normal_text_size));
				
				// Every row except the last gets the gray bottom line, so with three items rows 0
				// and 1 are underlined and row 2 is not.
				if(i != balanceResponse.getItems().length - 1) view.setBackgroundResource(R.drawable.gray_line_under_1px);
				view.setPadding(0, margins5dip, 0, margins5dip);
				
				balanceLinearLayout.addView(view);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.changePersonalDataTextView:
                // Only the offline case is handled: without a connection an error crouton is
                // shown, otherwise the tap does nothing in this method.
                if(!ExistUtils.internetAvailable(activity)){
                    ExistUtils.showErrorCrouton(activity, R.string.error_network_connect);
                }

                break;
			case R.id.managerLinearLayout:
				activity.openManagerFragment();
				break;
            case R.id.managerEmailTextView:
                try {
                    // Opens email to the address currently shown, with empty subject and body; any
                    // exception is logged under the tag ex1st and swallowed.
                    IntentUtils.openEmail(activity, managerEmailTextView.getText().toString(), "", "");
                } catch (Exception e) {
                    Log.d("ex1st", "openEmail error:" + e.getMessage());
                }

                break;
			default:
				break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.profile, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.logoutItem:
				// Logs out the stored user id before returning to the main screen.
				activity.logout(activity.getStoredUserId());
				activity.openMainFragment(true);
				break;

			default:
				break;
		}
		
		// Returns true for every item, including ones not handled above.
		return true;
	}

    /**
     * Picks the unit at 1000 m: 2500 m passes 2.5 to the distance_km format, and 850 m passes
     * 850.0 to distance_m. A null argument throws on unboxing.
     */
    public String getDistanceString(Float distanceFloat) {
        String distanceString;
        if(distanceFloat >= 1000.0f){
            distanceString = String.format(activity.getString(R.string.distance_km), distanceFloat / 1000f);
        }else{
            distanceString = String.format(activity.getString(R.string.distance_m), distanceFloat);
        }
        return distanceString;
    }

    // сортировка
    private void sortItemsByDistance(ArrayList<OfficesResponse.Item> items){
        // Ascending by the meters stored in distances, so the list is reordered in place, nearest
        // first.
        Collections.sort(items, new Comparator<OfficesResponse.Item>() {
            @Override
            public int compare(OfficesResponse.Item lhs, OfficesResponse.Item rhs) {
                return distances.get(lhs.getId()).compareTo( distances.get(rhs.getId()) );
            }
        });
    }

    /**
     * Redraws the office block from cached offices, which also continues to the manager and
     * balance, or loads offices first if none are cached.
     */
    public void updateGeoViews() {
        if(activity.getOfficesResponse() == null){
            activity.startOfficesTask(this);
        }else{
            updateViews((T) activity.getOfficesResponse());
        }
    }
}
