/*
 * Shows a flat array of order lines as a sectioned list with one section per order id and one row
 * per line. Sections keep the order in which each order id first appears in the array.
 * calculateArrays caches the distinct ids and the line count per id. It must run again whenever
 * the items array is replaced or extended, because numberOfSections and numberOfRows read only
 * those caches. Row and header views share the OrdersHolder type: item() or header() switches
 * which of its views are visible before each bind. For example, order ids [A, B, A, C] give
 * sections A, B and C with 2, 1 and 1 rows.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnozo.headerlistview.SectionAdapter;
import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.orders.OrdersResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.ArrayUtils;

public class OrdersAdapter extends SectionAdapter implements NetConstants {

    private ExistActivity activity;
    private LayoutInflater mInflater;
    private int layoutItem;
    private int headerLayoutItem;
    /**
     * Backing data for every section and row. It must be non-null, since both calculateArrays and
     * getItemsByOrderId read its length.
     */
    private OrdersResponse.Item[] items;
    /**
     * When true, rows hide the wait/comment line entirely instead of computing it.
     */
    private boolean history;

    /**
     * Distinct order ids in first-seen order, so section index n maps to uniqueOrderIds[n].
     */
    private String[] uniqueOrderIds;
    /**
     * Number of lines per order id. It is consulted by numberOfRows and stays consistent with
     * uniqueOrderIds because both are rebuilt together.
     */
    private HashMap<String, Integer> itemsCountByOrderId;

    /**
     * The Context must be an ExistActivity, or the cast throws ClassCastException. The activity
     * also supplies the typefaces, string resources, car lookup and image loader used while
     * binding.
     */
    public OrdersAdapter(Context c, int layoutItem, int headerLayoutItem, OrdersResponse.Item[] items, boolean history) {
        activity = (ExistActivity) c;
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutItem = layoutItem;
        this.headerLayoutItem = headerLayoutItem;
        this.items = items;
        // Runs only after items is assigned, because both cache builders read it.
        calculateArrays();
        this.history = history;
    }

    /**
     * Rebuilds both section caches from the current items array.
     */
    private void calculateArrays() {
        uniqueOrderIds = getUniqueOrderIds();
        itemsCountByOrderId = calculateItemsCountByOrderId();
    }

    /**
     * Counts lines per order id in one pass, so [A, B, A] yields A=2 and B=1.
     */
    private HashMap<String, Integer> calculateItemsCountByOrderId() {
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        int i = 0;
        for (i = 0; i < items.length; i++) {
            String orderId = items[i].getOrderId();
            // A missing key means this is the first line seen for that order, so the count starts
            // at 1 rather than incrementing.
            if (result.get(orderId) == null) {
                result.put(orderId, 1);
            } else {
                result.put(orderId, result.get(orderId) + 1);
            }
        }
        return result;
    }

    @Override
    public int numberOfSections() {
        return uniqueOrderIds.length;
    }

    @Override
    public int numberOfRows(int section) {
        String orderId = uniqueOrderIds[section];
        // Every id in uniqueOrderIds came from at least one item, so the lookup is never null and
        // the unboxed count is at least 1.
        return itemsCountByOrderId.get(orderId);
    }

    /**
     * The suppression covers setBackgroundDrawable, which the platform marks as deprecated.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {

        OrdersHolder holder;

        // A recycled view already carries its OrdersHolder in the tag, so the view lookup and font
        // setup happen only once per inflated view.
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new OrdersHolder();
            holder.find(convertView);
            holder.applyFonts();
            convertView.setTag(holder);
        } else {
            holder = (OrdersHolder) convertView.getTag();
        }
        // Recycled views may have been left in a different visibility state, so the row layout is
        // restored before binding.
        holder.item();

        OrdersResponse.Item item = (OrdersResponse.Item) getRowItem(section, row);

        holder.actionTextView.setText(item.getAction());

        // Prefixing "FF" makes the colour fully opaque, so getColor is expected to be six hex
        // digits. For example, "1A2B3C" becomes "#FF1A2B3C".
        int orderColor = Color.parseColor("#FF" + item.getColor());

        // The pressed state is added first because a StateListDrawable uses the first state that
        // matches. The empty state set matches everything, so adding it first would mean the
        // transparent pressed look never appears.
        StateListDrawable orderStateDrawable = new StateListDrawable();
        orderStateDrawable.addState(new int[]{ android.R.attr.state_pressed }, new ColorDrawable(Color.TRANSPARENT));
        orderStateDrawable.addState(new int[]{}, new ColorDrawable(orderColor));
        holder.actionTextView.setBackgroundDrawable(orderStateDrawable);

        holder.nameTextView.setText(item.getDescription());
        holder.priceTextView.setText(ExistUtils.addSpace(item.getPrice()));
        holder.partNumberTextView.setText(item.getCatalogName() + " " + item.getPartNumber());
        holder.countTextView.setText(activity.getString(R.string.d_count, item.getCount().intValue()));

        // History rows never show the wait line. Open orders show either the server's action
        // comment or a date-based message.
        if (history) {
            holder.waitTextView.setVisibility(View.GONE);
        } else {
            // An action comment takes precedence over the action date.
            if (item.getActionComments() == null) {
                Date date = ExistUtils.parseDate(item.getActionDate(), ExistUtils.getDatePattern());
                // The wait message appears only while the action date is still in the future. Past
                // dates leave the line visible but empty.
                if (date.after(new Date())) {
                    holder.waitTextView.setText(activity.getString(R.string.wait_in_office, date));
                } else {
                    holder.waitTextView.setText("");
                }
            } else {
                holder.waitTextView.setText(item.getActionComments());
            }

            holder.waitTextView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        OrdersHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(headerLayoutItem, null);
            holder = new OrdersHolder();
            holder.find(convertView);
            holder.applyFonts();
            convertView.setTag(holder);
        } else {
            holder = (OrdersHolder) convertView.getTag();
        }
        // Hides the row-only views and shows the date and order id views on this recycled header.
        holder.header();

        String id = uniqueOrderIds[section];
        // Collects this section's lines. The first line supplies the order date and the car, and
        // all of the lines feed the total.
        ArrayList<OrdersResponse.Item> itemsById = getItemsByOrderId(id);
        if (itemsById != null && itemsById.size() > 0) {
            OrdersResponse.Item item = itemsById.get(0);

            String date = ExistUtils.getDate(item.getOrderDate(), ExistUtils.getDatePattern());

            // The total adds each line's parsed price with no multiplication by count, so prices
            // 100 and 250 give 350.
            float price = 0f;
            for (int i = 0; i < itemsById.size(); i++) {
                OrdersResponse.Item orderItem = itemsById.get(i);
                float itemPrice = ExistUtils.parsePrice(orderItem.getPrice());
                price += itemPrice;
            }

            holder.dateTextView.setText(date);
            holder.orderPriceTextView.setText(activity.getString(R.string.s_r, price));

            // The car block is shown only when the order has a car id and the activity can resolve
            // it. Every other case hides it explicitly, because header() leaves its previous
            // visibility untouched.
            if (item.getCarId() != null) {
                CarsResponse.Item car = activity.getCarByCarId(item.getCarId());
                if (car != null) {
                    holder.carInsideLinearLayout.setVisibility(View.VISIBLE);
                    holder.carNameTextView.setText(car.getTitle());
                    holder.carVinTextView.setText("VIN: " + car.getVin());
                    holder.carYearTextView.setText(activity.getString(R.string.s_y, car.getYear()));
                    // The image URI gets "http:" prepended before being handed to the activity's
                    // image loader.
                    activity.getImageLoader().displayImage("http:" + car.getImageUri(), holder.carImageView);
                } else {
                    holder.carInsideLinearLayout.setVisibility(View.GONE);
                }
            } else {
                holder.carInsideLinearLayout.setVisibility(View.GONE);
            }
        }
        // The order id is set even when the section's item list is empty.
        holder.orderIdTextView.setText(id);

        return convertView;
    }

    @Override
    public Object getRowItem(int section, int row) {
        // Rebuilds the section's filtered list on each call, so row n is the nth line of that
        // order in the items array order.
        String orderId = uniqueOrderIds[section];
        ArrayList<OrdersResponse.Item> itemsById = getItemsByOrderId(orderId);
        return itemsById.get(row);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One holder serves both the row layout and the header layout. Views absent from the inflated
     * layout stay null, which is why every method below null-checks each field.
     */
    class OrdersHolder {
        public TextView actionTextView;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView partNumberTextView;
        public TextView dateTextView;
        public LinearLayout carInsideLinearLayout;
        public ImageView carImageView;
        public TextView carNameTextView;
        public TextView carVinTextView;
        public TextView carYearTextView;
        public TextView countTextView;
        public TextView orderIdTextView;
        public TextView orderPriceTextView;
        public TextView waitTextView;

        /**
         * Each field is looked up only while still null, so calling this again on the same holder
         * keeps the first references.
         */
        public void find(View convertView) {
            if (actionTextView == null) {
                actionTextView = (TextView) convertView.findViewById(R.id.actionTextView);
            }
            if (nameTextView == null) {
                nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            }
            if (priceTextView == null) {
                priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            }
            if (partNumberTextView == null) {
                partNumberTextView = (TextView) convertView.findViewById(R.id.partNumberTextView);
            }
            if (countTextView == null) {
                countTextView = (TextView) convertView.findViewById(R.id.countTextView);
            }
            if (waitTextView == null) {
                waitTextView = (TextView) convertView.findViewById(R.id.waitTextView);
            }
            if (dateTextView == null) {
                dateTextView = (TextView) convertView.findViewById(R.id.headerTextView);
            }
            if (orderIdTextView == null) {
                orderIdTextView = (TextView) convertView.findViewById(R.id.orderIdTextView);
            }
            if (orderPriceTextView == null) {
                orderPriceTextView = (TextView) convertView.findViewById(R.id.orderPriceTextView);
            }
            if (carInsideLinearLayout == null) {
                carInsideLinearLayout = (LinearLayout) convertView.findViewById(R.id.carInsideLinearLayout);
            }
            if (carImageView == null) {
                carImageView = (ImageView) convertView.findViewById(R.id.carImageView);
            }
            if (carNameTextView == null) {
                carNameTextView = (TextView) convertView.findViewById(R.id.carNameTextView);
            }
            if (carVinTextView == null) {
                carVinTextView = (TextView) convertView.findViewById(R.id.carVinTextView);
            }
            if (carYearTextView == null) {
                carYearTextView = (TextView) convertView.findViewById(R.id.carYearTextView);
            }
        }

        /**
         * Applies the regular typeface to the text views. The car views keep the typeface from
         * their layout.
         */
        public void applyFonts() {
            if (actionTextView != null) {
                actionTextView.setTypeface(activity.robotoRegular);
            }
            if (nameTextView != null) {
                nameTextView.setTypeface(activity.robotoRegular);
            }
            if (priceTextView != null) {
                priceTextView.setTypeface(activity.robotoRegular);
            }
            if (partNumberTextView != null) {
                partNumberTextView.setTypeface(activity.robotoRegular);
            }
            if (countTextView != null) {
                countTextView.setTypeface(activity.robotoRegular);
            }
            if (waitTextView != null) {
                waitTextView.setTypeface(activity.robotoRegular);
            }
            if (dateTextView != null) {
                dateTextView.setTypeface(activity.robotoRegular);
            }
            if (orderIdTextView != null) {
                orderIdTextView.setTypeface(activity.robotoRegular);
            }
            if (orderPriceTextView != null) {
                orderPriceTextView.setTypeface(activity.robotoRegular);
            }
        }

        /**
         * Header visibility shows only the date and order id views. The car block is left for
         * getSectionHeaderView to decide.
         */
        public void header() {
            if (actionTextView != null) {
                actionTextView.setVisibility(View.GONE);
            }
            if (nameTextView != null) {
                nameTextView.setVisibility(View.GONE);
            }
            if (priceTextView != null) {
                priceTextView.setVisibility(View.GONE);
            }
            if (partNumberTextView != null) {
                partNumberTextView.setVisibility(View.GONE);
            }
            if (countTextView != null) {
                countTextView.setVisibility(View.GONE);
            }
            if (waitTextView != null) {
                waitTextView.setVisibility(View.GONE);
            }
            if (dateTextView != null) {
                dateTextView.setVisibility(View.VISIBLE);
            }
            if (orderIdTextView != null) {
                orderIdTextView.setVisibility(View.VISIBLE);
            }
            if (orderPriceTextView != null) {
                orderPriceTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Row visibility shows the line details and hides the header-only views, including the car
         * block.
         */
        public void item() {
            if (actionTextView != null) {
                actionTextView.setVisibility(View.VISIBLE);
            }
            if (nameTextView != null) {
                nameTextView.setVisibility(View.VISIBLE);
            }
            if (priceTextView != null) {
                priceTextView.setVisibility(View.VISIBLE);
            }
            if (partNumberTextView != null) {
                partNumberTextView.setVisibility(View.VISIBLE);
            }
            if (countTextView != null) {
                countTextView.setVisibility(View.VISIBLE);
            }
            if (waitTextView != null) {
                waitTextView.setVisibility(View.VISIBLE);
            }
            if (dateTextView != null) {
                dateTextView.setVisibility(View.GONE);
            }
            if (orderIdTextView != null) {
                orderIdTextView.setVisibility(View.GONE);
            }
            if (orderPriceTextView != null) {
                orderPriceTextView.setVisibility(View.GONE);
            }
            if (carInsideLinearLayout != null) {
                carInsideLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    public OrdersResponse.Item[] getItems() {
        return items;
    }

    /**
     * Replacing the array rebuilds the section caches immediately so the section and row counts
     * match the new data.
     */
    public void setItems(OrdersResponse.Item[] items) {
        this.items = items;
        calculateArrays();
    }

    /**
     * Appends the new lines after the existing ones. Lines of an already-known order join that
     * section, and new order ids become new sections at the end.
     */
    public void addNewItems(OrdersResponse.Item[] addItems) {
        items = (OrdersResponse.Item[]) ArrayUtils.addAll(items, addItems);
        calculateArrays();
    }

    /**
     * Keeps each order id at its first occurrence. The indexOf check makes this quadratic in the
     * number of items.
     */
    public String[] getUniqueOrderIds() {
        ArrayList<String> ids = new ArrayList<String>();
        OrdersResponse.Item[] items = getItems();
        int i = 0;
        for (i = 0; i < items.length; i++) {
            if (ids.indexOf(items[i].getOrderId()) == -1) {
                ids.add(items[i].getOrderId());
            }
        }

        ArrayList<String> idsCopy = new ArrayList<String>();
        idsCopy.addAll(ids);

        return idsCopy.toArray(new String[idsCopy.size()]);
    }

    /**
     * Linear scan in array order. Each item's order id must be non-null because equals is called
     * on it.
     */
    public ArrayList<OrdersResponse.Item> getItemsByOrderId(String id) {
        ArrayList<OrdersResponse.Item> items = new ArrayList<OrdersResponse.Item>();

        for (int i = 0; i < getItems().length; i++) {
            if (getItems()[i].getOrderId().equals(id)) {
                items.add(getItems()[i]);
            }
        }

        return items;
    }
}
