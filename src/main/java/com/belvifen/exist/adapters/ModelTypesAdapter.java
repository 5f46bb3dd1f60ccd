/*
 * Backs a spinner of model types. The closed view shows the selected type's name, while each
 * drop-down row shows the name above a description built from litres, horse power, engine type,
 * drive type and production period. Both views inflate their layout once and reuse a tag holder
 * afterwards. Building the first drop-down row also calls the activity's hideKeyboard. Ids are
 * positions, and all data comes from the list passed in, not from the superclass, which gets null.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.model_types.ModelTypesResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

public class ModelTypesAdapter extends StringSpinnerAdapterLowSize {
    public final ExistActivity activity;
    private final LayoutInflater mInflater;
    private final int layoutItem, dropLayoutItem;
    private final ArrayList<ModelTypesResponse.ModelType> itms;

    private View promptView;

    /**
     * The context must be an ExistActivity, which supplies the inflater and hideKeyboard; the list
     * is held by reference.
     */
    public ModelTypesAdapter(Context context, int resource, int dropLayout, ArrayList<ModelTypesResponse.ModelType> items) {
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

        ModelTypesResponse.ModelType item = itms.get(position);
        holder.textView.setText(item.getName());

        return convertView;
    }

    class DropDownViewHolder {
        public TextView modelTypeNameTextView;
        public TextView modelTypeDescriptionTextView;
    }

    // Fills the name and a comma-separated description of the model type
    private void setViewData(int position, DropDownViewHolder holder) {
        ModelTypesResponse.ModelType data = itms.get(position);
        holder.modelTypeNameTextView.setText(data.getName());

        // Each non-empty field is appended with a trailing ", " separator. Empty or null fields
        // are skipped, since StringUtils.isEmpty treats both as empty.
        String description = "";

        if (!StringUtils.isEmpty(data.getLitres())) {
            description += data.getLitres() + ", ";
        }

        if (!StringUtils.isEmpty(data.getHorsePower())) {
            description += data.getHorsePower() + ", ";
        }

        if (!StringUtils.isEmpty(data.getEngineType())) {
            description += data.getEngineType() + ", ";
        }

        if (!StringUtils.isEmpty(data.getDriveType())) {
            description += data.getDriveType() + ", ";
        }

        if (!StringUtils.isEmpty(data.getProduced())) {
            // The production period goes on its own line. Its HTML is parsed and then turned back
            // into plain text by string concatenation, so any styling is lost.
            description += "\n" + Html.fromHtml(data.getProduced()) + ", ";
        }

        if (!description.isEmpty()) {
            // Drops the last ", ". Example: litres "1.6", engine type "Petrol" and the others
            // empty give "1.6, Petrol, " and then "1.6, Petrol". The empty check keeps the
            // substring end from going negative.
            description = description.substring(0, description.length() - 2);
        }

        holder.modelTypeDescriptionTextView.setText(description);
    }

    @Nullable
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(dropLayoutItem, null);
            holder = new DropDownViewHolder();
            holder.modelTypeNameTextView = (TextView) convertView.findViewById(R.id.modelTypeNameTextView);
            holder.modelTypeDescriptionTextView = (TextView) convertView.findViewById(R.id.modelTypeDescriptionTextView);

            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }


        setViewData(position, holder);

        // Runs each time the drop-down row for position 0 is built, including when a recycled view
        // is rebound.
        if (position == 0) {
            activity.hideKeyboard();
        }

        return convertView;
    }
}
