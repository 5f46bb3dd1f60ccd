/*
 * Provides a form for creating a notepad entry for a part number, or for editing an existing entry
 * when an item id is set. onCreate restores saved fields. onResume resets the form and either
 * starts a catalog lookup for a preset part number or waits for typing, with a 500 ms delay before
 * each lookup. Catalog results come back through updateViews, which fills the vendor spinner;
 * picking a vendor stores its catalog and product ids and copies its description. The action bar
 * installed in onStart has a ready button that checks the input and starts an add or modify task;
 * the result clears the activity's notepad responses and navigates back. The count is kept as the
 * Integer tag of countTextView, and changeCount writes it.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.StringSpinnerAdapter;
import com.belvifen.exist.adapters.VendorsNotepadAdapter;
import com.belvifen.exist.dialogs.NotepadAddCountDialog;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.catalogs.CatalogsResponse;
import com.belvifen.exist.net.notepad_add.NotepadAddResponse;
import com.belvifen.exist.net.notepad_modify.NotepadModifyResponse;
import com.belvifen.exist.net.producers.ProducersResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.NoDefaultSpinner;
import com.evtato.android.commons.log.AppLog;

import igor.shutrov.LoadingView;

import java.util.ArrayList;

/**
 * The type parameter T is handed to BaseFragment; updateViews picks a handler by the runtime class
 * of each response. Click and text callbacks are routed to this instance.
 */
public class NotepadAddFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener, TextWatcher {

    private LinearLayout articleLinearLayout;
    private EditText descriptionEditText;
    private CarsResponse.Item car;
    private LinearLayout notepadCarLinearLayout;
    private String partNumber;
    private EditText commentEditText;
    private EditText addNoteArticleEditText;
    private TextView countTextView;
    private LinearLayout countLinearLayout;
    private NoDefaultSpinner vendorsSpinner;
    private TextView vendorTextView;
    /**
     * Holds -1 until a vendor is chosen; the ready handler refuses to add an entry while it is -1.
     */
    private long selectedCatalogId;
    private String selectedProductId;
    private Button addNotepadButton;
    private Button modifyNotepadButton;
    /**
     * A non-empty value switches the ready button from the add task to the modify task and changes
     * how the vendor spinner is built.
     */
    private String itemId;
    private Class returnFragmentClass;
    private String vendorName;
    /**
     * Count restored from outside or from saved state; it is shown only after a catalog response
     * with vendors arrives, because onResume resets the display to 0.
     */
    private int count;
    private String comments;
    private TextView carTitleTextView;
    /**
     * Handler and pending Runnable used to delay catalog lookups; only the latest posted Runnable
     * is kept so it can be cancelled.
     */
    private Handler loadHandler;
    private Runnable loadRunnable;
    private LoadingView vendorsLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the "nothing selected" values before restoring, so a fresh instance with no saved
        // state starts with no vendor.
        selectedCatalogId = -1;
        selectedProductId = null;

        if (savedInstanceState != null) {
            // The part number was saved with putSerializable, so it is read back the same way and
            // cast to String.
            partNumber = (String) savedInstanceState.getSerializable("partNumber");
            car = (CarsResponse.Item) savedInstanceState.getSerializable("car");
            selectedCatalogId = savedInstanceState.getLong("selectedCatalogId");
            selectedProductId = savedInstanceState.getString("selectedProductId");
            itemId = savedInstanceState.getString("itemId");
            vendorName = savedInstanceState.getString("vendorName");
            count = savedInstanceState.getInt("count");
            comments = savedInstanceState.getString("comments");
        }

        // A Handler made with no arguments binds to the Looper of the thread running onCreate, so
        // the delayed lookup runs on that same thread.
        loadHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notepad_add, null);

        // Views are bound only when inflation returned a view; every later method assumes these
        // fields are set.
        if (view != null) {
            articleLinearLayout = (LinearLayout) view.findViewById(R.id.articleLinearLayout);
            notepadCarLinearLayout = (LinearLayout) view.findViewById(R.id.notepadCarLinearLayout);
            descriptionEditText = (EditText) view.findViewById(R.id.descriptionEditText);
            commentEditText = (EditText) view.findViewById(R.id.commentEditText);
            countLinearLayout = (LinearLayout) view.findViewById(R.id.countLinearLayout);
            countTextView = (TextView) view.findViewById(R.id.countTextView);
            vendorsSpinner = (NoDefaultSpinner) view.findViewById(R.id.vendorsSpinner);
            vendorTextView = (TextView) view.findViewById(R.id.vendorTextView);
            vendorsLoadingView = (LoadingView) view.findViewById(R.id.vendorsLoadingView);
            carTitleTextView = (TextView) view.findViewById(R.id.carTitleTextView);
            addNoteArticleEditText = (EditText) view.findViewById(R.id.addNoteArticleEditText);

            // The close and ready buttons live in the custom action bar and get this listener in
            // setActionBar instead.
            countLinearLayout.setOnClickListener(this);
            notepadCarLinearLayout.setOnClickListener(this);
            carTitleTextView.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A car chosen on the car-selection screen is passed through the activity; clearing it
        // afterwards makes each hand-off apply once.
        if (activity.getCarItemForNotepadAddFragment() != null) {
            car = activity.getCarItemForNotepadAddFragment();
            activity.setCarItemForNotepadAddFragment(null);
        }

        ((LinearLayout) countTextView.getParent()).setPadding(descriptionEditText.getPaddingLeft(), 0, descriptionEditText.getPaddingRight(), 0);
        // Lines up the count row and the vendor label with the description field's left and right
        // padding.
        vendorTextView.setPadding(descriptionEditText.getPaddingLeft(), 0, descriptionEditText.getPaddingRight(), 0);

        // Resets the displayed count and its tag to 0 on every resume; the stored count is applied
        // again in updateCatalogsViews.
        changeCount(0);

        // Until the catalog arrives, the spinner holds one empty entry with a "firm" prompt and is
        // not clickable.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("");
        StringSpinnerAdapter stringAdapter = new StringSpinnerAdapter(activity, R.layout.item_string48, R.layout.item_string48, strings);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_spinner_prompt, null);
        TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
        captionTextView.setText(activity.getString(R.string.firm));
        stringAdapter.setPromptView(view);
        vendorsSpinner.setClickable(false);
        vendorsSpinner.setAdapter(stringAdapter);

        // Uses a car still pending in the activity first, then the fragment's own car; with
        // neither, the car layout keeps its inflated state.
        if (activity.getCarItemForNotepadAddFragment() != null) {
            activity.fillCarLayout(notepadCarLinearLayout, activity.getCarItemForNotepadAddFragment());
        } else if (car != null) {
            activity.fillCarLayout(notepadCarLinearLayout, car);
        }

        addNoteArticleEditText.setText(partNumber);
        // A preset part number triggers a lookup straight away (flag true); otherwise the article
        // field is watched and lookups come from afterTextChanged (flag false).
        if (partNumber != null && !partNumber.isEmpty()) {
            activity.startCatalogsTask(this, partNumber, true);
        } else {
            addNoteArticleEditText.addTextChangedListener(this);
        }

        // Title is the new-note text when there is no part number, otherwise the part-number
        // format string filled with it.
        String title;
        if (partNumber == null || partNumber.isEmpty()) {
            title = activity.getString(R.string.new_note);
        } else {
            title = activity.getString(R.string.art_s, partNumber);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Response types not listed here are handled only by the base class.
     */
    @Override
    public void updateViews(T response) {
        super.updateViews(response);

        if (response instanceof CatalogsResponse) {
            updateCatalogsViews((CatalogsResponse) response);
        } else if (response instanceof NotepadAddResponse) {
            updateNotepadAddResponse((NotepadAddResponse) response);
        } else if (response instanceof NotepadModifyResponse) {
            updateNotepadModifyViews((NotepadModifyResponse) response);
        } else if (response instanceof ProducersResponse) {
            updateProducersViews((ProducersResponse) response);
        }
    }

    private void updateProducersViews(ProducersResponse response) {

    }

    /**
     * A finished modify clears the cached notepad responses and goes back, so the notepad list can
     * be loaded again.
     */
    private void updateNotepadModifyViews(NotepadModifyResponse response) {
        activity.clearNotepadResponses();
        activity.goBack();
    }

    /**
     * Both known return targets lead to the same goBack after clearing the cached notepad
     * responses.
     */
    private void updateNotepadAddResponse(NotepadAddResponse response) {
        activity.clearNotepadResponses();
        if (returnFragmentClass == NotepadFragment.class) {
            activity.goBack();
        } else if (returnFragmentClass == ProductFragment.class) {
            activity.goBack();
        }
    }

    /**
     * Rebuilds the vendor spinner from the activity's cached catalog for partNumber, not from the
     * response argument, then restores the saved vendor, count and comments.
     */
    private void updateCatalogsViews(CatalogsResponse response) {
        hideVendorLoading();
        // New entry: the spinner is built from the cached vendor list with no check for an empty
        // list.
        if (itemId == null || itemId.isEmpty()) {
            VendorsNotepadAdapter vendorsAdapter = new VendorsNotepadAdapter(activity, R.layout.item_string48, R.layout.item_string48, activity.getCatalogsResponse(partNumber).getVendors());
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.item_spinner_prompt, null);
            TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
            captionTextView.setText(activity.getString(R.string.firm));
            vendorsAdapter.setPromptView(view);
            vendorsSpinner.setClickable(true);
            vendorsSpinner.setAdapter(vendorsAdapter);
            vendorsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // Skips the selection event fired when the adapter is attached
                boolean first = true;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the cached vendor list, which is the list the adapter
                    // was built from. Both ids are stored before the description is copied.
                    if (!first) {
                        CatalogsResponse.PriceVendor item = activity.getCatalogsResponse(partNumber).getVendors().get(position);
                        selectedCatalogId = item.getId();
                        selectedProductId = item.getProductId();
                        if (item != null) {
                            descriptionEditText.setText(item.getDescription());
                        }
                    }
                    first = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Edit mode: vendors are captured once; an empty or null list gives the non-clickable
            // placeholder used in onResume.
            final ArrayList<CatalogsResponse.PriceVendor> vendors = activity.getCatalogsResponse(partNumber).getVendors();
            if (vendors != null && vendors.size() > 0) {
                VendorsNotepadAdapter vendorsAdapter = new VendorsNotepadAdapter(activity, R.layout.item_string48, R.layout.item_string48, activity.getCatalogsResponse(partNumber).getVendors());
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.item_spinner_prompt, null);
                TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
                captionTextView.setText(activity.getString(R.string.firm));
                vendorsAdapter.setPromptView(view);
                vendorsSpinner.setClickable(true);
                vendorsSpinner.setAdapter(vendorsAdapter);
                vendorsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    // Same first-event skip as the listener above.
                    boolean first = true;

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (!first) {
                            // Reads from the captured list, so later changes to the activity's
                            // cache do not shift positions here.
                            CatalogsResponse.PriceVendor item = vendors.get(position);
                            selectedCatalogId = item.getId();
                            selectedProductId = item.getProductId();
                            if (item != null) {
                                descriptionEditText.setText(item.getDescription());
                            }
                        }
                        first = false;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Edit mode starts with the first vendor shown.
                vendorsSpinner.setSelection(0);
            } else {
                ArrayList<String> strings = new ArrayList<>();
                strings.add("");
                StringSpinnerAdapter stringAdapter = new StringSpinnerAdapter(activity, R.layout.item_string48, R.layout.item_string48, strings);
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.item_spinner_prompt, null);
                TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
                captionTextView.setText(activity.getString(R.string.firm));
                stringAdapter.setPromptView(view);
                vendorsSpinner.setClickable(false);
                vendorsSpinner.setAdapter(stringAdapter);
            }
        }

        // Restores the previously used vendor by name. Example: vendorName "B" found at index 2
        // selects row 2, takes the catalog id from the adapter's getItemId(2) and the product id
        // from item 2, hides the prompt and copies that vendor's description.
        if (response.getVendors() != null && response.getVendors().size() > 0) {
            if (vendorName != null && !vendorName.isEmpty()) {
                int vendorPosition = getVendorPosition(vendorName);
                if (vendorPosition > -1) {
                    vendorsSpinner.setSelection(vendorPosition);
                    selectedCatalogId = vendorsSpinner.getAdapter().getItemId(vendorPosition);
                    selectedProductId = ((CatalogsResponse.PriceVendor) vendorsSpinner.getAdapter().getItem(vendorPosition)).getProductId();
                    vendorsSpinner.setPromptShow(false);
                    descriptionEditText.setText(response.getVendors().get(vendorPosition).getDescription());
                } else {
                    // No vendor matched the name, so the prompt stays visible and the ids keep
                    // their current values.
                    vendorsSpinner.setPromptShow(true);
                }
            }

            // The count is restored only when the response has vendors; otherwise the display
            // stays at the 0 set in onResume.
            changeCount(count);
        }
        // Comments are written back on every catalog response, with or without vendors.
        commentEditText.setText(comments);

        if (itemId == null || !itemId.isEmpty()) {
        }
    }

    /**
     * Linear search of the cached vendor list for an exact, case-sensitive name; the first match
     * wins and -1 means not found. Example: names [A, B, B] with "B" returns 1.
     */
    private int getVendorPosition(String vendorName) {
        int position = -1;

        final ArrayList<CatalogsResponse.PriceVendor> vendors = activity.getCatalogsResponse(partNumber).getVendors();
        for (int i = 0; i < vendors.size(); i++) {
            CatalogsResponse.PriceVendor vendor = vendors.get(i);
            if (vendorName.equals(vendor.getName())) {
                position = i;
                break;
            }
        }

        return position;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * The keys and types written here must match the reads in onCreate; the car must be
     * Serializable for putSerializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("partNumber", partNumber);
        outState.putSerializable("car", car);
        outState.putLong("selectedCatalogId", selectedCatalogId);
        outState.putString("selectedProductId", selectedProductId);
        outState.putString("itemId", itemId);
        outState.putString("vendorName", vendorName);
        outState.putInt("count", count);
        outState.putString("comments", comments);
    }

    /**
     * Handles the action bar's close and ready buttons and the form's count and car views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeImageView:
                activity.goBack();
                break;
            case R.id.readyTextView:
                activity.hideKeyboard();

                // Edit path: sends the current description, comment and count with car.getCarId(),
                // so a car has to be set before a modify is submitted.
                if (itemId != null && !itemId.isEmpty()) {
                    // The tag is the Integer stored by changeCount; the cast unboxes it.
                    int count = (int) countTextView.getTag();
                    String description = descriptionEditText.getText().toString();
                    String comment = commentEditText.getText().toString();

                    activity.startNotepadModifyTask(this, itemId, description, comment, car.getCarId(), count);
                } else {
                    if (partNumber != null && !partNumber.isEmpty()) {
                        int count = (int) countTextView.getTag();
                        String description = descriptionEditText.getText().toString();
                        String comment = commentEditText.getText().toString();

                        // Both ids have to come from a vendor pick or the name match; either one
                        // missing shows the same error, and break leaves the switch without
                        // sending a request.
                        if (selectedCatalogId == -1) {
                            ExistUtils.showErrorCrouton(activity, R.string.select_vendor);
                            break;
                        }

                        if (selectedProductId == null) {
                            ExistUtils.showErrorCrouton(activity, R.string.select_vendor);
                            break;
                        }

                        // Car id comes from the fragment's car, then from a car still pending in
                        // the activity; with neither, an error is shown and nothing is sent.
                        String carId;
                        if (car != null) {
                            carId = car.getCarId();
                        } else {
                            if (activity.getCarItemForNotepadAddFragment() != null) {
                                carId = activity.getCarItemForNotepadAddFragment().getCarId();
                            } else {
                                ExistUtils.showErrorCrouton(activity, R.string.need_select_auto);
                                break;
                            }
                        }
                        activity.startNotepadAddTask(this, partNumber, selectedProductId, description, comment, selectedCatalogId, carId, count);
                    } else {
                        // No part number typed yet: the article field shakes and an error is
                        // shown.
                        ExistUtils.startShakeAnimation(activity, addNoteArticleEditText);
                        ExistUtils.showErrorCrouton(activity, R.string.enter_part_number);
                    }
                }
                break;
            case R.id.countLinearLayout:
                // The count dialog opens with the value currently shown, read from the tag.
                int count = (int) countTextView.getTag();
                NotepadAddCountDialog notepadAddCountDialog = new NotepadAddCountDialog(this, count);
                notepadAddCountDialog.show(getFragmentManager(), "notepadAddCountDialog");
                break;
            // Both car views open the car-selection screen; the chosen car comes back through the
            // activity and is picked up in onResume.
            case R.id.carTitleTextView:
            case R.id.notepadCarLinearLayout:
                activity.openCarsNotepadAddFragment();
                break;
        }
    }

    /**
     * Updates the label and the tag together so the ready and count handlers read the shown value.
     * Example: 3 formats s_count with "3" and stores Integer 3 as the tag.
     */
    public void changeCount(int value) {
        countTextView.setText(activity.getString(R.string.s_count, "" + value));
        countTextView.setTag(value);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return comments;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        AppLog.d("ex1st", "beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLog.d("ex1st", "onTextChanged");
    }

    /**
     * Delays lookups while typing: each change cancels the pending Runnable and, when the text is
     * not empty, posts a new one for 500 ms later. Typing "A" then "AB" within 500 ms runs only
     * one lookup, for "AB".
     */
    @Override
    public void afterTextChanged(Editable s) {
        AppLog.d("ex1st", "afterTextChanged");

        loadHandler.removeCallbacks(loadRunnable);

        if (!s.toString().isEmpty()) {
            final NotepadAddFragment fragment = this;
            // Debounce catalog lookups while the user is typing
            loadRunnable = new Runnable() {
                @Override
                public void run() {
                    // s is the live Editable, so the text is checked again when the delay ends; if
                    // it was cleared meanwhile, calling afterTextChanged cancels pending work and
                    // posts nothing more.
                    if (!s.toString().isEmpty()) {
                        partNumber = s.toString();
                        AppLog.d("ex1st", "run: " + partNumber);
                        showVendorLoading();
                        // Shows the loading view first; updateCatalogsViews hides it again when
                        // the response arrives.
                        activity.startCatalogsTask(fragment, partNumber, false);
                    } else {
                        afterTextChanged(s);
                    }
                }
            };
            loadHandler.postDelayed(loadRunnable, 500);
        }
    }

    /**
     * Swaps the spinner for the loading animation while a catalog lookup is running.
     */
    public void showVendorLoading() {
        vendorsSpinner.setVisibility(View.GONE);
        vendorsLoadingView.setVisibility(View.VISIBLE);
        vendorsLoadingView.startLoadingAnimation();
    }

    /**
     * Undoes showVendorLoading; it is called at the start of each catalog update.
     */
    public void hideVendorLoading() {
        vendorsSpinner.setVisibility(View.VISIBLE);
        vendorsLoadingView.setVisibility(View.GONE);
        vendorsLoadingView.stopLoadingAnimation();
    }

    public void setCar(CarsResponse.Item car) {
        this.car = car;
    }

    public CarsResponse.Item getCar() {
        return car;
    }

    public Class<CarsNotepadFragment> getReturnFragmentClass() {
        return returnFragmentClass;
    }

    public void setReturnFragmentClass(Class<CarsNotepadFragment> returnFragmentClass) {
        this.returnFragmentClass = returnFragmentClass;
    }

    /**
     * Puts back the default home and up behavior and removes the custom view; onStop calls it to
     * undo setActionBar.
     */
    public void unsetActionBar() {
        activity.getSupportActionBar().setDisplayShowCustomEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Swaps in a custom action bar whose close and ready buttons send clicks to onClick. It is
     * called from onStart, so the buttons exist only while the fragment is started.
     */
    public void setActionBar() {
        activity.getSupportActionBar().setHomeButtonEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setCustomView(R.layout.action_bar_new_note);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        View closeImageView = activity.getSupportActionBar().getCustomView().findViewById(R.id.closeImageView);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.titleTextView);
        View readyTextView = activity.getSupportActionBar().getCustomView().findViewById(R.id.readyTextView);
        closeImageView.setOnClickListener(this);
        readyTextView.setOnClickListener(this);

        // Clears the standard title so only the custom view's content is shown.
        activity.getSupportActionBar().setTitle("");
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        unsetActionBar();
    }

    /**
     * Applies the activity's regular Roboto typeface to the form's text views after the base class
     * sets its fonts.
     */
    @Override
    public void applyFonts() {
        super.applyFonts();

        carTitleTextView.setTypeface(activity.robotoRegular);
        countTextView.setTypeface(activity.robotoRegular);
        vendorTextView.setTypeface(activity.robotoRegular);
        addNoteArticleEditText.setTypeface(activity.robotoRegular);
        commentEditText.setTypeface(activity.robotoRegular);
        descriptionEditText.setTypeface(activity.robotoRegular);
    }
}
