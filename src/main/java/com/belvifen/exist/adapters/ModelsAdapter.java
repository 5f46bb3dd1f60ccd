/*
 * Backs a spinner of models. The closed view shows the chosen model's name, and each drop-down row
 * shows the name above its production period. Both views inflate once and then reuse TextViews
 * cached in a tag holder. Building the first drop-down row calls the activity's hideKeyboard. Ids
 * are positions, and all lookups read the list given to the constructor rather than the
 * superclass, which receives null.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.models.ModelsResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

public class ModelsAdapter extends StringSpinnerAdapterLowSize {
    public final ExistActivity activity;
    private final LayoutInflater mInflater;
    private final int layoutItem, dropLayoutItem;
    private final ArrayList<ModelsResponse.Model> itms;

    private View promptView;

    /**
     * The context must be an ExistActivity or the cast throws; the items list is kept by
     * reference.
     */
    public ModelsAdapter(Context context, int resource, int dropLayout, ArrayList<ModelsResponse.Model> items) {
        super(context, resource, dropLayout, null);
        this.activity = (ExistActivity) context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutItem = resource;
        dropLayoutItem = dropLayout;
        itms = items;
    }

    public int getCount() {
        return itms.size();
    }

    public Object getItem(int position) {
        return itms.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    class ViewHolder {
        public TextView textView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ModelsResponse.Model item = itms.get(position);
        // Rewritten on every call, since a recycled view still shows the previous row's name.
        holder.textView.setText(item.getName());

        return convertView;
    }

    class DropDownViewHolder {
        public TextView modelNameTextView;
        public TextView modelDescriptionTextView;
    }

    // Fills the name and the production period of the model
    private void setViewData(int position, DropDownViewHolder holder) {
        ModelsResponse.Model data = itms.get(position);
        holder.modelNameTextView.setText(data.getName());

        // Starts empty, so a model without a production period shows a blank second line instead
        // of stale text from a recycled row.
        String description = "";

        if (!StringUtils.isEmpty(data.getProduced())) {
            // The HTML is parsed and then appended as plain text, so markup is interpreted but
            // styling is dropped.
            description += Html.fromHtml(data.getProduced());
        }

        holder.modelDescriptionTextView.setText(description);
    }

    @Nullable
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(dropLayoutItem, null);
            holder = new DropDownViewHolder();
            holder.modelNameTextView = (TextView) convertView.findViewById(R.id.modelNameTextView);
            holder.modelDescriptionTextView = (TextView) convertView.findViewById(R.id.modelDescriptionTextView);

            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }


        setViewData(position, holder);

        // Runs whenever row 0 is bound, whether it was freshly inflated or recycled.
        if (position == 0) {
            activity.hideKeyboard();
        }

        return convertView;
    }
}
