/*
 * Shows parts as list rows, each with a name, a description and one text block built from its
 * criteria and info entries. getView reuses a recycled row through a holder kept in the view's
 * tag, so lookups by id happen only when a row is first inflated. getCount, getItem and getItemId
 * all read the list held in itms by position. The constructor keeps a reference to the caller's
 * list rather than a copy, and it needs an ExistActivity as the Context.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.tec_doc_parts.TecDocModelPart;
import com.belvifen.exist.ui.ExistActivity;

import java.util.List;

public class TecDocPartsAdapter extends BaseAdapter {

    private ExistActivity activity;

    private LayoutInflater mInflater;
    private Typeface type;
    private int layoutItem;
    public List<TecDocModelPart> itms;

    public TecDocPartsAdapter(Context activity, int itemlayoutID, List<TecDocModelPart> items) {
        // The cast throws ClassCastException for any Context that is not an ExistActivity.
        this.activity = (ExistActivity) activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutItem = itemlayoutID;
        itms = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TecDocPartsHolder holder;
        View v = convertView;
        if (v == null) {
            // With a null parent, the layout params on the item layout's root are not applied to
            // the row.
            v = mInflater.inflate(layoutItem, null);
            holder = new TecDocPartsHolder();
            holder.catalogNameTextView = (TextView) v.findViewById(R.id.catalogNameTextView);
            holder.catalogDescriptionTextView = (TextView) v.findViewById(R.id.catalogDescriptionTextView);
            holder.catalogCriteriaTextView = (TextView) v.findViewById(R.id.catalogCriteriaTextView);
            // The holder is stored in the tag so that a recycled row can skip findViewById on
            // later calls.
            v.setTag(holder);
        } else
            holder = (TecDocPartsHolder) v.getTag();
        TecDocModelPart item = itms.get(position);
        holder.catalogNameTextView.setText(item.getCatalogName());
        holder.catalogDescriptionTextView.setText(item.getDescription());
        // Each entry becomes "key: value<BR>\n", or just "key<BR>\n" when the value is null or
        // blank, keys and values escaped so they show as written. Keys are trimmed unchecked, so
        // they must be non-null.
        String html = "";
        for (int i = 0; i < item.getCriteria().size(); i++) {
            TecDocModelPart.Criterion criterion = item.getCriteria().get(i);
            html += TextUtils.htmlEncode(criterion.getKey().trim());
            if ((criterion.getValue() != null) && (!criterion.getValue().trim().isEmpty())) {
                html += ": " + TextUtils.htmlEncode(criterion.getValue().trim());
            }
            html += "<BR>\n";
        }
        // Info entries are added to the same block after the criteria, in the same format.
        for (int i = 0; i < item.getInfo().size(); i++) {
            TecDocModelPart.InfoObject infoObject = item.getInfo().get(i);
            html += TextUtils.htmlEncode(infoObject.getKey().trim());
            if ((infoObject.getValue() != null) && (!infoObject.getValue().trim().isEmpty())) {
                html += ": " + TextUtils.htmlEncode(infoObject.getValue().trim());
            }
            html += "<BR>\n";
        }
        // Removes only the final separator, since "<BR>\n" is 5 characters long: "Size: 10<BR>\n"
        // becomes "Size: 10". An empty string is left as it is.
        if (!html.isEmpty())
            html = html.substring(0, html.length() - 5);
        // Html.fromHtml turns each <BR> into a line break and treats the newline as whitespace. An
        // empty block still clears any text left on a recycled row.
        holder.catalogCriteriaTextView.setText(Html.fromHtml(html));
        return v;
    }

    class TecDocPartsHolder {
        public TextView catalogNameTextView;
        public TextView catalogDescriptionTextView;
        public TextView catalogCriteriaTextView;
    }

    @Override
    public int getCount() {
        return itms.size();
    }

    @Override
    public Object getItem(int position) {
        return itms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

}
