/*
 * Shows the basket: on each resume it asks the activity to load the basket for order, and
 * updateViews turns each kind of reply into screen changes. A basket reply rebuilds one row per
 * item, each with a count spinner. Changing a count or removing a product starts another request,
 * and the reply to that request reloads the basket. An activation reply empties the screen and
 * reports the order number. The fragment registers with the activity in onCreate and keeps the
 * options menu so the rebuild can show or hide the checkout item.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.activate.ActivateOrderResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.basket.BasketResponse;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.net.change_product_count.ChangeProductCountResponse;
import com.belvifen.exist.net.remove_product.RemoveProductResponse;
import com.belvifen.exist.other.ExistUtils;

import java.util.ArrayList;

public class BasketFragment<T extends BaseResponse> extends BaseFragment<T> implements OnClickListener {

    private LinearLayout basketLinearLayout;
    private ScrollView basketScrollView;
    private LinearLayout basketItemsTableLayout;
    private TextView basketTotalTextView;
    private LinearLayout basketEmptyLinearLayout;
    private TextView basketEmptyTextView;
    private Button goToSearchButton;
    private String carId;
    private Button checkoutButton;
    /**
     * Set in onCreateOptionsMenu; updateBasketForOrderViews uses it, so the menu must exist before
     * the first basket reply arrives.
     */
    private Menu menu;
    private boolean firstCall;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setHasOptionsMenu (true);
        activity.setBasketFragment (this);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.fragment_basket, null);
        if (view != null) {
            basketLinearLayout = (LinearLayout) view.findViewById (R.id.basketLinearLayout);
            basketScrollView = (ScrollView) view.findViewById (R.id.basketScrollView);
            // The field is typed LinearLayout; the cast to TableLayout fits it because TableLayout
            // extends LinearLayout.
            basketItemsTableLayout = (TableLayout) view.findViewById (R.id.basketItemsTableLayout);
            basketTotalTextView = (TextView) view.findViewById (R.id.basketTotalTextView);
            basketEmptyLinearLayout = (LinearLayout) view.findViewById (R.id.basketEmptyLinearLayout);
            basketEmptyTextView = (TextView) view.findViewById (R.id.basketEmptyTextView);

            goToSearchButton = (Button) view.findViewById (R.id.goToSearchButton);
            checkoutButton = (Button) view.findViewById (R.id.checkoutButton);

            goToSearchButton.setOnClickListener (this);
            checkoutButton.setOnClickListener (this);
        }

        return view;
    }

    @Override
    public void onResume () {
        super.onResume ();
        activity.showMenuActionBar (true);
        // The basket is fetched again on every resume, so coming back from another screen shows
        // current contents; the menu and title set here replace the defaults from
        // BaseFragment.onStart.
        activity.startBasketForOrderTask (this);
        activity.getSupportActionBar ().setTitle (activity.getString (R.string.basket));
    }

    @Override
    public void onPause () {
        super.onPause ();
        activity.hideKeyboard ();
    }

    @Override
    public void updateViews (T response) {
        super.updateViews (response);

        // A BasketForOrderResponse rebuilds the list and an ActivateOrderResponse reports the
        // order; a BasketResponse triggers neither.
        if (!(response instanceof BasketResponse)) {
            if (response instanceof BasketForOrderResponse) {
                updateBasketForOrderViews ((BasketForOrderResponse) response);
            } else if (response instanceof ActivateOrderResponse) {
                updateActivateViews ((ActivateOrderResponse) response);
            }
        }

        // These checks are separate ifs, so a reply of more than one matching type reaches each
        // matching handler.
        if (response instanceof RemoveProductResponse) {
            updateRemoveProductViews ((RemoveProductResponse) response);
        }

        if (response instanceof ChangeProductCountResponse) {
            updateChangeProductCountTaskViews ((ChangeProductCountResponse) response);
        }

        // A null reply shows the empty state; updateActivateViews depends on this.
        if (response == null) {
            basketScrollView.setVisibility (View.GONE);
            basketEmptyLinearLayout.setVisibility (View.VISIBLE);
        }
    }

    private void updateChangeProductCountTaskViews (ChangeProductCountResponse response) {
        // The new count is not read from the reply; the whole basket is fetched again instead.
        activity.startBasketForOrderTask (this);
    }

    private void updateRemoveProductViews (RemoveProductResponse response) {
        // Rows are cleared at once, so the removed item disappears before the reload finishes.
        basketItemsTableLayout.removeAllViews ();
        activity.startBasketForOrderTask (this);
    }

    private void updateActivateViews (ActivateOrderResponse response) {
        // Drops the stored basket reply, so onOptionsItemSelected no longer opens the edit screen
        // for the ordered basket; then shows the empty state.
        activity.setBasketForOrderResponse (null);
        updateViews (null);
        ExistUtils.showMultilineCrouton (activity, String.format (activity.getString (R.string.order_success_s), response.getOrderID ()), activity.getString (R.string.notification));
    }

    private void updateBasketForOrderViews (BasketForOrderResponse response) {
        // Clears the activity's plain basket reply; the basket-for-order reply stored on the
        // activity is what canOrder and the menu read.
        activity.setBasketResponse (null);
        // An empty item list shows the empty state and hides the checkout item;
        // invalidateOptionsMenu makes the activity redraw the menu with that change.
        if (response.getItems ().size () == 0) {
            basketScrollView.setVisibility (View.GONE);
            basketEmptyLinearLayout.setVisibility (View.VISIBLE);

            MenuItem checkoutItem = menu.findItem (R.id.checkoutItem);
            if (checkoutItem != null) {
                checkoutItem.setVisible (false);
                activity.invalidateOptionsMenu ();
            }
        } else {
            basketScrollView.setVisibility (View.VISIBLE);
            basketEmptyLinearLayout.setVisibility (View.GONE);

            MenuItem checkoutItem = menu.findItem (R.id.checkoutItem);
            if (checkoutItem != null) {
                checkoutItem.setVisible (true);
                activity.invalidateOptionsMenu ();
            }
            // Used as both the left and the right margin of each divider.
            int dividerMargin = (int) activity.getResources ().getDimension (R.dimen.size16);

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            // Old rows are removed first, so a reload replaces the list rather than appending to
            // it.
            basketItemsTableLayout.removeAllViews ();

            for (int i = 0; i < response.getItems ().size (); i++) {
                // A 1 px light gray divider goes between rows and never before the first, so three
                // items give two dividers.
                if (i != 0) {
                    View divider = new View (activity);
                    divider.setBackgroundColor (Color.LTGRAY);
                    basketItemsTableLayout.addView (divider);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    lp.setMargins (dividerMargin, 0, dividerMargin, 0);
                    divider.setLayoutParams (lp);
                }

                final BasketForOrderResponse.Item basketItem = response.getItems ().get (i);
                View itemBasket = layoutInflater.inflate (R.layout.item_basket, null);
                itemBasket.setClickable (true);

                // Items the reply marks as invalid get a light red background, and canOrder
                // refuses while any of them is present.
                if (!basketItem.isValid ()) {
                    itemBasket.setBackgroundResource (R.color.exist_light_red);
                }

                TextView basketItemStatusTextView = (TextView) itemBasket.findViewById (R.id.basketItemStatusTextView);
                TextView basketItemNameTextView = (TextView) itemBasket.findViewById (R.id.basketItemNameTextView);
                TextView basketItemPriceTextView = (TextView) itemBasket.findViewById (R.id.basketItemPriceTextView);
                final Spinner basketItemCountSpinner = (Spinner) itemBasket.findViewById (R.id.basketItemCountSpinner);

                basketItemStatusTextView.setText (basketItem.getCatalogName () + " " + basketItem.getPartNumber ());
                basketItemNameTextView.setText (basketItem.getDescription ());
                basketItemPriceTextView.setText (ExistUtils.addSpace (basketItem.getPrice ()));

                firstCall = true;
                ArrayList<String> counts = new ArrayList<String> ();
                // Counts 1 to 99 as strings, so position p stands for count p + 1.
                for (int j = 0; j < 99; j++) {
                    counts.add (j, "" + (j + 1));
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter (activity, R.layout.item_basket_count, android.R.id.text1, counts);
                basketItemCountSpinner.setAdapter (arrayAdapter);
                arrayAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                // Selects the current count: count 3 selects position 2. This relies on the count
                // lying between 1 and 99.
                basketItemCountSpinner.setSelection (basketItem.getCount () - 1);

                // Listener is attached after the initial selection
                basketItemCountSpinner.post (new Runnable () {
                    public void run () {
                        basketItemCountSpinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener () {
                            @Override
                            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                                // The position is turned back into a count, e.g. position 4 sends
                                // "5". A selection of another count starts a server call, which
                                // then reloads the basket; the row's own count (the initial
                                // selection, when the row is laid out later) sends nothing.
                                if (position != basketItem.getCount () - 1) {
                                    activity.startChangeProductCountTask (BasketFragment.this, basketItem, "" + (position + 1));
                                }
                            }

                            @Override
                            public void onNothingSelected (AdapterView<?> parent) {
                            }
                        });

                    }
                });

                // A tap anywhere on the row opens the count spinner.
                itemBasket.setOnClickListener (new OnClickListener () {

                    @Override
                    public void onClick (View v) {
                        basketItemCountSpinner.performClick ();
                    }
                });

                basketItemsTableLayout.addView (itemBasket);
            }

            basketItemsTableLayout.setLayoutParams (new TableLayout.LayoutParams (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            basketTotalTextView.setText (ExistUtils.addSpace (response.getTotal ()));

            if (response.getLastBuyItem () != null) {
            }
        }
    }

    /**
     * True only when the stored reply allows ordering, no item is invalid, and bit 0 of the order
     * flags is set. For example, flags 5 (binary 101) give true and flags 4 give false. It reads
     * the reply stored on the activity, so one must already have been received.
     */
    public boolean canOrder () {
        boolean canActivate = false;
        if (activity.getBasketForOrderResponse ().isCanOrder ()) {
            for (int i = 0; i < activity.getBasketForOrderResponse ().getItems ().size (); i++) {
                BasketForOrderResponse.Item basketItem = activity.getBasketForOrderResponse ().getItems ().get (i);
                if (!basketItem.isValid ()) {
                    return canActivate;
                }
            }
            int orderBit = getBit (activity.getBasketForOrderResponse ().getOrderFlags (), 0);
            if (orderBit != 0) {
                canActivate = true;
            }
        }

        return canActivate;
    }

    /**
     * Returns the bit at position as 0 or 1; for example, getBit(6, 1) is (6 >> 1) & 1 = 3 & 1 =
     * 1.
     */
    int getBit (int bitmap, int position) {
        return (bitmap >> position) & 1;
    }

    @Override
    public void onClick (View view) {
        switch (view.getId ()) {
            case R.id.goToSearchButton:
                activity.openSearchFragment ("SEARCH_BY_ARTICLE");
                break;

            case R.id.checkoutButton:
                // Checkout opens only with a network connection; otherwise an error crouton is
                // shown and the screen stays.
                if (ExistUtils.internetAvailable (activity)) {
                    activity.openCheckoutFragment ();
                } else {
                    ExistUtils.showErrorCrouton (activity, R.string.error_network_connect);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate (R.menu.basket, menu);
        // Kept so updateBasketForOrderViews can toggle the checkout item.
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId ()) {
            case R.id.checkoutItem:
                // The edit screen opens only once a basket reply is stored. True is returned for
                // every item, so each selection counts as handled.
                if (activity.getBasketForOrderResponse () != null) {
                    activity.openEditBasketFragment ();
                }
                break;

            default:
                break;
        }

        return true;
    }
}
