/*
 * Shows one swipeable page per producer, titled with the producer's name, and each page lists
 * every engine found for that producer's models. The caller supplies all three collections whole:
 * models are keyed by the producer id as a string, and engines are keyed by model name, so a page
 * is built by walking from producer to models to engines. Each page is inflated fresh in
 * instantiateItem and added to the container, and destroyItem removes it again.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.applicability.Engine;
import com.belvifen.exist.net.applicability.Model;
import com.belvifen.exist.net.applicability.Producer;
import com.belvifen.exist.ui.ExistActivity;
import com.evtato.android.commons.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicabilityPagerAdapter extends PagerAdapter implements NetConstants {

    private final ExistActivity activity;
    private final ArrayList<Producer> producers;
    private final HashMap<String, ArrayList<Model>> models;
    private final HashMap<String, ArrayList<Engine>> engines;
    private LayoutInflater inflater;

    public ApplicabilityPagerAdapter(ExistActivity activity,
                                     ArrayList<Producer> producers,
                                     HashMap<String, ArrayList<Model>> models,
                                     HashMap<String, ArrayList<Engine>> engines) {
        this.activity = activity;
        this.producers = producers;
        this.models = models;
        this.engines = engines;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return producers.size();
    }

    /**
     * The page view itself is the key object returned from instantiateItem, so a view matches only
     * itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return producers.get(position).getProducerName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        AppLog.i("ex1st", "instantiateItem() [position: " + position + "]");

        View page = inflater.inflate(R.layout.item_applicability_page, null);
        final Producer producer = producers.get(position);

        final ListView producerListView = (ListView) page.findViewById(R.id.producerListView);
        final TextView notFoundTextView = (TextView) page.findViewById(R.id.notFoundTextView);

        // The producer id is turned into a string here to match the keys of the models map.
        final ArrayList<Engine> producerEngines = getEngines("" + producer.getProducerId());

        if (producerEngines != null) {
            producerListView.setAdapter(new ApplicabilityAdapter(activity, R.layout.item_applicability, producerEngines));
            // An empty result swaps the list for the not-found text, and the adapter is still set
            // so the list view is ready either way.
            if (producerEngines.size() == 0) {
                notFoundTextView.setVisibility(View.VISIBLE);
                producerListView.setVisibility(View.GONE);
            } else {
                notFoundTextView.setVisibility(View.GONE);
                producerListView.setVisibility(View.VISIBLE);
            }
        }

        container.addView(page);
        return page;
    }

    /**
     * Concatenates the engine lists of each model in the producer's model order, and a model with
     * no entry in the engines map adds nothing. For example, models A and B with engines {A: [e1,
     * e2]} give [e1, e2].
     */
    private ArrayList<Engine> getEngines(final String producerId) {
        final ArrayList<Engine> resultEngines = new ArrayList<>();
        final ArrayList<Model> models = this.models.get(producerId);
        for (final Model model : models) {
            final ArrayList<Engine> enginesByModel = this.engines.get(model.getModelName());
            if (enginesByModel != null) {
                resultEngines.addAll(enginesByModel);
            }
        }
        return resultEngines;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        AppLog.i("ex1st", "destroyItem() [position: " + position + "]");
    }
}
