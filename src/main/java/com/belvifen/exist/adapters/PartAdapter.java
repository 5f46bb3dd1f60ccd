/*
 * Shows a list of parts grouped into sections by product group id, with a header that displays
 * each group's readable name. At construction, calculateArrays caches the distinct group ids in
 * first-seen order and the part count per group. The section count, row counts and row lookups all
 * read from those caches. The caches reflect the list as it stood at construction, since they are
 * built only in the constructor. getProductId and getProduct convert a flat list position into a
 * section and row through the SectionAdapter lookups.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnozo.headerlistview.SectionAdapter;
import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PartAdapter extends SectionAdapter implements NetConstants {

    private ExistActivity activity;
    private LayoutInflater mInflater;
    private int layoutItem;
    private int headerLayoutItem;
    public ArrayList<ArticleResponse.Part> originalParts;
    private final ArrayList<ArticleResponse.Part> parts;
    /**
     * Pairs of [group id, display name]. The header looks up names here by comparing index 0 with
     * the section's group id.
     */
    private final String[][] groupNames;
    private final SearchPartsFragment fragment;

    /**
     * Section index n maps to uniqueGroupIds[n], in the order each group first appears in parts.
     */
    private String[] uniqueGroupIds;
    private HashMap<String, Integer> itemsCountByGroupId;

    public PartAdapter(Context c, int layoutItem, int headerLayoutItem,
                       ArrayList<ArticleResponse.Part> parts, SearchPartsFragment fragment, String[][] groupNames) {
        activity = (ExistActivity) c;
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutItem = layoutItem;
        this.headerLayoutItem = headerLayoutItem;
        this.parts = parts;
        this.fragment = fragment;
        this.groupNames = groupNames;
        calculateArrays();
    }

    private void calculateArrays() {
        uniqueGroupIds = getUniqueGroupIds();
        itemsCountByGroupId = calculateItemsCountByGroupId();
    }

    /**
     * Counts parts per group in one pass, so groups [G1, G2, G1] give G1=2 and G2=1.
     */
    private HashMap<String, Integer> calculateItemsCountByGroupId() {
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        for (int i = 0; i < parts.size(); i++) {
            String groupId = parts.get(i).getProductGroupID();
            if (result.get(groupId) == null) {
                result.put(groupId, 1);
            } else {
                result.put(groupId, result.get(groupId) + 1);
            }
        }
        return result;
    }

    /**
     * Keeps the first occurrence of each group id, so section order follows the order of the parts
     * list.
     */
    public String[] getUniqueGroupIds() {
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<ArticleResponse.Part> items = parts;
        for (int i = 0; i < items.size(); i++) {
            if (ids.indexOf(items.get(i).getProductGroupID()) == -1) {
                ids.add(items.get(i).getProductGroupID());
            }
        }

        ArrayList<String> idsCopy = new ArrayList<String>();
        idsCopy.addAll(ids);

        return idsCopy.toArray(new String[idsCopy.size()]);
    }

    @Override
    public int numberOfSections() {
        // The map holds one key per distinct group id, so its size equals the length of
        // uniqueGroupIds.
        return itemsCountByGroupId.size();
    }

    @Override
    public int numberOfRows(int section) {
        String uniqueGroupId = uniqueGroupIds[section];
        return itemsCountByGroupId.get(uniqueGroupId);
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        VendorHolder holder;

        if (convertView == null) {
            // Passing the parent with attach set to false gives the row layout params from the
            // list without adding it to the parent.
            convertView = mInflater.inflate(layoutItem, parent, false);
            holder = new VendorHolder();
            holder.find(convertView);
            holder.vendorTextView.setTypeface(activity.robotoRegular);
            holder.partTextView.setTypeface(activity.robotoRegular);
            holder.priceTextView.setTypeface(activity.robotoRegular);
            holder.deliveryTextView.setTypeface(activity.robotoRegular);
            convertView.setTag(holder);
        } else {
            holder = (VendorHolder) convertView.getTag();
        }

        ArticleResponse.Part part = (ArticleResponse.Part) getRowItem(section, row);
        holder.vendorTextView.setText(part.getCatalogName() + " " + part.getPartNumber());
        holder.partTextView.setText(part.getDescription());

        // A part without a price shows "---" rather than an empty field.
        if (part.getPrice() == null) {
            holder.priceTextView.setText("---");
        } else {
            holder.priceTextView.setText(ExistUtils.addSpace(part.getPrice()));
        }

        if (part.getExpectedDelivery() != null) {
            holder.deliveryTextView.setText(part.getExpectedDelivery());
        } else {
            holder.deliveryTextView.setText("");
        }

        // The divider is hidden only under the last row of a section. With 3 rows, row 2 gets
        // INVISIBLE, which keeps its space, while rows 0 and 1 show it.
        if (numberOfRows(section) - 1 == row) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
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
        VendorHeaderHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(headerLayoutItem, parent, false);
            holder = new VendorHeaderHolder();
            convertView.setTag(holder);
        } else {
            holder = (VendorHeaderHolder) convertView.getTag();
        }

        // Runs on every bind, but the null check inside means the view lookup happens only once
        // per holder.
        holder.find(convertView);

        String uniqueGroupId = uniqueGroupIds[section];

        String groupName = null;
        // There is no break in this loop, so if a group id appears more than once in groupNames,
        // the last matching name wins.
        for (int i = 0; i < groupNames.length; i++) {
            if (groupNames[i][0].equals(uniqueGroupId)) {
                groupName = groupNames[i][1];
            }
        }

        // Removes HTML markup and entities from the name, e.g. "A &amp; B" becomes "A & B".
        groupName = Html.fromHtml(groupName).toString();
        holder.headerVendorTextView.setText(groupName);
        holder.headerVendorTextView.setTypeface(activity.robotoBold);
        return convertView;
    }

    /**
     * Linear scan that keeps list order. Each part's group id must be non-null because equals is
     * called on it.
     */
    public ArrayList<ArticleResponse.Part> getItemsByGroupId(String id) {
        ArrayList<ArticleResponse.Part> items = new ArrayList<ArticleResponse.Part>();

        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getProductGroupID().equals(id)) {
                items.add(parts.get(i));
            }
        }

        return items;
    }

    @Override
    public Object getRowItem(int section, int row) {
        String groupId = uniqueGroupIds[section];
        ArrayList<ArticleResponse.Part> itemsById = getItemsByGroupId(groupId);
        return itemsById.get(row);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A -1 from either the row or the section lookup means the position is not a part row, and the
     * method returns null.
     */
    public String getProductId(int position) {
        int row = getRowInSection(position);
        int section = getSection(position);
        if (row != -1 && section != -1) {
            ArticleResponse.Part part = (ArticleResponse.Part) getRowItem(section, row);
            return part.getProductID();
        } else {
            return null;
        }
    }

    /**
     * Same position mapping as getProductId, but it returns the whole part instead of only its id.
     */
    public ArticleResponse.Part getProduct(int position) {
        int row = getRowInSection(position);
        int section = getSection(position);
        if (row != -1 && section != -1) {
            return (ArticleResponse.Part) getRowItem(section, row);
        } else {
            return null;
        }
    }

    /**
     * Holds the single group name view of a section header.
     */
    class VendorHeaderHolder {
        public TextView headerVendorTextView;

        public void find(View convertView) {
            if (headerVendorTextView == null) {
                headerVendorTextView = (TextView) convertView.findViewById(R.id.headerVendorTextView);
            }
        }
    }

    /**
     * Caches the four text views and the divider of a part row. Each field is looked up only once,
     * while it is still null.
     */
    class VendorHolder {
        public TextView vendorTextView;
        public TextView partTextView;
        public TextView priceTextView;
        public TextView deliveryTextView;
        public View lineView;

        public void find(View convertView) {
            if (vendorTextView == null) {
                vendorTextView = (TextView) convertView.findViewById(R.id.vendorTextView);
            }
            if (partTextView == null) {
                partTextView = (TextView) convertView.findViewById(R.id.partTextView);
            }
            if (priceTextView == null) {
                priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            }
            if (deliveryTextView == null) {
                deliveryTextView = (TextView) convertView.findViewById(R.id.deliveryTextView);
            }
            if (lineView == null) {
                lineView = convertView.findViewById(R.id.lineView);
            }
        }
    }
}
