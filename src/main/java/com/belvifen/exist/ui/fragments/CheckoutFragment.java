/*
 * Runs the checkout screen. It lays out the basket items, the car optionally attached to the
 * order, a delivery picker and the order button, and it reacts to server responses that come back
 * through updateViews. Each resume requests payment and delivery options, and that response builds
 * the car card, the item rows from the activity's cached basket-for-order response, and the
 * delivery spinner. Picking a delivery starts a set-delivery call, and
 * updateViewsForSetDeliveryResponse then saves the chosen id and reloads the basket, as do product
 * removal and count changes. After activation the cached basket is cleared, a success panel
 * appears and the orders screen opens half a second later.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.DeliveryAdapter;
import com.belvifen.exist.net.activate.ActivateOrderResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.basket.BasketResponse;
import com.belvifen.exist.net.basket_for_order.BasketForOrderReceiver;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.net.basket_for_order.BasketForOrderTask;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.change_product_count.ChangeProductCountResponse;
import com.belvifen.exist.net.get_payments_and_delivery.GetPaymentAndDeliveryResponse;
import com.belvifen.exist.net.remove_product.RemoveProductResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.IntentUtils;
import com.belvifen.exist.other.NoDefaultSpinner;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;

public class CheckoutFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener {
	
	private LinearLayout basketLinearLayout;
	private ScrollView basketScrollView;
	private LinearLayout basketItemsTableLayout;
	private TextView basketTotalTextView;
	private EditText basketCommentEditText;
	private LinearLayout basketCarLinearLayout;
	private CheckBox basketCheckOrderCheckBox;
	private Button checkoutButton;
	private ImageView closeImageView;
	
	private TextView basketEmptyTextView;
	private LinearLayout basketSuccessLinearLayout;
	private TextView basketSuccessTextView;
	private Button goToOrdersButton;
	
	private TextView aboutPaymentTextView;
	
	private NoDefaultSpinner deliverySpinner;
	
	/**
	 * Car id sent with the order. It is null when no car is attached, and an empty string is sent
	 * in its place.
	 */
	private String carId;
	
	private boolean firstCall;
	/**
	 * The delivery id last picked in the spinner or restored from the last purchase. It is written
	 * to preferences once the set-delivery response arrives.
	 */
	private long selectedDeliveryId;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkout, null);
		if (view != null) {
			basketLinearLayout = (LinearLayout) view.findViewById(R.id.basketLinearLayout);
			basketScrollView = (ScrollView) view.findViewById(R.id.basketScrollView);
			basketItemsTableLayout = (TableLayout) view.findViewById(R.id.basketItemsTableLayout);
			basketTotalTextView = (TextView) view.findViewById(R.id.basketTotalTextView);
			
			basketCommentEditText = (EditText) view.findViewById(R.id.basketCommentEditText);
			basketCarLinearLayout = (LinearLayout) view.findViewById(R.id.basketCarLinearLayout);
			basketCheckOrderCheckBox = (CheckBox) view.findViewById(R.id.basketCheckOrderCheckBox);
			
			checkoutButton = (Button) view.findViewById(R.id.checkoutButton);
			closeImageView = (ImageView) view.findViewById(R.id.closeImageView);
			
			basketSuccessTextView = (TextView) view.findViewById(R.id.basketSuccessTextView);
			basketSuccessLinearLayout = (LinearLayout) view.findViewById(R.id.basketSuccessLinearLayout);
			goToOrdersButton = (Button) view.findViewById(R.id.goToOrdersButton);
			
			aboutPaymentTextView = (TextView) view.findViewById(R.id.aboutPaymentTextView);
			
			deliverySpinner = (NoDefaultSpinner) view.findViewById(R.id.deliverySpinner);
		}
		// All four listeners route to onClick, which branches on the view id.
		goToOrdersButton.setOnClickListener(this);
		checkoutButton.setOnClickListener(this);
		basketCheckOrderCheckBox.setOnClickListener(this);
		aboutPaymentTextView.setOnClickListener(this);
		return view;
	}



	@Override
	public void onPause() {
		super.onPause();
		// Closes any soft keyboard opened by the comment field, so it does not stay up on the next
		// screen.
		activity.hideKeyboard();
	}

	@Override
	public void onResume() {
		super.onResume();
    	activity.getSupportActionBar().setTitle(activity.getString(R.string.checkout_));
    	// The rest of the screen is built only after this response arrives, in
    	// updateViewsForGetPaymentAndDeliveryResponse.
    	activity.startGetPaymentAndDeliveryTask(this);
	}

	private void updateRemoveProductViews(RemoveProductResponse response) {
		// The old rows are cleared at once; the list is filled again when the basket-for-order
		// reload answers.
		basketItemsTableLayout.removeAllViews();
		startBasketForOrderTask();
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		// The first four type checks exclude one another. The remove, count-change and null checks
		// are tested separately after them.
		if (response instanceof GetPaymentAndDeliveryResponse) {
			updateViewsForGetPaymentAndDeliveryResponse((GetPaymentAndDeliveryResponse)response);
		} else if (response instanceof BasketResponse) {
		} else if (response instanceof BasketForOrderResponse) {
			updateBasketForOrderViews((BasketForOrderResponse)response);
		} else if (response instanceof ActivateOrderResponse) {
			updateActivateViews((ActivateOrderResponse)response);
		}
		if (response instanceof RemoveProductResponse) {
			updateRemoveProductViews((RemoveProductResponse)response);
		}
		if (response instanceof ChangeProductCountResponse) {
			updateChangeProductCountTaskViews((ChangeProductCountResponse)response);
		}
		// A null response is the success signal sent by updateActivateViews. It hides the basket,
		// shows the success panel and opens the orders screen after 500 ms.
		if (response==null) {
			basketScrollView.setVisibility(View.GONE);
			basketSuccessLinearLayout.setVisibility(View.VISIBLE);
			// A Handler created this way binds to the calling thread's looper, so the delayed call
			// runs on the thread that called updateViews.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.openOrdersFragment();
				}
			}, 500);
		}
	}

	private void updateViews_BasketForOrderResponse(BasketForOrderResponse response) {
		
	}


	private void updateViewsForGetPaymentAndDeliveryResponse(GetPaymentAndDeliveryResponse response) {
		setupCarView();
		// The item rows come from the basket-for-order response cached in the activity, not from
		// this response. That cache must be set before this response arrives.
		updateBasketForOrderViews(activity.getBasketForOrderResponse());
		final DeliveryAdapter deliveryAdapter = new DeliveryAdapter(activity, R.layout.item_delivery, R.layout.item_string48, response.getDelivery());
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemDeliveryView = layoutInflater.inflate(R.layout.item_delivery, null);
		TextView textView = (TextView) itemDeliveryView.findViewById(R.id.textView);
		textView.setText(activity.getString(R.string.not_selected));
		// The prompt row reads "not selected". onClick refuses to order while the spinner still
		// reports isPromptShow.
		deliveryAdapter.setPromptView(itemDeliveryView);
		deliverySpinner.setAdapter(deliveryAdapter);
		final CheckoutFragment fragment = this;
		// The listener is attached in a posted Runnable after the adapter is set. This keeps the
		// selection the spinner reports for a new adapter from being turned into a set-delivery
		// call.
		deliverySpinner.post(new Runnable(){
			@Override
			public void run() {
				deliverySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The row id, not the position, is both sent and stored as the delivery
						// id.
						activity.startSetDeliveryTask(fragment, id);
						selectedDeliveryId=id;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				// If the basket remembers a last purchase, its delivery is preselected, and that
				// selection can start a set-delivery call through the listener just attached.
				// getItemById returns -1 when that id is not among the offered deliveries, and the
				// prompt then stays.
				if (activity.getBasketForOrderResponse().getLastBuyItem() != null) {
					selectedDeliveryId = activity.getBasketForOrderResponse().getLastBuyItem().getDeliveryID();
					int deliveryPosition = deliveryAdapter.getItemById(selectedDeliveryId);
					if (deliveryPosition != -1) {
						deliverySpinner.setSelection(deliveryPosition);
						deliverySpinner.setPromptShow(false);
					}
				}
			}
		});
	}


	private void updateActivateViews(ActivateOrderResponse response) {
		// Clearing the cached basket and then passing null to updateViews triggers the success
		// branch there.
		activity.setBasketForOrderResponse(null);
		updateViews((T) null);
		AppLog.d("ex1st", "response=" + response);
	}


	private void updateChangeProductCountTaskViews(ChangeProductCountResponse response) {
		startBasketForOrderTask();
	}


	private void setupCarView() {
		// The car is read from the activity, so a car chosen on the cars basket screen appears
		// here when this screen is rebuilt.
		CarsResponse.Item item = activity.getCarItemForBasketFragment();
		if (item == null) {
			basketCarLinearLayout.removeAllViews();
			closeImageView.setVisibility(View.GONE);
			carId = null;
		} else {
			carId = item.getCarId();
			
			
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View carView = layoutInflater.inflate(R.layout.item_car, null);
			TextView carNameTextView = (TextView) carView.findViewById(R.id.carNameTextView);
			TextView carVinTextView = (TextView) carView.findViewById(R.id.carVinTextView);
			TextView carYearTextView = (TextView) carView.findViewById(R.id.carYearTextView);
			ImageView carImageView = (ImageView) carView.findViewById(R.id.carImageView);
			ImageView arrowImageView = (ImageView) carView.findViewById(R.id.arrowImageView);
			arrowImageView.setVisibility(View.GONE);
			carNameTextView.setText(item.getTitle());
			carVinTextView.setText("VIN: " + item.getVin());
			carYearTextView.setText(activity.getString(R.string.s_y, item.getYear()));
			activity.getImageLoader().displayImage("http:" + item.getImageUri(), carImageView);
			basketCarLinearLayout.removeAllViews();
			basketCarLinearLayout.addView(carView);
			
			closeImageView.setVisibility(View.VISIBLE);
			closeImageView.setOnClickListener(this);
			basketCarLinearLayout.setOnClickListener(this);
			// The checkbox mirrors whether a car is attached: it is ticked here and unticked when
			// the close icon removes the car.
			basketCheckOrderCheckBox.setChecked(true);
		}		
	}



	private void updateBasketForOrderViews(BasketForOrderResponse response) {
		// An empty item list only hides the scroll view; the old rows and total are left as they
		// were.
		if (response.getItems().size()==0) {
			basketScrollView.setVisibility(View.GONE);
		} else {
			basketScrollView.setVisibility(View.VISIBLE);
			int padding16 = (int) activity.getResources().getDimension(R.dimen.size16);
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			basketItemsTableLayout.removeAllViews();
			for (int i = 0; i < response.getItems().size(); i++) {
				// A one-pixel light grey divider with size16 side margins goes between rows, so
				// three items get two dividers.
				if (i != 0) {
					View line = new View(activity);
					line.setBackgroundColor(Color.LTGRAY);
					basketItemsTableLayout.addView(line);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
					layoutParams.setMargins(padding16, 0, padding16, 0);
					line.setLayoutParams(layoutParams);
				}
				final BasketForOrderResponse.Item item = response.getItems().get(i);
				View basketItemView = layoutInflater.inflate(R.layout.item_checkout, null);
				basketItemView.setClickable(true);
				TextView basketItemStatusTextView = (TextView) basketItemView.findViewById(R.id.basketItemStatusTextView);
				TextView basketItemNameTextView = (TextView) basketItemView.findViewById(R.id.basketItemNameTextView);
				final TextView basketItemCountText = (TextView) basketItemView.findViewById(R.id.basketItemCountText);
				TextView basketItemPriceTextView = (TextView) basketItemView.findViewById(R.id.basketItemPriceTextView);
				basketItemStatusTextView.setText(item.getCatalogName() + " " + item.getPartNumber());
				basketItemNameTextView.setText(item.getDescription());
				basketItemPriceTextView.setText(ExistUtils.addSpace(item.getPrice()));

				firstCall = true;
				basketItemCountText.setText(item.getCount() + "");
				basketItemsTableLayout.addView(basketItemView);
			}
			basketItemsTableLayout.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			basketTotalTextView.setText(ExistUtils.addSpace(response.getTotal()));
			if (response.getLastBuyItem() != null) {
			}
		}
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeImageView:{
			activity.setCarItemForBasketFragment(null);
			setupCarView();
			basketCheckOrderCheckBox.setChecked(false);
			break;
		}
		case R.id.checkoutButton:{
			// The checks run in order: network, delivery chosen, then canOrder. The first failure
			// shows its message and stops.
			if (!ExistUtils.internetAvailable(activity)) {
				ExistUtils.showErrorCrouton(activity, R.string.error_network_connect);
				return;
			}
			if (deliverySpinner.isPromptShow()) {
				ExistUtils.showErrorCrouton(activity, R.string.select_delivery);
				return;
			}
			if (canOrder()) {
				// The analytics event is sent before the activation request starts, so it is
				// recorded whatever the activation result.
				sendActivateOrderEvent(IntentUtils.getEventParameter(getActivity()), getEventData());
				activity.startActivateOrderTask(CheckoutFragment.this, carId == null ? "" : carId, basketCommentEditText.getText().toString(), false, activity.getBasketForOrderResponse().getToken());
			} else {
				ExistUtils.showMultilineCrouton(activity, activity.getString(R.string.cannot_order), activity.getBasketForOrderResponse().getMessage());
			}
			break;
		}
		case R.id.aboutPaymentTextView:{
			activity.openPaymentsFragment();
			break;
		}
		// Both the checkbox and the car card open the car picker; the checkbox state is set again
		// by setupCarView when this screen is rebuilt.
		case R.id.basketCheckOrderCheckBox:
		case R.id.basketCarLinearLayout:{
			activity.openCarsBasketFragment();
			break;
		}
		case R.id.goToOrdersButton:{
			activity.openOrdersFragment();
			break;
		}
		default:
			break;
		}
	}

	private void startBasketForOrderTask() {
		// This reload uses a receiver bound to this fragment, so its result comes back through
		// updateViews.
		BasketForOrderTask basketForOrderTask = new BasketForOrderTask(activity, new BasketForOrderReceiver(activity, this));
		basketForOrderTask.execute(new Params[0]);
	}
	
	
	public void sendActivateOrderEvent(String parameter, String eventData) {
		String eventName = getActivity().getString(R.string.activate_order_string);
		ExistUtils.sendFlurryEvent(eventName, parameter, eventData);
	}

	
	
	public void updateViewsForSetDeliveryResponse() {
		// The delivery id is saved only once the set-delivery response has arrived, and then the
		// basket is reloaded through the activity.
		activity.getPreferences().setSelectedDeliveryId(selectedDeliveryId);
		activity.startBasketForOrderTask(this);
	  }
	
	/**
	 * Ordering is allowed only when the basket's canOrder flag is set, every item is valid and bit
	 * 0 of the order flags is 1. For example, flags 6 (binary 110) give bit 0 = 0, so the result
	 * is false even with all items valid; flags 5 give true.
	 */
	public boolean canOrder() {
		boolean canOrder = false;
		if (activity.getBasketForOrderResponse().isCanOrder()) {
			for (int i = 0; i < activity.getBasketForOrderResponse().getItems().size(); i++) {
				BasketForOrderResponse.Item item = activity.getBasketForOrderResponse().getItems().get(i);
				if (!item.isValid()) {
					return canOrder;
				}
			}
			int orderBit = getBit(activity.getBasketForOrderResponse().getOrderFlags(), 0);
			if (orderBit != 0) {
				canOrder = true;
			}
		}
		return canOrder;
	}
	
	/**
	 * Returns bit k of n, counting from the least significant bit. For n = 5 and k = 2, (5 >> 2) &
	 * 1 = 1.
	 */
	int getBit(int n, int k) {
		return (n >> k) & 1;
	}
}
