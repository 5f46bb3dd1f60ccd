/*
 * Lets the user choose a quantity for a basket item on a wheel and hands the result to the
 * activity's count-change task. newInstance puts the item into the fragment arguments as a
 * Serializable, and onCreate reads it back along with the basket fragment from the activity. value
 * holds the count starting at 1, while the wheel index is value - 1. onCreate sets it from the
 * item, onStart moves the wheel to it, and the listener tracks the user's changes.
 */
package com.belvifen.exist.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.BasketCountAdapter;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.other.ExistCountWheelView;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BasketFragment;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class BasketCountDialog extends DialogFragment implements android.view.View.OnClickListener, NetConstants {

	private int value;

	private BasketFragment basketFragment;
	BasketForOrderResponse.Item item;

	private static final String ITEM = "ITEM";

	private ExistCountWheelView existCountWheelView;

	private ExistActivity activity;

	public static BasketCountDialog newInstance(BasketFragment basketFragment, BasketForOrderResponse.Item item) {
		BasketCountDialog basketCountDialog = new BasketCountDialog();
		Bundle args = new Bundle();
		// Keeping the item in the arguments lets it survive when the system re-creates the
		// fragment.
		args.putSerializable(ITEM, item);
		basketCountDialog.setArguments(args);
		return basketCountDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (ExistActivity) getActivity();

		if (getArguments() != null) {
			basketFragment = activity.getBasketFragment();
			item = (BasketForOrderResponse.Item) getArguments().getSerializable(ITEM);
		}

		// Arguments must have been set through newInstance, or item is null here. The starting
		// count is the item's current count.
		value = item.getCount();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getDialog().setTitle(R.string.count);

		// Shares its layout and wheel setup with NotepadAddCountDialog.
		View v = inflater.inflate(R.layout.dialog_basket_count, null);

		if (v != null) {
			v.findViewById(R.id.okButton).setOnClickListener(this);
			v.findViewById(R.id.cancelButton).setOnClickListener(this);

			existCountWheelView = (ExistCountWheelView) v.findViewById(R.id.basketCountWheelView);
			existCountWheelView.init(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Wheel index to count: index 2 gives 3.
					value = newValue + 1;
				}
			});
			// The adapter supplies the labels for the wheel entries.
			BasketCountAdapter basketCountAdapter = new BasketCountAdapter(getActivity());
			existCountWheelView.setViewAdapter(basketCountAdapter);
		}

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStart runs after onCreateView, so the wheel exists. Count to index: count 1 selects the
		// first item, without animation.
		existCountWheelView.setCurrentItem(value - 1, false);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.okButton:
				dismiss();
				// The count is sent as a string, so a count of 3 becomes "3".
				activity.startChangeProductCountTask(basketFragment, item, "" + value);
				break;
			case R.id.cancelButton:
				dismiss();
				break;
		}
	}
}
