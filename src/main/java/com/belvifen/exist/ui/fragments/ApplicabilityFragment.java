/*
 * Loads, for one product, the producers, models and engines it fits, and shows them in a tabbed
 * pager. Loading is a chain of requests started through the activity. onResume asks for the
 * producer list, and updateViews starts the first producer request. Each producer reply starts the
 * next, and after the last producer, one model request follows another until the models run out.
 * The models and engines maps filled by these replies are passed to the pager adapter, and
 * progress moves by 10, 40 and 50 points to reach 100. The load flag stops the chain once the
 * fragment is paused.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.ApplicabilityPagerAdapter;
import com.belvifen.exist.net.applicability.ApplicabilityResponse;
import com.belvifen.exist.net.applicability.Engine;
import com.belvifen.exist.net.applicability.Model;
import com.belvifen.exist.net.applicability.Producer;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.other.tabs.SlidingTabLayout;

import igor.shutrov.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ApplicabilityFragment<T extends BaseResponse> extends BaseFragment<T> {

	private String productId;
	private String pageNumber;
	/**
	 * Every request uses page 1 of at most 100 items, since pageNumber is only ever set to "1", in
	 * onResume.
	 */
	private final String pageSize = "100";
	private SlidingTabLayout slidingTabLayout;
	private ViewPager viewPager;
	/**
	 * engines is keyed by model name and models by producer id as a string. Both maps are rebuilt
	 * in onCreateView.
	 */
	private HashMap<String, ArrayList<Engine>> engines;
	private HashMap<String, ArrayList<Model>> models;
	private HashMap<String, ListView> listViews;
	/**
	 * Cleared in onPause so replies arriving after the fragment leaves the screen change nothing.
	 * onResume sets it again and restarts the whole chain.
	 */
	private boolean load;
	private TextView loadingTextView;
	/**
	 * Loading percent: 10 after the producer list, then producerStep per producer reply (40 in
	 * total) and modelStep per model reply (50 in total).
	 */
	private float progress;
	private float producerStep;
	private float modelStep;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the id saved in onSaveInstanceState; on a fresh start it comes from
			// setProductId.
			productId = savedInstanceState.getString("productId");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_applicability, null);
		if (view != null) {
			slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.slidingTabLayout);
			viewPager = (ViewPager) view.findViewById(R.id.viewpager);
			loadingTextView = (TextView) view.findViewById(R.id.loadingTextView);
		}
		engines = new HashMap<String, ArrayList<Engine>>();
		models = new HashMap<String, ArrayList<Model>>();
		return view;
	}

	private void initTabs(View view, ApplicabilityResponse response) {
		ApplicabilityPagerAdapter applicabilityPagerAdapter = new ApplicabilityPagerAdapter(activity, response.getProducers(), models, engines);
		viewPager.setAdapter(applicabilityPagerAdapter);
		slidingTabLayout.setViewPager(viewPager);
		// Every tab position gets the red indicator and a transparent divider.
		slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return activity.getResources().getColor(R.color.exist_tab_red);
			}

			@Override
			public int getDividerColor(int position) {
				return activity.getResources().getColor(android.R.color.transparent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().setTitle(getString(R.string.applicability));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setElevation exists from API 21; zero elevation removes the action bar shadow above
			// the tabs.
			activity.getSupportActionBar().setElevation(0);
		}
		// The drawer stays locked closed while this screen is shown; onPause unlocks it.
		activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		pageNumber = "1";
		load = true;
		progress = 0f;
		updateLoadingPercent(progress);
		activity.startApplicabilityTask(this, productId, pageNumber, pageSize);
	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		if (response instanceof ApplicabilityResponse) {
			updateViewsForApplicabilityResponse((ApplicabilityResponse) response);
		}
	}

	/**
	 * Handles one producer's reply by storing its models under the producer id. It then requests
	 * the next producer named by the activity's stored producer list, or after the last one
	 * switches to requesting models.
	 */
	public void updateViewsForApplicabilityProducerResponse(String producerId, ApplicabilityResponse response) {
		if (load) {
			progress += producerStep;
			updateLoadingPercent(progress);
			models.put(producerId, response.getModels());
			Producer producer = activity.getApplicabilityResponse().getNext(producerId);
			if (producer != null) {
				ArrayList<Engine> engineArrayList = engines.get("" + producer.getProducerId());
				if (engineArrayList == null) {
					activity.startApplicabilityProducerTask(this, productId, pageNumber, pageSize, "" + producer.getProducerId(), false);
				}
			} else {
				// For example, 10 models in total give a step of 50 / 10 = 5 points per model
				// reply.
				modelStep = 50f / getModelsCount();
				if (models.size() > 0) {
					// Starts from the first key of the HashMap, so model requests follow the map's
					// key iteration order rather than the producer order of the response.
					String id = models.keySet().iterator().next();
					// Producers without models are passed over.
					while (id != null && getFirstModel(id) == null)
						id = getNextProducerId(id);
					Model model = getFirstModel(id);
					// If no producer has models, there is nothing more to load and the loading
					// view is hidden.
					if (model != null)
						activity.startApplicabilityModelTask(this, productId, pageNumber, pageSize, id, model.getModelName(), false);
					else
						hideLoading();
				}
			}
		}
	}

	/**
	 * Handles one model's reply by storing its engines under the model name and requesting the
	 * next model. When the current producer's list ends, it moves on to the next producer that has
	 * models.
	 */
	public void updateViewsForApplicabilityModelResponse(String producerId, String model, ApplicabilityResponse response) {
		if (load) {
			progress += modelStep;
			updateLoadingPercent(progress);
			engines.put(model, response.getEngines());
			// A one-element array acts as an out parameter, so getNextModelName can report that it
			// moved to another producer.
			String[] producerIdHolder = new String[]{producerId};
			String modelName = getNextModelName(producerIdHolder, model);
			if (modelName != null) {
				// The last task argument is true only when the next model is the last of its
				// producer and another producer key follows in the map.
				boolean hide = hasNextModelName(producerIdHolder[0], modelName);
				activity.startApplicabilityModelTask(this, productId, pageNumber, pageSize, producerIdHolder[0], modelName, hide);
			} else {
				// Setting the same adapter again makes the ViewPager destroy and recreate its
				// pages, so they are built from the now complete maps.
				viewPager.setAdapter(viewPager.getAdapter());
				viewPager.getAdapter().notifyDataSetChanged();
				hideLoading();
			}
		}
	}

	/**
	 * Returns the model after the given one in the same producer, or else the first model of the
	 * next producer that has any, updating producerId[0]; null when no such producer remains. For
	 * example, with producers A [m1], B [] and C [m2] in key order, from A/m1 it skips B, returns
	 * m2 and sets producerId[0] to C.
	 */
	public String getNextModelName(String[] producerId, String model) {
		String result;
		Model modelNext = getNextModel(producerId[0], model);
		if (modelNext == null) {
			String idProducer = getNextProducerId(producerId[0]);
			// Producers without models are passed over.
			while (idProducer != null && getFirstModel(idProducer) == null)
				idProducer = getNextProducerId(idProducer);
			if (idProducer == null) {
				result = null;
			} else {
				producerId[0] = idProducer;
				modelNext = getFirstModel(producerId[0]);
				result = modelNext.getModelName();
			}
		} else {
			result = modelNext.getModelName();
		}
		return result;
	}

	/**
	 * Unlike getNextModelName, a following producer counts here even if it has no models.
	 */
	public boolean hasNextModelName(String producerId, String model) {
		boolean result = false;
		Model modelNext = getNextModel(producerId, model);
		if (modelNext == null) {
			String idProducer = getNextProducerId(producerId);
			if (idProducer != null) {
				result = true;
			}
		}
		return result;
	}

	private Model getFirstModel(String id) {
		return models.get(id) != null && models.get(id).size() > 0 ? models.get(id).get(0) : null;
	}

	/**
	 * Searches by name in list order and returns null when the model is last or not found. The
	 * producer id must be a key of models.
	 */
	public Model getNextModel(String producerId, String model) {
		Model result = null;
		ArrayList<Model> modelArrayList = models.get(producerId);
		for (int i = 0; i < modelArrayList.size(); i++) {
			Model candidate = modelArrayList.get(i);
			if (model.equals(candidate.getModelName())) {
				if (i != modelArrayList.size() - 1) {
					result = modelArrayList.get(i+1);
				}
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the key that follows producerId in the key set iteration, or null when it is the
	 * last key or absent.
	 */
	private String getNextProducerId(String producerId) {
		String result = null;
		Iterator<String> iterator = models.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (producerId.equals(key)) {
				if (iterator.hasNext()) {
					result = iterator.next();
				}
				break;
			}
		}
		return result;
	}

	private void updateViewsForApplicabilityResponse(ApplicabilityResponse response) {
		progress = 10f;
		updateLoadingPercent(progress);
		modelStep = 0;
		// Each producer reply adds 40 / n points; with 4 producers that is 10 each, taking
		// progress from 10 to 50.
		if (response.getProducers() != null && response.getProducers().size() > 0) {
			producerStep = 40f / response.getProducers().size();

			initTabs(getView(), response);
			// With one producer, the first producer request is also the last one.
			@SuppressWarnings("ConstantConditions") boolean hide = response.getProducers().size() == 1;
			activity.startApplicabilityProducerTask(this, productId, pageNumber, pageSize, "" + response.getProducers().get(0).getProducerId(), hide);
		} else {
			// No producer, nothing to load.
			hideLoading();
		}
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public void onPause() {
		super.onPause();
		activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		load = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("productId", productId);
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}

	public void showLoading() {
		super.showLoading();
		LoadingView loadingView = (LoadingView) getView().findViewById(R.id.loadingView);
		if (loadingView != null && loadingView.getChildCount() > 0) {
			View view = loadingView.getChildAt(0);
			if (view != null) {
				// Adds 10-pixel padding inside the loading view's first child.
				view.setPadding(10, 10, 10, 10);
			}
		}
	}

	public void updateLoadingPercent(float percent) {
		// The percent is truncated, so 57.9 shows as 57.
		loadingTextView.setText(activity.getString(R.string.loading_s, "" + (int) percent));
	}

	/**
	 * Sums the sizes of all model lists. Producers with 2, 0 and 5 models give 7, so each model
	 * reply adds 50 / 7 points.
	 */
	private int getModelsCount() {
		int count = 0;
		Iterator<String> iterator = models.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			count += models.get(key).size();
		}
		return count;
	}
}
