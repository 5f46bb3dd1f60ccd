/*
 * Lets the user edit a copy of the order basket locally and then push the removals to the server.
 * onResume fills currentItems from the activity's basket and builds one row per item in the table.
 * Checkbox rows feed the selected-count title, and "remove" drops checked items from currentItems
 * only. On apply, applyChanges diffs the activity's basket against currentItems and deletes the
 * missing ids one at a time. Each server reply arrives through updateViews, which starts the next
 * removal or goes back after the last one. currentItems is saved and restored across recreation,
 * so unapplied edits survive.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.net.remove_product.RemoveProductResponse;
import com.belvifen.exist.other.ExistUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A custom action bar is shown while this screen is started, and its three buttons are routed to
 * onClick.
 */
public class EditBasketFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener {
    private View actionBarView;
    /**
     * Working list that the table is built from; it differs from the activity's basket only by
     * local removals until applyChanges.
     */
    private ArrayList<BasketForOrderResponse.Item> currentItems;
    /**
     * Ids still to delete on the server; it is built in applyChanges and walked in order by
     * removeNextItem.
     */
    private ArrayList<Long> idsForRemove;
    private TableLayout basketItemsTableLayout;
    private TextView basketTotalTextView;
    private TextView basketEmptyTextView;
    private ScrollView basketScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here means onResume finds currentItems non-null and keeps the edited list
        // instead of reloading the basket.
        if (savedInstanceState != null) {
            currentItems = (ArrayList<BasketForOrderResponse.Item>) savedInstanceState.getSerializable("currentItems");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_edit_basket, null);

        if (fragmentView != null) {
            basketItemsTableLayout = (TableLayout) fragmentView.findViewById(R.id.basketItemsTableLayout);
            basketTotalTextView = (TextView) fragmentView.findViewById(R.id.basketTotalTextView);
            basketEmptyTextView = (TextView) fragmentView.findViewById(R.id.basketEmptyTextView);
            basketScrollView = (ScrollView) fragmentView.findViewById(R.id.basketScrollView);
        }

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first display with no saved state loads from the activity; later resumes keep
        // local edits.
        if (currentItems == null) {
            currentItems = activity.getBasketForOrderResponse().cloneItems();
        }

        updateBasketForOrderViews(currentItems);
        // updateTitle reads the action bar custom view, so it relies on setActionBar having run in
        // onStart before this.
        updateTitle();
        updateItogo();
        updateEmptyTextView();
    }

    @Override
    public void onPause() {
        super.onPause();
        unsetActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBar();
    }

    /**
     * Puts the action bar back to its normal home/up state, undoing setActionBar.
     */
    public void unsetActionBar() {
        activity.getSupportActionBar().setDisplayShowCustomEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void setActionBar() {
        activity.getSupportActionBar().setHomeButtonEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setCustomView(R.layout.action_bar_edit_basket);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The views are looked up on the custom view just installed above, so setCustomView must
        // come first.
        final View applyEditBasketImageView = activity.getSupportActionBar().getCustomView().findViewById(R.id.applyEditBasketImageView);
        final View selectAllImageView = activity.getSupportActionBar().getCustomView().findViewById(R.id.selectAllImageView);
        final View removeImageView = activity.getSupportActionBar().getCustomView().findViewById(R.id.removeImageView);
        selectAllImageView.setOnClickListener(this);
        removeImageView.setOnClickListener(this);
        applyEditBasketImageView.setOnClickListener(this);
    }

    /**
     * Counts checked rows and shows the count in the action bar; for example, 3 of 5 boxes checked
     * gives the d_selected text with 3.
     */
    private void updateTitle() {
        int count = 0;
        if (basketItemsTableLayout != null) {
            for (int i = 0; i < basketItemsTableLayout.getChildCount(); i++) {
                View view = basketItemsTableLayout.getChildAt(i);
                // Only TableRow children are inspected, which skips the plain separator Views
                // added between rows.
                if (view instanceof TableRow) {
                    final CheckBox itemBasketCheckBox = (CheckBox) view.findViewById(R.id.itemBasketCheckBox);
                    if (itemBasketCheckBox.isChecked()) {
                        count++;
                    }
                }
            }
        }

        final TextView selectedItemsBasketTextView = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.selectedItemsBasketTextView);
        selectedItemsBasketTextView.setText(activity.getString(R.string.d_selected, count));
    }

    public void startEditBasketTask() {
    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);
        if (response instanceof RemoveProductResponse) {
            removeNextItem((RemoveProductResponse) response);
        }
    }

    /**
     * Finds the id the server just confirmed and starts deleting the one after it. With
     * idsForRemove [5, 9], a reply for 5 gives nextPos 1 and starts 9; a reply for 9 gives nextPos
     * 2, so the screen goes back. If the reply id is not in the list, nextPos stays 0 and the
     * first id is requested again.
     */
    private void removeNextItem(RemoveProductResponse response) {
        int nextPos = 0;
        for (int i = 0; i < idsForRemove.size(); i++) {
            if (idsForRemove.get(i) == response.getMyId()) {
                nextPos = i + 1;
                break;
            }
        }

        if (nextPos >= idsForRemove.size()) {
            activity.goBack();
        } else {
            activity.startRemoveProductTask(this, idsForRemove.get(nextPos).intValue());
        }
    }

    /**
     * Rebuilds the whole table from items, so it can be called again after local removals without
     * duplicating rows.
     */
    private void updateBasketForOrderViews(ArrayList<BasketForOrderResponse.Item> items) {
        int size16 = (int) activity.getResources().getDimension(R.dimen.size16);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Clears the old rows and separators before adding fresh ones.
        basketItemsTableLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // A separator goes before every row except the first, so n items give n - 1 one-pixel
            // lines inset by size16 on both sides.
            if (i != 0) {
                // горизонтальный разделитель ячеек
                final View separatorView = new View(activity);
                separatorView.setBackgroundColor(Color.LTGRAY);
                basketItemsTableLayout.addView(separatorView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(size16, 0, size16, 0);
                separatorView.setLayoutParams(params);
            }

            final BasketForOrderResponse.Item item = items.get(i);
            final View view = inflater.inflate(R.layout.item_edit_basket, null);
            view.setClickable(true);

            CheckBox itemBasketCheckBox = (CheckBox) view.findViewById(R.id.itemBasketCheckBox);
            final TextView basketItemStatusTextView = (TextView) view.findViewById(R.id.basketItemStatusTextView);
            TextView basketItemNameTextView = (TextView) view.findViewById(R.id.basketItemNameTextView);
            TextView basketItemCountText = (TextView) view.findViewById(R.id.basketItemCountText);
            TextView basketItemPriceTextView = (TextView) view.findViewById(R.id.basketItemPriceTextView);

            // Keeps the selected-count title live; selectAll also triggers this once per box it
            // changes.
            itemBasketCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateTitle();
                }
            });
            basketItemStatusTextView.setText(item.getCatalogName() + " " + item.getPartNumber());
            basketItemNameTextView.setText(item.getDescription());
            basketItemPriceTextView.setText(ExistUtils.addSpace(item.getPrice()));
            basketItemCountText.setText("" + item.getCount());

            view.setTag(Long.valueOf(item.getID())); //по этой величине будем идентифицировать item при удалении

            basketItemsTableLayout.addView(view);
        }

        // Задаем ширину таблицы - до конца экрана
        final TableLayout.LayoutParams param = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        basketItemsTableLayout.setLayoutParams(param);
    }

    @Override
    public void onClick(final View view) {
        // Only the three action bar buttons registered in setActionBar reach this switch.
        switch (view.getId()) {
            case R.id.applyEditBasketImageView:
                applyChanges();
                break;
            case R.id.selectAllImageView:
                selectAll();
                break;
            case R.id.removeImageView:
                removeItems();
                break;
        }
    }

    private void applyChanges() {
        // Recreated on every apply, so ids from an earlier apply are not reused.
        idsForRemove = new ArrayList<Long>();
        //перепишем в idsForRemove, все что есть на данный момент в корзине
        for (int i = 0; i < activity.getBasketForOrderResponse().getItems().size(); i++) {
            BasketForOrderResponse.Item basketItem = activity.getBasketForOrderResponse().getItems().get(i);
            idsForRemove.add(Long.valueOf(basketItem.getID()));
        }

        //теперь из idsForRemove удаляем то, что есть в currentItems
        for (int i = 0; i < currentItems.size(); i++) {
            // Passing a Long selects remove(Object), removing the matching id by value; an int
            // argument would instead remove by index.
            idsForRemove.remove(Long.valueOf(currentItems.get(i).getID()));
        }

        // The loop breaks after the first start, so only one removal request runs at a time;
        // removeNextItem chains the rest. Example: basket [5, 7, 9] with currentItems [7] gives
        // [5, 9] and starts 5.
        for (int i = 0; i < idsForRemove.size(); i++) {
            activity.startRemoveProductTask(this, idsForRemove.get(i).intValue());
            break;
        }

        // Nothing was removed locally, so there is no server work and the screen closes at once.
        if (idsForRemove.size() == 0) {
            activity.goBack();
        }
    }

    /**
     * Removal is local to currentItems; the server basket is untouched until applyChanges.
     */
    private void removeItems() {
        if (basketItemsTableLayout != null) {
            for (int i = 0; i < basketItemsTableLayout.getChildCount(); i++) {
                View view = basketItemsTableLayout.getChildAt(i);
                if (view instanceof TableRow) {
                    final CheckBox itemBasketCheckBox = (CheckBox) view.findViewById(R.id.itemBasketCheckBox);
                    if (itemBasketCheckBox.isChecked()) {
                        // The tag set in updateBasketForOrderViews holds the item id as a Long, so
                        // it identifies which entry to drop.
                        removeItemById((Long) view.getTag());
                    }
                }
            }
        }
        // The table is rebuilt after the loop, not during it, so the child indexes stay valid
        // while iterating.
        updateBasketForOrderViews(currentItems);
        updateTitle();
        updateItogo();
        updateEmptyTextView();
    }

    /**
     * An empty list hides the scrollable table and shows the empty message instead.
     */
    private void updateEmptyTextView() {
        if (currentItems.size() == 0) {
            basketEmptyTextView.setVisibility(View.VISIBLE);
            basketScrollView.setVisibility(View.GONE);
        } else {
            basketEmptyTextView.setVisibility(View.GONE);
            basketScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums count × parsed price over all items and takes the currency only from the first item.
     * For example, 2 × 10.5 plus 1 × 3 gives "24.00" followed by the first item's currency. An
     * empty list shows "0.00" with an empty currency.
     */
    private void updateItogo() {
        String currency = "";
        double price = 0.0;
        for (int i = 0; i < currentItems.size(); i++) {
            BasketForOrderResponse.Item item = currentItems.get(i);
            float itemPrice = ExistUtils.parsePrice(item.getPrice());
            if (i == 0) {
                currency = ExistUtils.getCurrency(item.getPrice());
            }
            price += item.getCount() * itemPrice;
        }
        basketTotalTextView.setText(String.format("%.2f", price) + " " + currency);
    }

    private void selectAll() {
        if (basketItemsTableLayout != null) {
            for (int i = 0; i < basketItemsTableLayout.getChildCount(); i++) {
                View view = basketItemsTableLayout.getChildAt(i);
                if (view instanceof TableRow) {
                    final CheckBox itemBasketCheckBox = (CheckBox) view.findViewById(R.id.itemBasketCheckBox);
                    itemBasketCheckBox.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves unapplied local edits so onCreate can restore them after recreation.
        outState.putSerializable("currentItems", currentItems);
    }

    /**
     * Uses the iterator's remove so entries can be dropped during iteration; every item matching
     * id is removed, not just the first.
     */
    public void removeItemById(Long id) {
        final Iterator<BasketForOrderResponse.Item> i = currentItems.iterator();
        while (i.hasNext()) {
            final BasketForOrderResponse.Item item = i.next();
            if (id == item.getID()) {
                i.remove();
            }
        }
    }
}
