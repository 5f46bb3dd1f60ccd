/*
 * A quantity picker for the notepad add screen. It takes the starting count from its constructor,
 * keeps it across re-creation in the saved state, and on OK passes the chosen count to the target
 * fragment's changeCount. As in the basket dialog, the wheel index is count - 1. onStart moves the
 * wheel to the count, and the listener updates it.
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
import com.belvifen.exist.other.ExistCountWheelView;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.NotepadAddFragment;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class NotepadAddCountDialog extends DialogFragment implements View.OnClickListener, NetConstants {

	private static final String VALUE = "VALUE";

	private int value;

	private NotepadAddFragment notepadAddFragment;
	private ExistCountWheelView existCountWheelView;
	private ExistActivity activity;

	/**
	 * The system uses this no-argument constructor to re-create the dialog. In that case value
	 * comes from the saved state and the fragment from the target.
	 */
	public NotepadAddCountDialog() {
	}

	/**
	 * count is the current quantity, starting at 1. The wheel index is count - 1. The fragment is
	 * the target, so it is found again when the system re-creates the dialog.
	 */
	public NotepadAddCountDialog(NotepadAddFragment notepadAddFragment, int count) {
		this.notepadAddFragment = notepadAddFragment;
		this.value = count;
		setTargetFragment(notepadAddFragment, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (ExistActivity) getActivity();
		// The constructor's field is lost on re-creation, but the target fragment is restored, so
		// the fragment is read again here.
		notepadAddFragment = (NotepadAddFragment) getTargetFragment();
		// On first creation the bundle is null and the constructor's count remains. After
		// re-creation the saved count is used.
		if (savedInstanceState != null)
			value = savedInstanceState.getInt(VALUE);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the latest count, including changes made on the wheel, so it is restored in
		// onCreate.
		outState.putInt(VALUE, value);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getDialog().setTitle(R.string.count);

		View v = inflater.inflate(R.layout.dialog_basket_count, null);

		if (v != null) {
			v.findViewById(R.id.okButton).setOnClickListener(this);
			v.findViewById(R.id.cancelButton).setOnClickListener(this);

			existCountWheelView = (ExistCountWheelView) v.findViewById(R.id.basketCountWheelView);
			existCountWheelView.init(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Index 0 gives a count of 1.
					value = newValue + 1;
				}
			});
			BasketCountAdapter basketCountAdapter = new BasketCountAdapter(getActivity());
			existCountWheelView.setViewAdapter(basketCountAdapter);
		}

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		// A count of 4 selects index 3, without animation. The wheel exists at this point because
		// onCreateView has already run.
		existCountWheelView.setCurrentItem(value - 1, false);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.okButton:
				dismiss();
				// No count is delivered to a fragment that has been detached.
				if (!notepadAddFragment.isDetached())
					notepadAddFragment.changeCount(value);
				break;
			case R.id.cancelButton:
				dismiss();
				break;
		}
	}
}
