/*
 * Adapts a list of Engine records into list rows for an ExistActivity, one row per engine showing
 * model name, engine model, release date and an optional description. Rows are recycled through a
 * holder stored in the view tag, so the four TextView lookups and the font setup run only when a
 * row is first inflated. Each bind then sets the texts and re-parses them as HTML.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.applicability.Engine;
import com.belvifen.exist.ui.ExistActivity;

import java.util.List;

public class ApplicabilityAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int layoutItem;
    private ExistActivity activity;

    private Typeface type;

    public List<Engine> itms;

    /**
     * The context must be an ExistActivity, since the cast throws ClassCastException otherwise,
     * and the activity also supplies the robotoRegular font. The list is kept by reference, so
     * later changes to it show once the list view refreshes.
     */
    public ApplicabilityAdapter(Context context, int layoutItem, List<Engine> itms) {
        this.activity = (ExistActivity) context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutItem = layoutItem;
        this.itms = itms;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplicabilityHolder holder;
        // Typefaces are set only here because a recycled row already carries them from its first
        // inflation.
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new ApplicabilityHolder();
            holder.modelNameTextView = (TextView) convertView.findViewById(R.id.modelNameTextView);
            holder.engineModelTextView = (TextView) convertView.findViewById(R.id.engineModelTextView);
            holder.releaseDateTextView = (TextView) convertView.findViewById(R.id.releaseDateTextView);
            holder.descriptionTextView = (TextView) convertView.findViewById(R.id.descriptionTextView);
            holder.modelNameTextView.setTypeface(activity.robotoRegular);
            holder.engineModelTextView.setTypeface(activity.robotoRegular);
            holder.releaseDateTextView.setTypeface(activity.robotoRegular);
            holder.descriptionTextView.setTypeface(activity.robotoRegular);
            convertView.setTag(holder);

        } else holder = (ApplicabilityHolder) convertView.getTag();

        final Engine engine = itms.get(position);

        holder.modelNameTextView.setText(engine.getModelName());
        holder.engineModelTextView.setText(engine.getEngineModel());
        holder.releaseDateTextView.setText(engine.getReleaseDate());
        // A null or empty description hides the description view, so a recycled row never shows a
        // stale line. For example, an engine whose description is "" collapses to three visible
        // lines.
        if (engine.getDescription() == null || engine.getDescription().isEmpty()) {
            holder.descriptionTextView.setVisibility(View.GONE);
        } else {
            holder.descriptionTextView.setText(engine.getDescription());
            holder.descriptionTextView.setVisibility(View.VISIBLE);
        }

        // Each view's shown text is parsed as HTML here. A hidden description keeps the recycled
        // row's old text, which is re-parsed but never shown.
        holder.modelNameTextView.setText(Html.fromHtml(holder.modelNameTextView.getText().toString()));
        holder.engineModelTextView.setText(Html.fromHtml(holder.engineModelTextView.getText().toString()));
        holder.releaseDateTextView.setText(Html.fromHtml(holder.releaseDateTextView.getText().toString()));
        holder.descriptionTextView.setText(Html.fromHtml(holder.descriptionTextView.getText().toString()));

        return convertView;
    }

    /**
     * Caches the four text views of one inflated row so that binding skips findViewById.
     */
    class ApplicabilityHolder {
        public TextView modelNameTextView;
        public TextView engineModelTextView;
        public TextView releaseDateTextView;
        public TextView descriptionTextView;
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
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }
}
