/*
 * Drives a form for registering a car: a VIN field plus six spinners that cascade, where car type
 * and year lead to brand, then model, model type and engine, each list loaded from the choice
 * above it. Each list is fetched through a task started on the host activity, and the result comes
 * back through updateViews, which routes it by response class to the method that fills the
 * matching spinner. A user choice at any level clears and disables the spinners below it, shows a
 * loading view and requests the next list, while restored positions replay the same chain on their
 * own. Chosen positions live in nullable Integer fields saved to the instance-state bundle, and
 * the custom action bar's ready button checks everything before starting the add-car task.
 */
package com.belvifen.exist.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.EnginesAdapter;
import com.belvifen.exist.adapters.ModelTypesAdapter;
import com.belvifen.exist.adapters.ModelsAdapter;
import com.belvifen.exist.adapters.StringSpinnerAdapter;
import com.belvifen.exist.net.add_car.AddCarResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.engines.EnginesResponse;
import com.belvifen.exist.net.engines.EnginesResponse.Engine;
import com.belvifen.exist.net.get_car_create.CarCreateResponse;
import com.belvifen.exist.net.model_types.ModelTypesResponse;
import com.belvifen.exist.net.model_types.ModelTypesResponse.ModelType;
import com.belvifen.exist.net.models.ModelsResponse;
import com.belvifen.exist.net.models.ModelsResponse.Model;
import com.belvifen.exist.net.producers.ProducersResponse;
import com.belvifen.exist.net.producers.ProducersResponse.Producer;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.NoDefaultSpinner;
import com.evtato.android.commons.log.AppLog;

import igor.shutrov.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Добавление автомобиля
 */
public class AddCarFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener {
	/**
	 * Widgets bound in onCreateView; every update method below assumes they are set, so none of
	 * them may run before the view exists.
	 */
	private EditText addCarVinEditText;
	private NoDefaultSpinner addCarTypeSpinner;
	private NoDefaultSpinner addCarYearSpinner;
	private NoDefaultSpinner addCarBrandSpinner;
	private NoDefaultSpinner addCarModelSpinner;
	private NoDefaultSpinner addCarModelTypesSpinner;
	private NoDefaultSpinner addCarEngineSpinner;
	/**
	 * Each loading view runs in place of its spinner while that spinner's list is being fetched;
	 * see the show and hide pairs near the end.
	 */
	private LoadingView brandLoadingView;
	private LoadingView modelLoadingView;
	private LoadingView modelTypesLoadingView;
	private LoadingView enginesLoadingView;
	
	/**
	 * VIN text kept so it can be put back into the edit field after the fragment is recreated.
	 */
	private String vin;
	/**
	 * Chosen positions in each spinner's adapter, not server ids. Null means nothing chosen in
	 * this session, and -1 means nothing chosen before a save; every restore check below tests for
	 * both with "!= null && > -1".
	 */
	private Integer selectedCarType;
	private Integer selectedYear;
	private Integer selectedBrand;
	private Integer selectedModel;
	private Integer selectedModelType;
	private Integer selectedEngine;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only set when the fragment is recreated. The save method writes -1 for empty levels, so
		// those come back as -1 here rather than null.
		if (savedInstanceState != null) {
			vin = savedInstanceState.getString("vin");
			selectedCarType = savedInstanceState.getInt("selectedCarType");
			selectedYear = savedInstanceState.getInt("selectedYear");
			selectedBrand = savedInstanceState.getInt("selectedBrand");
			selectedModel = savedInstanceState.getInt("selectedModel");
			selectedModelType = savedInstanceState.getInt("selectedModelType");
			selectedEngine = savedInstanceState.getInt("selectedEngine");
		}
	}
	
	/**
	 * The layout is inflated without a parent, which the lint suppression covers; the container
	 * then sets the layout params.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_car, null);
		if (view != null) {
			addCarVinEditText = (EditText) view.findViewById(R.id.addCarVinEditText);
			addCarTypeSpinner = (NoDefaultSpinner) view.findViewById(R.id.addCarTypeSpinner);
			addCarYearSpinner = (NoDefaultSpinner) view.findViewById(R.id.addCarYearSpinner);
			addCarBrandSpinner = (NoDefaultSpinner) view.findViewById(R.id.addCarBrandSpinner);
			addCarModelSpinner = (NoDefaultSpinner) view.findViewById(R.id.addCarModelSpinner);
			addCarModelTypesSpinner = (NoDefaultSpinner) view.findViewById(R.id.addCarModificationSpinner);
			addCarEngineSpinner = (NoDefaultSpinner) view.findViewById(R.id.addCarEngineSpinner);
			
			brandLoadingView = (LoadingView) view.findViewById(R.id.brandLoadingView);
			modelLoadingView = (LoadingView) view.findViewById(R.id.modelLoadingView);
			modelTypesLoadingView = (LoadingView) view.findViewById(R.id.modelTypesLoadingView);
			enginesLoadingView = (LoadingView) view.findViewById(R.id.enginesLoadingView);
			
			// The watcher reacts to no edits; the VIN is read again from the field on save and
			// when ready is pressed.
			addCarVinEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					String vin = addCarVinEditText.getText().toString();
				}
			});
			// Puts the restored VIN back; on a fresh start vin is null and the field stays empty.
			addCarVinEditText.setText(vin);
		}
        return view;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The navigation drawer is held closed while this form is shown.
		activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		// The car-create data (car types, minimum year, VIN pattern) is cached on the activity. It
		// is fetched only once, and when cached it is replayed through updateViews, so a resume
		// rebuilds the spinners without a network call.
		if (activity.getCarCreateResponse() == null)
			activity.startCarCreateTask(this);
		else
			updateViews((T) activity.getCarCreateResponse());
	}
	
	@Override
	public void updateViews(T response) {
		// Routes by the runtime class of the response, since every task reports back through this
		// single callback. Each list-filling branch passes enable = true.
		super.updateViews(response);
		
		if (response instanceof ProducersResponse)
			updateProducerViews((ProducersResponse) response, true);
		else if (response instanceof CarCreateResponse)
			updateCarCreateViews((CarCreateResponse) response);
		else if (response instanceof ModelsResponse)
			updateModelsViews((ModelsResponse) response, true);
		else if (response instanceof ModelTypesResponse)
			updateModelTypesViews((ModelTypesResponse) response, true);
		else if (response instanceof EnginesResponse)
			updateEnginesViews((EnginesResponse) response, true);
		else if (response instanceof AddCarResponse)
			updateAddCarViews((AddCarResponse) response);
	}
	
	/**
	 * The car was added, so the activity's cached car lists are dropped before leaving the form.
	 * Whatever screen shows cars next then has to load them fresh and sees the new entry.
	 */
	private void updateAddCarViews(AddCarResponse response) {
		AppLog.d("ex1st", "updateAddCarViews");
		activity.clearCarsResponses();
		
		activity.goBack();
	}
	
	@SuppressLint("InflateParams")
	private void updateCarCreateViews(CarCreateResponse response) {
		AppLog.d("ex1st", "updateCarCreateViews");
		
		// Listeners are detached before the adapters change, so filling and restoring these
		// spinners does not reach CarTypeAndYearListener. That listener would clear the lower
		// choices and request producers again.
		addCarTypeSpinner.setOnItemSelectedListener(null);
		addCarYearSpinner.setOnItemSelectedListener(null);
		
		// Each spinner gets its own listener instance, but both run the same reset and producer
		// request.
		final OnItemSelectedListener carTypeListener = new CarTypeAndYearListener(this);
		final OnItemSelectedListener yearListener = new CarTypeAndYearListener(this);
        
		// The prompt view, a blue "not selected" row, is what the spinner shows until a real item
		// is chosen.
		StringSpinnerAdapter stringAdapter = new StringSpinnerAdapter(activity, R.layout.item_string_blue, R.layout.item_string48, response.getCarTypeNames());
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.item_string_blue, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(activity.getString(R.string.not_selected));
		textView.setTextColor(activity.getResources().getColor(R.color.exist_add_car_blue));
		stringAdapter.setPromptView(view);
		addCarTypeSpinner.setAdapter(stringAdapter);
		// A restored car type hides the prompt so the chosen name is shown instead.
		if (selectedCarType != null && selectedCarType > -1) {
			addCarTypeSpinner.setPromptShow(false);
			addCarTypeSpinner.setSelection(selectedCarType);
		}
		// The listener is attached in a posted runnable, after the adapter and selection above are
		// in place, so that selection does not start a fresh cascade through it.
		addCarTypeSpinner.post(new Runnable() {
			@Override
			public void run() {
				addCarTypeSpinner.setOnItemSelectedListener(carTypeListener);
			}
		});
		
		// Years run from the server's minimum year up to the current year, both included. For
		// example, a minimum 30 years back gives 31 entries, and position 0 is the oldest year.
		ArrayList<String> years = new ArrayList<String>();
		for (int i = response.getMinYear(); i <= getCurrentYear(); i++)
			years.add("" + i);
		stringAdapter = new StringSpinnerAdapter(activity, R.layout.item_string_blue, R.layout.item_string48, years);
		view = layoutInflater.inflate(R.layout.item_string_blue, null);
		textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(activity.getString(R.string.not_selected));
		textView.setTextColor(activity.getResources().getColor(R.color.exist_add_car_blue));
		stringAdapter.setPromptView(view);
		addCarYearSpinner.setAdapter(stringAdapter);
		// selectedYear is a position in this list, not a year. With no saved position the last
		// entry, the current year, is chosen.
		if (selectedYear != null)
			addCarYearSpinner.setSelection(selectedYear);
		else
			addCarYearSpinner.setSelection(addCarYearSpinner.getCount() - 1);
		addCarYearSpinner.post(new Runnable() {
			@Override
			public void run() {
				addCarYearSpinner.setOnItemSelectedListener(yearListener);
			}
		});
		
		// With a restored car type, the producers are requested again, and updateProducerViews
		// carries the restore down the chain. Without one, all four lower spinners get disabled
		// placeholders.
		if (selectedCarType != null && selectedCarType > -1) {
			// The spinner position indexes getCarType() of the cached response, so the names given
			// to the adapter must be in the same order as that list.
			String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(selectedCarType).getId();
			activity.startProducersTask(this, carTypeId);
		} else {
			setEmptyProducersViews();
			setEmptyModelsViews();
			setEmptyModelTypesViews();
			setEmptyEnginesViews();
		}
	}
	
	/**
	 * Builds a one-row list holding a blank name behind the gray prompt. The spinner then shows
	 * "not selected", cannot be opened and has no listener, until real producers arrive.
	 */
	private void setEmptyProducersViews() {
		AppLog.d("ex1st", "-setEmptyProducersViews");
		ProducersResponse producersResponse = new ProducersResponse();
		ArrayList<Producer> producers = new ArrayList<Producer>();
		// Producer is an inner class of ProducersResponse, so it needs an enclosing instance.
		Producer producer = producersResponse.new Producer();
		producer.setName("");
		producers.add(producer);
		producersResponse.setProducers(producers);
		
		// The placeholder uses the same adapter classes and layouts as the real list, so the
		// spinner keeps its look.
		StringSpinnerAdapter stringAdapter = new StringSpinnerAdapter(activity, R.layout.item_string, R.layout.item_string48, producersResponse.getProducerNames());
		stringAdapter = addPrompt(stringAdapter, R.layout.item_string_gray, R.string.not_selected);
		
		addCarBrandSpinner.setOnItemSelectedListener(null);
		addCarBrandSpinner.setAdapter(stringAdapter);
		addCarBrandSpinner.setClickable(false);
	}
	
	/**
	 * Same placeholder scheme as for producers, applied to the model spinner.
	 */
	private void setEmptyModelsViews() {
		AppLog.d("ex1st", "-setEmptyModelsViews");
		ModelsResponse modelsResponse = new ModelsResponse();
		ArrayList<Model> models = new ArrayList<Model>();
		Model model = modelsResponse.new Model();
		model.setName("");
		models.add(model);
		modelsResponse.setModels(models);
		
		ModelsAdapter modelsAdapter = new ModelsAdapter(activity, R.layout.item_string, R.layout.item_model, modelsResponse.getModels());
		// The cast holds because addPrompt returns the adapter it was given.
		modelsAdapter = (ModelsAdapter) addPrompt(modelsAdapter, R.layout.item_string_gray, R.string.not_selected);
		
		addCarModelSpinner.setOnItemSelectedListener(null);
		addCarModelSpinner.setAdapter(modelsAdapter);
		addCarModelSpinner.setClickable(false);
	}
	
	/**
	 * Same placeholder scheme, applied to the model-type spinner.
	 */
	private void setEmptyModelTypesViews() {
		AppLog.d("ex1st", "-setEmptyModelTypesViews");
		ModelTypesResponse modelTypesResponse = new ModelTypesResponse();
		ArrayList<ModelType> modelTypes = new ArrayList<ModelType>();
		ModelType modeltype = modelTypesResponse.new ModelType();
		modeltype.setName("");
		modelTypes.add(modeltype);
		modelTypesResponse.setModelTypes(modelTypes);
		
		ModelTypesAdapter modelTypesAdapter = new ModelTypesAdapter(activity, R.layout.item_string, R.layout.item_modeltype, modelTypesResponse.getModelTypes());
		modelTypesAdapter = (ModelTypesAdapter) addPrompt(modelTypesAdapter, R.layout.item_string_gray, R.string.not_selected);
		
		addCarModelTypesSpinner.setOnItemSelectedListener(null);
		addCarModelTypesSpinner.setAdapter(modelTypesAdapter);
		addCarModelTypesSpinner.setClickable(false);
	}
	
	/**
	 * Same placeholder scheme, applied to the engine spinner.
	 */
	private void setEmptyEnginesViews() {
		AppLog.d("ex1st", "-setEmptyEnginesViews");
		EnginesResponse enginesResponse = new EnginesResponse();
		ArrayList<Engine> engines = new ArrayList<Engine>();
		Engine engine = enginesResponse.new Engine();
		engine.setName("");
		engines.add(engine);
		enginesResponse.setEngines(engines);
		
		EnginesAdapter enginesAdapter = new EnginesAdapter(activity, R.layout.item_string, R.layout.item_string48, enginesResponse.getEngines());
		enginesAdapter = (EnginesAdapter) addPrompt(enginesAdapter, R.layout.item_string_gray, R.string.not_selected);
		
		addCarEngineSpinner.setOnItemSelectedListener(null);
		addCarEngineSpinner.setAdapter(enginesAdapter);
		addCarEngineSpinner.setClickable(false);
	}
	
	/**
	 * Sets a caption text into the given row layout and installs it as the adapter's prompt view.
	 * The layout must contain a TextView with id captionTextView, or the lookup yields null and
	 * setText throws.
	 */
	@SuppressLint("InflateParams")
	private StringSpinnerAdapter addPrompt(StringSpinnerAdapter stringAdapter, int layoutId, int stringId) {
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(layoutId, null);
		TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
		captionTextView.setText(activity.getString(stringId));
		stringAdapter.setPromptView(view);
		return stringAdapter;
	}
	
	/**
	 * Fills the brand spinner from a producers response, then replays a saved brand or waits for
	 * the user to pick one.
	 */
	private void updateProducerViews(final ProducersResponse response, boolean enable) {
		AppLog.d("ex1st", "updateProducerViews");
		
		// The loading view is stopped before filling, and the spinner is made visible again.
		hideBrandLoading();
		
		ArrayList<String> producerNames = response.getProducerNames();
		
		StringSpinnerAdapter stringAdapter = new StringSpinnerAdapter(activity, R.layout.item_string, R.layout.item_string48, producerNames);
		stringAdapter = addPrompt(stringAdapter, R.layout.item_string_gray, R.string.not_selected);
		addCarBrandSpinner.setOnItemSelectedListener(null);
		addCarBrandSpinner.setClickable(enable);
		addCarBrandSpinner.setAdapter(stringAdapter);
		// The tag names the spinner, as the other list spinners are tagged below.
		addCarBrandSpinner.setTag("addCarBrandSpinner");
		
		// The bounds check skips a saved position that falls outside a list that came back
		// shorter, for example after a different car type was chosen.
		if (selectedBrand != null && selectedBrand > -1 && selectedBrand < addCarBrandSpinner.getAdapter().getCount()) {
			addCarBrandSpinner.setSelection(selectedBrand);
			addCarBrandSpinner.setPromptShow(false);
			
			// Car type and year are read from their spinners at this moment, not from the saved
			// fields, so the models request uses what is shown.
			String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(addCarTypeSpinner.getSelectedItemPosition()).getId();
			String year = (String) addCarYearSpinner.getSelectedItem();
			String producerId = response.getProducers().get(selectedBrand).getProducerId();
			// Requesting models here carries a restore one level down. updateModelsViews then does
			// the same for model types, and so on down to the engines.
			activity.startModelsTask(this, carTypeId, year, producerId);
		}
		
		// The fragment is captured because inside the anonymous listener, this refers to the
		// listener.
		final AddCarFragment<T> fragment = this;
		addCarBrandSpinner.post(new Runnable() {
			@Override
			public void run() {
				// Attached only after the posted delay, so the selection set above is not taken
				// for a user choice.
				addCarBrandSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						AppLog.d("ex1st", "addCarBrandSpinner.onItemSelected");
						// A new brand makes the model, model-type and engine choices meaningless.
						// They are cleared and their spinners reset before models for the new
						// producer are requested.
						selectedBrand = position;
						selectedModel = null;
						selectedModelType = null;
						selectedEngine = null;
						setEmptyModelsViews();
						setEmptyModelTypesViews();
						setEmptyEnginesViews();
						showModelLoading();
						String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(addCarTypeSpinner.getSelectedItemPosition()).getId();
						String year = (String) addCarYearSpinner.getSelectedItem();
						// The position indexes this response's producer list, the same list that
						// filled the adapter.
						String producerId = response.getProducers().get(position).getProducerId();
						activity.startModelsTask(fragment, carTypeId, year, producerId);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});
			}
		});
	}
	
	@SuppressLint("InflateParams")
	private void updateModelsViews(final ModelsResponse response, boolean enable) {
		AppLog.d("ex1st", "updateModelsViews");
		
		hideModelLoading();
		
		if (!enable)
			addCarModelSpinner.setOnItemSelectedListener(null);
		
		// The list rows use item_model, while the closed spinner uses item_string.
		ModelsAdapter modelsAdapter = new ModelsAdapter(activity, R.layout.item_string, R.layout.item_model, response.getModels());
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.item_string_gray, null);
		TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
		captionTextView.setText(activity.getString(R.string.not_selected));
		modelsAdapter.setPromptView(view);
		addCarModelSpinner.setOnItemSelectedListener(null);
		addCarModelSpinner.setClickable(enable);
		addCarModelSpinner.setAdapter(modelsAdapter);
		addCarModelSpinner.setTag("addCarModelSpinner");
		
		// A saved model position inside the new list is shown and used to request its model types.
		if (selectedModel != null && selectedModel > -1 && selectedModel < addCarModelSpinner.getAdapter().getCount()) {
			addCarModelSpinner.setSelection(selectedModel);
			addCarModelSpinner.setPromptShow(false);
			
			String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(addCarTypeSpinner.getSelectedItemPosition()).getId();
			String year = (String) addCarYearSpinner.getSelectedItem();
			// Model ids are ints here and are turned into strings for the task.
			int modelId = response.getModels().get(selectedModel).getModelId();
			activity.startModelTypesTask(this, carTypeId, year, "" + modelId);
		}
		
		final AddCarFragment<T> fragment = this;
		addCarModelSpinner.post(new Runnable() {
			@Override
			public void run() {
				addCarModelSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						AppLog.d("ex1st", "addCarModelSpinner.onItemSelected");
						// Choosing a model resets model type and engine only; brand, car type and
						// year are kept.
						selectedModel = position;
						selectedModelType = null;
						selectedEngine = null;
						setEmptyModelTypesViews();
						setEmptyEnginesViews();
						showModelTypesLoading();
						String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(addCarTypeSpinner.getSelectedItemPosition()).getId();
						String year = (String) addCarYearSpinner.getSelectedItem();
						int modelId = response.getModels().get(position).getModelId();
						activity.startModelTypesTask(fragment, carTypeId, year, "" + modelId);
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});
			}
		});
	}

	@SuppressLint("InflateParams")
	private void updateModelTypesViews(final ModelTypesResponse response, boolean enable) {
		AppLog.d("ex1st", "updateModelTypesViews");
		
		hideModelTypesLoading();
		
		if (!enable)
			addCarModelTypesSpinner.setOnItemSelectedListener(null);
		
		ModelTypesAdapter modelTypesAdapter = new ModelTypesAdapter(activity, R.layout.item_string, R.layout.item_modeltype, response.getModelTypes());
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.item_string_gray, null);
		TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
		captionTextView.setText(activity.getString(R.string.not_selected));
		modelTypesAdapter.setPromptView(view);
		addCarModelTypesSpinner.setOnItemSelectedListener(null);
		addCarModelTypesSpinner.setClickable(enable);
		addCarModelTypesSpinner.setAdapter(modelTypesAdapter);
		addCarModelTypesSpinner.setTag("addCarModelTypesSpinner");
		
		// The same bounds rule as for brands and models applies to the saved model-type position.
		if (selectedModelType != null && selectedModelType > -1 && selectedModelType < addCarModelTypesSpinner.getAdapter().getCount()) {
			addCarModelTypesSpinner.setSelection(selectedModelType);
			addCarModelTypesSpinner.setPromptShow(false);
			
			String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(addCarTypeSpinner.getSelectedItemPosition()).getId();
			String year = (String) addCarYearSpinner.getSelectedItem();
			int modelTypeId = response.getModelTypes().get(selectedModelType).getModelTypeId();
			activity.startEnginesTask(this, carTypeId, year, "" + modelTypeId);
		}
		
		final AddCarFragment<T> fragment = this;
		addCarModelTypesSpinner.post(new Runnable() {
			@Override
			public void run() {
				addCarModelTypesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						AppLog.d("ex1st", "addCarModelTypesSpinner.onItemSelected");
						// Only the engine choice depends on the model type, so only it is cleared.
						selectedModelType = position;
						selectedEngine = null;
						setEmptyEnginesViews();
						showEnginesLoading();
						String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(addCarTypeSpinner.getSelectedItemPosition()).getId();
						String year = (String) addCarYearSpinner.getSelectedItem();
						int modelTypeId = response.getModelTypes().get(position).getModelTypeId();
						activity.startEnginesTask(fragment, carTypeId, year, "" + modelTypeId);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});
			}
		});
	}
	
	@SuppressLint("InflateParams")
	private void updateEnginesViews(EnginesResponse response, boolean enable) {
		AppLog.d("ex1st", "updateEnginesViews");
		
		hideEnginesLoading();
		
		if (!enable)
			addCarEngineSpinner.setOnItemSelectedListener(null);
		
		EnginesAdapter enginesAdapter = new EnginesAdapter(activity, R.layout.item_string, R.layout.item_string48, response.getEngines());
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.item_string_gray, null);
		TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
		captionTextView.setText(activity.getString(R.string.not_selected));
		enginesAdapter.setPromptView(view);
		addCarEngineSpinner.setOnItemSelectedListener(null);
		addCarEngineSpinner.setClickable(enable);
		addCarEngineSpinner.setAdapter(enginesAdapter);
		addCarEngineSpinner.setTag("addCarEngineSpinner");
		
		// A restored engine position is shown with the prompt hidden. Nothing is requested,
		// because the chain ends here.
		if (selectedEngine != null && selectedEngine > -1 && selectedEngine < addCarEngineSpinner.getAdapter().getCount()) {
			addCarEngineSpinner.setSelection(selectedEngine);
			addCarEngineSpinner.setPromptShow(false);
		}
		
		addCarEngineSpinner.post(new Runnable() {
			@Override
			public void run() {
				addCarEngineSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						selectedEngine = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		unsetActionBar();
		activity.hideKeyboard();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		setActionBar();
	}
	
	/**
	 * Puts back the standard bar: home/up and title shown, custom view hidden.
	 */
	public void unsetActionBar() {
		activity.getSupportActionBar().setDisplayShowCustomEnabled(false);
		activity.getSupportActionBar().setHomeButtonEnabled(true);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
		
		activity.getSupportActionBar().setDisplayShowCustomEnabled(false);
	}
	
	/**
	 * Swaps the standard bar for a custom layout with close and ready controls, both routed to
	 * onClick. The custom view must contain closeImageView and readyTextView, or setting their
	 * listeners throws.
	 */
	public void setActionBar() {
		activity.getSupportActionBar().setHomeButtonEnabled(false);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		activity.getSupportActionBar().setCustomView(R.layout.action_bar_add_car);
		activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		View closeImageView = activity.getSupportActionBar().getCustomView().findViewById(R.id.closeImageView);
		activity.getSupportActionBar().getCustomView().findViewById(R.id.titleTextView);
		View readyTextView = activity.getSupportActionBar().getCustomView().findViewById(R.id.readyTextView);
		
		closeImageView.setOnClickListener(this);
		readyTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Close leaves the form. Ready runs the checks and, when all pass, submits the car.
		switch (v.getId()) {
			case R.id.closeImageView:
				activity.goBack();
			break;
			
			case R.id.readyTextView:
				// The VIN is upper-cased and written back before it is checked, so validate, which
				// reads the field again, tests the upper-case text.
				String vin = addCarVinEditText.getText().toString().toUpperCase();
				addCarVinEditText.setText(vin);
				
				// An empty VIN gets its own message, and the field shakes to point at it.
				if (vin.isEmpty()) {
					ExistUtils.showErrorCrouton(activity, R.string.last_vin_is_empty);
					Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
					addCarVinEditText.startAnimation(shakeAnimation);
				} else {
					// Then the VIN must fully match the server-supplied pattern.
					if (!validate()) {
						ExistUtils.showErrorCrouton(activity, R.string.vin_not_valid);
						Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
						addCarVinEditText.startAnimation(shakeAnimation);
					} else {
						// Spinners are checked top to bottom and only the first problem is
						// reported. A shown prompt counts as no choice even with a position of 0
						// or more. The year spinner always has a default entry, so only its
						// position is tested.
						if (addCarTypeSpinner.getSelectedItemPosition() < 0 || addCarTypeSpinner.isPromptShow())
							ExistUtils.showErrorCrouton(activity, R.string.please_select_car_type);
						else if (addCarYearSpinner.getSelectedItemPosition() < 0)
							ExistUtils.showErrorCrouton(activity, R.string.please_select_year);
						else if (addCarBrandSpinner.getSelectedItemPosition() < 0 || addCarBrandSpinner.isPromptShow())
							ExistUtils.showErrorCrouton(activity, R.string.please_select_brand);
						else if (addCarModelSpinner.getSelectedItemPosition() < 0 || addCarModelSpinner.isPromptShow())
							ExistUtils.showErrorCrouton(activity, R.string.please_select_model);
						else if (addCarModelTypesSpinner.getSelectedItemPosition() < 0 || addCarModelTypesSpinner.isPromptShow())
							ExistUtils.showErrorCrouton(activity, R.string.please_select_modeltype);
						else if (addCarEngineSpinner.getSelectedItemPosition() < 0 || addCarEngineSpinner.isPromptShow())
							ExistUtils.showErrorCrouton(activity, R.string.please_select_engine);
						else {
							// Ids come from the responses cached on the activity, at the spinners'
							// positions. This relies on the activity holding the same responses
							// that last filled each spinner.
							String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(addCarTypeSpinner.getSelectedItemPosition()).getId();
							String year = (String) addCarYearSpinner.getSelectedItem();
							String producerId = activity.getProducersResponse().getProducers().get(addCarBrandSpinner.getSelectedItemPosition()).getProducerId();
							int modelId = activity.getModelsResponse().getModels().get(addCarModelSpinner.getSelectedItemPosition()).getModelId();
							int modelTypeId = activity.getModelTypesResponse().getModelTypes().get(addCarModelTypesSpinner.getSelectedItemPosition()).getModelTypeId();
							int engineId = activity.getEnginesResponse().getEngines().get(addCarEngineSpinner.getSelectedItemPosition()).getEngineId();
							String hp = activity.getEnginesResponse().getEngines().get(addCarEngineSpinner.getSelectedItemPosition()).getHorsePower();
							// keep only the digits of the horse power value
							if (hp != null)
								hp = hp.replaceAll("[^\\d]+", "");
							else
								hp = "";
							
							// Model, model-type and engine ids go out as strings. The
							// AddCarResponse comes back through updateViews to updateAddCarViews.
							activity.startAddCarTask(this, vin, carTypeId, year, hp, producerId, "" + modelId, "" + modelTypeId, "" + engineId);
						}
					}
				}
				
			break;
		}
	}
	
	/**
	 * Read from the device calendar in its default time zone; used as the last entry of the year
	 * list.
	 */
	public int getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Shared by the car-type and year spinners: a change to either restarts the whole cascade from
	 * the producers down.
	 */
	private class CarTypeAndYearListener implements AdapterView.OnItemSelectedListener {
		/**
		 * The fragment is the callback target given to the producers task.
		 */
		AddCarFragment<T> fragment;

		public CarTypeAndYearListener(AddCarFragment<T> fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			AppLog.d("ex1st", "CreateCarListener (" + this.toString() + ").onItemSelected");
			// The car type and year are kept, so a resume restores them; all dependent choices
			// are dropped before the new producers list is requested.
			selectedCarType = addCarTypeSpinner.isPromptShow() ? -1 : addCarTypeSpinner.getSelectedItemPosition();
			// selectedYear stores the spinner position, in line with how it is restored.
			selectedYear = addCarYearSpinner.getSelectedItemPosition();
			selectedBrand = null;
			selectedModel = null;
			selectedModelType = null;
			selectedEngine = null;
			setEmptyProducersViews();
			setEmptyModelsViews();
			setEmptyModelTypesViews();
			setEmptyEnginesViews();
			showBrandLoading();
			// The id comes from the spinner's position, so a year change also requests producers
			// for the car type now shown.
			String carTypeId = "" + activity.getCarCreateResponse().getCarType().get(addCarTypeSpinner.getSelectedItemPosition()).getId();
			activity.startProducersTask(fragment, carTypeId);
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	}
	
	/**
	 * The spinner is made invisible rather than gone, so the layout keeps its space while the
	 * animation runs. The isAnimated check keeps a running animation from being started again.
	 */
	public void showBrandLoading() {
		if (!brandLoadingView.isAnimated())
			brandLoadingView.startLoadingAnimation();
		addCarBrandSpinner.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Called at the start of each list update, so the spinner reappears as soon as its data is
	 * set.
	 */
	public void hideBrandLoading() {
		brandLoadingView.stopLoadingAnimation();
		addCarBrandSpinner.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same show and hide scheme as for brands, applied to the model spinner.
	 */
	public void showModelLoading() {
		if (!modelLoadingView.isAnimated())
			modelLoadingView.startLoadingAnimation();
		addCarModelSpinner.setVisibility(View.INVISIBLE);
	}
	
	public void hideModelLoading() {
		modelLoadingView.stopLoadingAnimation();
		addCarModelSpinner.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same scheme, applied to the model-type spinner.
	 */
	public void showModelTypesLoading() {
		if (!modelTypesLoadingView.isAnimated())
			modelTypesLoadingView.startLoadingAnimation();
		addCarModelTypesSpinner.setVisibility(View.INVISIBLE);
	}
	
	public void hideModelTypesLoading() {
		modelTypesLoadingView.stopLoadingAnimation();
		addCarModelTypesSpinner.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same scheme, applied to the engine spinner.
	 */
	public void showEnginesLoading() {
		if (!enginesLoadingView.isAnimated())
			enginesLoadingView.startLoadingAnimation();
		addCarEngineSpinner.setVisibility(View.INVISIBLE);
	}
	
	public void hideEnginesLoading() {
		enginesLoadingView.stopLoadingAnimation();
		addCarEngineSpinner.setVisibility(View.VISIBLE);
	}
	
	/**
	 * String.matches needs the whole VIN to match the pattern, not just a part of it. It needs the
	 * car-create response cached on the activity, because the pattern comes from there.
	 */
	private boolean validate() {
		String pattern = activity.getCarCreateResponse().getVinRegExPattern();
		String vin = addCarVinEditText.getText().toString();
		return vin.matches(pattern);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// VIN, car type and year are read fresh from the widgets, because their fields may lag
		// behind what is shown. The lower levels come from the fields, and a null there is written
		// as -1.
		super.onSaveInstanceState(outState);
		
		vin = addCarVinEditText.getText().toString();
		// A shown prompt saves -1, so the restore in updateCarCreateViews treats the car type as
		// not chosen.
		selectedCarType = addCarTypeSpinner.isPromptShow() ? -1 : addCarTypeSpinner.getSelectedItemPosition();
		selectedYear = addCarYearSpinner.getSelectedItemPosition();
		
		outState.putString("vin", vin);
		outState.putInt("selectedCarType", selectedCarType);
		outState.putInt("selectedYear", selectedYear);
		outState.putInt("selectedBrand", selectedBrand == null ? -1 : selectedBrand);
		outState.putInt("selectedModel", selectedModel == null ? -1 : selectedModel);
		outState.putInt("selectedModelType", selectedModelType == null ? -1 : selectedModelType);
		outState.putInt("selectedEngine", selectedEngine == null ? -1 : selectedEngine);
	}
	
}
