/*
 * Drives a registration form whose country, region, city and office spinners form a cascade, plus
 * text fields that are checked on submit. Each list comes back through updateViews, which sends
 * each response type to its own handler. That handler fills its spinner, then restores a saved
 * position or matches a geocoded name, and then requests or reuses the next level's data through
 * the activity. Chosen positions live in savedCountry, savedRegion, savedCity and savedOffice,
 * together with the region's server id in regionId. Changing a higher level clears the lower ones,
 * and all of them go through the instance-state bundle. Each handler removes its spinner's
 * item-selected listener before swapping the adapter and sets a new one only in a posted Runnable,
 * so none is attached while that pass makes its own setSelection calls.
 */
package com.belvifen.exist.ui.fragments;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.CitiesAdapter;
import com.belvifen.exist.adapters.CountriesAdapter;
import com.belvifen.exist.adapters.OfficeSpinnerAdapter;
import com.belvifen.exist.adapters.RegionsAdapter;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cities.CitiesResponse;
import com.belvifen.exist.net.countries.CountriesResponse;
import com.belvifen.exist.net.create.CreateResponse;
import com.belvifen.exist.net.create.CreateUpdater;
import com.belvifen.exist.net.reg_office.RegOfficeResponse;
import com.belvifen.exist.net.regions.RegionsResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.IntentUtils;
import com.belvifen.exist.other.NoDefaultSpinner;

import igor.shutrov.LoadingView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * T is the response type passed to updateViews. OnClickListener serves the submit button, and
 * CreateUpdater receives the result of the create task started from onClick.
 */
public class RegisterFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener, CreateUpdater {

    private NoDefaultSpinner registerCountrySpinner;
    private NoDefaultSpinner registerCitiesSpinner;
    private NoDefaultSpinner registerRegionSpinner;
    private NoDefaultSpinner registerOfficeSpinner;
    private EditText lastNameEditText;
    private EditText firstNameEditText;
    private EditText familyEditText;
    private EditText phoneEditText;
    private EditText emailEditText;
    private EditText loginEditText;
    private Button registerButton;
    private TextView registerTextTextView;
    private LoadingView regionsLoadingView;
    private LoadingView citiesLoadingView;
    private LoadingView officesLoadingView;
    /**
     * Server id of the chosen region, kept apart from savedRegion, which is a list position.
     * Office requests send it as a string, and it is saved under "regionId".
     */
    private long regionId;

    /**
     * Country, admin-area and locality names from reverse-geocoding the device location on first
     * creation. The updateGeo methods compare them case-insensitively with list items to preselect
     * a match. Each may stay null.
     */
    private String geoCountry;
    private String geoRegion;
    private String geoCity;
    private ScrollView registerScrollView;
    /**
     * Original backgrounds, taken before any animation. scrollToView animates backgroundColor,
     * which replaces the background, so it puts these back when the animation ends.
     */
    private Drawable editTextBackground;
    private Drawable spinnerBackground;
    private View lineRegionView;
    private View lineCityView;
    private View titleOfficeTextView;

    /**
     * Spinner positions to restore. Null means never set, -1 means cleared because a higher level
     * changed, and any value above -1 is a position to select when the matching list arrives.
     */
    private Integer savedCountry;
    private Integer savedRegion;
    private Integer savedCity;
    private Integer savedOffice;

    private CitiesListener citiesListener;
    private RegionsListener regionsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from whatever container the
        // fragment manager attaches it to.
        View view = inflater.inflate(R.layout.fragment_register, null);
        if (view != null) {
            registerCountrySpinner = (NoDefaultSpinner) view.findViewById(R.id.registerCountrySpinner);
            registerRegionSpinner = (NoDefaultSpinner) view.findViewById(R.id.registerRegionSpinner);
            registerCitiesSpinner = (NoDefaultSpinner) view.findViewById(R.id.registerCitiesSpinner);
            registerOfficeSpinner = (NoDefaultSpinner) view.findViewById(R.id.registerOfficeSpinner);
            lastNameEditText = (EditText) view.findViewById(R.id.lastNameEditText);
            firstNameEditText = (EditText) view.findViewById(R.id.firstNameEditText);
            familyEditText = (EditText) view.findViewById(R.id.familyEditText);
            phoneEditText = (EditText) view.findViewById(R.id.phoneEditText);
            emailEditText = (EditText) view.findViewById(R.id.emailEditText);
            loginEditText = (EditText) view.findViewById(R.id.loginEditText);
            registerButton = (Button) view.findViewById(R.id.registerButton);
            registerTextTextView = (TextView) view.findViewById(R.id.registerTextTextView);
            regionsLoadingView = (LoadingView) view.findViewById(R.id.regionsLoadingView);
            citiesLoadingView = (LoadingView) view.findViewById(R.id.citiesLoadingView);
            officesLoadingView = (LoadingView) view.findViewById(R.id.officesLoadingView);
            lineRegionView = view.findViewById(R.id.lineRegionView);
            lineCityView = view.findViewById(R.id.lineCityView);
            titleOfficeTextView = view.findViewById(R.id.titleOfficeTextView);
            registerScrollView = (ScrollView) view.findViewById(R.id.registerScrollView);

            registerButton.setOnClickListener(this);

            // Taken right after inflation, so these are the layout's own drawables and not a color
            // left behind by scrollToView.
            editTextBackground = lastNameEditText.getBackground();
            spinnerBackground = registerCountrySpinner.getBackground();

            // Only visibility is restored here. The lists come later through onResume and the
            // update handlers, which reselect the saved positions. A level is shown only when its
            // saved position is above -1, for example savedRegion 0 shows the region spinner and
            // -1 hides it.
            if (savedInstanceState != null) {
                savedCountry = (Integer) savedInstanceState.getSerializable("country");
                savedRegion = (Integer) savedInstanceState.get("region");
                savedCity = (Integer) savedInstanceState.get("city");
                savedOffice = (Integer) savedInstanceState.get("office");
                if (savedCountry != null && savedCountry > -1) {
                }
                if (savedRegion != null && savedRegion > -1) {
                    lineRegionView.setVisibility(View.VISIBLE);
                    registerRegionSpinner.setVisibility(View.VISIBLE);
                } else {
                    lineRegionView.setVisibility(View.GONE);
                    registerRegionSpinner.setVisibility(View.GONE);
                }
                if (savedCity != null && savedCity > -1) {
                    lineCityView.setVisibility(View.VISIBLE);
                    registerCitiesSpinner.setVisibility(View.VISIBLE);
                } else {
                    lineCityView.setVisibility(View.GONE);
                    registerCitiesSpinner.setVisibility(View.GONE);
                }
                if (savedOffice != null && savedOffice > -1) {
                    titleOfficeTextView.setVisibility(View.VISIBLE);
                    registerOfficeSpinner.setVisibility(View.VISIBLE);
                } else {
                    titleOfficeTextView.setVisibility(View.GONE);
                    registerOfficeSpinner.setVisibility(View.GONE);
                }

                // onSaveInstanceState stores regionId on every call, so a bundle written by this
                // fragment has it, boxed as a Long.
                regionId = (Long) savedInstanceState.get("regionId");
                lastNameEditText.setText((String) savedInstanceState.get("lastName"));
                firstNameEditText.setText((String) savedInstanceState.get("firstName"));
                familyEditText.setText((String) savedInstanceState.get("familyName"));
                phoneEditText.setText((String) savedInstanceState.get("phone"));
                emailEditText.setText((String) savedInstanceState.get("email"));
                loginEditText.setText((String) savedInstanceState.get("login"));
            } else {
                // First creation only: geocoded names are looked up once here and matched later,
                // when each list loads.
                if (activity.getMyLocation() != null) {
                    Address address = IntentUtils.getAddress(activity, activity.getMyLocation().getLatitude(), activity.getMyLocation().getLongitude());
                    if (address != null) {
                        geoCountry = address.getCountryName();
                        geoRegion = address.getAdminArea();
                        geoCity = address.getLocality();
                    }
                }
            }
        }
        // The registration text is parsed as HTML, and LinkMovementMethod makes its links
        // clickable.
        registerTextTextView.setText(Html.fromHtml(activity.getString(R.string.register_text)), TextView.BufferType.SPANNABLE);
        registerTextTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.getSupportActionBar().setTitle(activity.getString(R.string.registration));

        // A countries response cached in the activity is handed straight to updateViews. Otherwise
        // a countries task is started with this fragment as its target.
        if (activity.getCountriesResponse() == null) {
            activity.startCountriesTask(this);
        } else {
            updateViews((T) activity.getCountriesResponse());
        }
    }

    /**
     * The animation starts only if it is not already running, so repeated calls do not restart it.
     * The spinner is hidden in either case until hideRegionsLoading.
     */
    public void showRegionsLoading() {
        if (!regionsLoadingView.isAnimated()) {
            regionsLoadingView.startLoadingAnimation();
            regionsLoadingView.setVisibility(View.VISIBLE);
        }
        registerRegionSpinner.setVisibility(View.GONE);
    }

    /**
     * Besides stopping the loader, this also shows the divider line, so finishing a load always
     * reveals the whole region row.
     */
    public void hideRegionsLoading() {
        regionsLoadingView.stopLoadingAnimation();
        regionsLoadingView.setVisibility(View.GONE);
        lineRegionView.setVisibility(View.VISIBLE);
        registerRegionSpinner.setVisibility(View.VISIBLE);
    }

    public void showCitiesLoading() {
        if (!citiesLoadingView.isAnimated()) {
            citiesLoadingView.startLoadingAnimation();
            citiesLoadingView.setVisibility(View.VISIBLE);
        }
        registerCitiesSpinner.setVisibility(View.GONE);
    }

    public void hideCitiesLoading() {
        citiesLoadingView.stopLoadingAnimation();
        citiesLoadingView.setVisibility(View.GONE);
        lineCityView.setVisibility(View.VISIBLE);
        registerCitiesSpinner.setVisibility(View.VISIBLE);
    }

    public void showOfficesLoading() {
        if (!officesLoadingView.isAnimated()) {
            officesLoadingView.startLoadingAnimation();
            officesLoadingView.setVisibility(View.VISIBLE);
        }
        registerOfficeSpinner.setVisibility(View.GONE);
    }

    public void hideOfficesLoading() {
        officesLoadingView.stopLoadingAnimation();
        officesLoadingView.setVisibility(View.GONE);
        titleOfficeTextView.setVisibility(View.VISIBLE);
        registerOfficeSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);
        if (response instanceof CountriesResponse) {
            updateCountryViews((CountriesResponse) response);
        } else if (response instanceof RegionsResponse) {
            updateRegionsResponse((RegionsResponse) response);
        } else if (response instanceof CitiesResponse) {
            updateCitiesResponse((CitiesResponse) response);
        } else if (response instanceof RegOfficeResponse) {
            updateRegOfficeViews((RegOfficeResponse) response);
        }
    }

    /**
     * hideOfficesLoading already shows the title and spinner, so the next two calls repeat it. The
     * office listener only records the position, because choosing an office starts no further
     * request.
     */
    private void updateRegOfficeViews(RegOfficeResponse response) {
        hideOfficesLoading();

        titleOfficeTextView.setVisibility(View.VISIBLE);
        registerOfficeSpinner.setVisibility(View.VISIBLE);

        // The prompt view, with its caption, is what the spinner shows while nothing is chosen.
        OfficeSpinnerAdapter officeAdapter = new OfficeSpinnerAdapter(activity, R.layout.item_office, R.layout.item_office, response.getOffices());
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_spinner_prompt, null);
        TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
        captionTextView.setText(activity.getString(R.string.office));
        officeAdapter.setPromptView(view);
        // The old listener is removed before the adapter and selection change, and the new one is
        // attached only in the posted Runnable below.
        registerOfficeSpinner.setOnItemSelectedListener(null);
        registerOfficeSpinner.setAdapter(officeAdapter);
        // setPromptShow(false) makes the spinner show the item instead of the prompt. onClick
        // treats a visible prompt as no choice, so a restored office passes validation.
        if (savedOffice != null && savedOffice > -1) {
            registerOfficeSpinner.setSelection(savedOffice);
            registerOfficeSpinner.setPromptShow(false);
        }

        registerOfficeSpinner.post(new Runnable() {
            @Override
            public void run() {
                registerOfficeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        savedOffice = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    /**
     * With a saved city, offices for that city are requested at once using the current regionId.
     * Otherwise the geocoded city is tried. For example, savedCity 2 requests offices for the name
     * at index 2 of the response list.
     */
    private void updateCitiesResponse(CitiesResponse response) {
        hideCitiesLoading();
        final CitiesAdapter citiesAdapter = new CitiesAdapter(activity, R.layout.item_register, R.layout.item_string48, response.getCities(), getString(R.string.city));
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_spinner_prompt, null);
        TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
        captionTextView.setText(activity.getString(R.string.city));
        citiesAdapter.setPromptView(view);
        registerCitiesSpinner.setOnItemSelectedListener(null);
        registerCitiesSpinner.setAdapter(citiesAdapter);
        if (savedCity != null && savedCity > -1) {
            registerCitiesSpinner.setSelection(savedCity);
            registerCitiesSpinner.setPromptShow(false);
            String cityName = response.getCities().get(savedCity);
            showOfficesLoading();
            // Offices are keyed by region id and city name, because cities arrive as plain strings
            // with no id.
            activity.startRegOfficeTask(this, "" + regionId, cityName);
        } else {
            updateGeoCity();
        }

        // Kept in a local because inside the Runnable, this refers to the Runnable and not to the
        // fragment.
        final RegisterFragment fragment = this;
        registerCitiesSpinner.post(new Runnable() {
            @Override
            public void run() {
                registerCitiesSpinner.setOnItemSelectedListener(createCitiesListener(citiesAdapter, fragment));
            }
        });
    }

    @NotNull
    private CitiesListener createCitiesListener(CitiesAdapter citiesAdapter, RegisterFragment fragment) {
        citiesListener = new CitiesListener(citiesAdapter, fragment);
        if (citiesListener == null)
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/belvifen/exist/ui/fragments/RegisterFragment", "createCitiesListener"));
        return citiesListener;
    }

    /**
     * Choosing a city sets savedOffice to -1, so a stale office position is not reselected when
     * the new office list loads. It then requests that city's offices.
     */
    private class CitiesListener implements AdapterView.OnItemSelectedListener {

        private CitiesAdapter citiesAdapter;
        private BaseFragment fragment;

        public CitiesListener(CitiesAdapter citiesAdapter, BaseFragment fragment) {
            this.citiesAdapter = citiesAdapter;
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            savedCity = position;
            savedOffice = -1;
            // The name comes from the adapter at the chosen position and matches the string list
            // the adapter was built from.
            String cityName = (String) citiesAdapter.getItem(position);
            showOfficesLoading();
            activity.startRegOfficeTask(fragment, "" + regionId, cityName);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * A saved region is restored only if its position fits the new list. For example, savedRegion
     * 3 with 10 regions selects index 3 and loads cities for that region's id, taken from the
     * cache or through a new task. With no saved region, the geocoded name is tried.
     */
    private void updateRegionsResponse(RegionsResponse response) {
        hideRegionsLoading();
        final RegionsAdapter regionsAdapter = new RegionsAdapter(activity, R.layout.item_register, R.layout.item_string48, response.getRegions(), getString(R.string.region));
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_spinner_prompt, null);
        TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
        captionTextView.setText(activity.getString(R.string.region));
        regionsAdapter.setPromptView(view);
        registerRegionSpinner.setOnItemSelectedListener(null);
        registerRegionSpinner.setAdapter(regionsAdapter);
        if (savedRegion != null && savedRegion > -1) {
            if (savedRegion < registerRegionSpinner.getAdapter().getCount()) {
                registerRegionSpinner.setVisibility(View.VISIBLE);
                registerRegionSpinner.setSelection(savedRegion);
                registerRegionSpinner.setPromptShow(false);
                // This local shadows the field, so the field is written explicitly through
                // this.regionId when a cities task is started.
                int regionId = response.getRegions().get(savedRegion).getId();
                if (activity.getCitiesResponse("" + regionId) == null) {
                    showCitiesLoading();
                    activity.startCitiesTask(this, "" + regionId);
                    this.regionId = regionId;
                } else {
                    updateViews((T) activity.getCitiesResponse("" + regionId));
                }
            }
        } else {
            updateGeoRegion();
        }
        final RegisterFragment fragment = this;
        registerRegionSpinner.post(new Runnable() {
            @Override
            public void run() {
                registerRegionSpinner.setOnItemSelectedListener(createRegionsListener(fragment));
            }
        });
    }

    @NotNull
    private RegionsListener createRegionsListener(RegisterFragment fragment) {
        regionsListener = new RegionsListener(fragment);
        if (regionsListener == null)
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/belvifen/exist/ui/fragments/RegisterFragment", "createRegionsListener"));
        return regionsListener;
    }

    /**
     * Choosing a region clears the saved city and office, shows the city row and hides the office
     * row. The spinner's item id is used directly as the region id, both for regionId and for the
     * cities request.
     */
    private class RegionsListener implements AdapterView.OnItemSelectedListener {

        private BaseFragment fragment;

        public RegionsListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            savedRegion = position;
            savedCity = -1;
            savedOffice = -1;
            lineCityView.setVisibility(View.VISIBLE);
            registerCitiesSpinner.setVisibility(View.VISIBLE);
            titleOfficeTextView.setVisibility(View.GONE);
            registerOfficeSpinner.setVisibility(View.GONE);

            regionId = id;
            if (activity.getCitiesResponse("" + id) == null) {
                showCitiesLoading();
                activity.startCitiesTask(fragment, "" + id);
            } else {
                // A cached cities response goes straight to updateViews without starting a task.
                updateViews((T) activity.getCitiesResponse("" + id));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private void updateCountryViews(CountriesResponse response) {
        // Countries use the same adapter pattern as regions and cities. The restore check here is
        // != -1, and the country id comes from the response list at the saved position.
        CountriesAdapter countriesAdapter = new CountriesAdapter(activity, R.layout.item_register, R.layout.item_string48, response.getCountries(), getString(R.string.country));
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_spinner_prompt, null);
        TextView captionTextView = (TextView) view.findViewById(R.id.captionTextView);
        captionTextView.setText(activity.getString(R.string.country));
        countriesAdapter.setPromptView(view);
        registerCountrySpinner.setOnItemSelectedListener(null);
        registerCountrySpinner.setAdapter(countriesAdapter);
        if (savedCountry != null && savedCountry != -1) {
            registerCountrySpinner.setSelection(savedCountry);
            registerCountrySpinner.setPromptShow(false);
            int countryId = response.getCountries().get(savedCountry).getId();
            if (activity.getRegionsResponse("" + countryId) == null) {
                showRegionsLoading();
                activity.startRegionsTask(this, "" + countryId);
            } else {
                updateViews((T) activity.getRegionsResponse("" + countryId));
            }
        } else {
            updateGeoCountry();
        }

        final RegisterFragment fragment = this;
        registerCountrySpinner.post(new Runnable() {
            @Override
            public void run() {
                // Choosing a country clears every lower position and calls setSelection(-1) on the
                // lower spinners. Only the region row stays visible, and that country's regions
                // come from the cache or a new task keyed by the item id.
                registerCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        savedCountry = position;
                        savedRegion = -1;
                        savedCity = -1;
                        savedOffice = -1;
                        lineRegionView.setVisibility(View.VISIBLE);
                        registerRegionSpinner.setVisibility(View.VISIBLE);
                        registerRegionSpinner.setSelection(-1);
                        lineCityView.setVisibility(View.GONE);
                        registerCitiesSpinner.setVisibility(View.GONE);
                        registerCitiesSpinner.setSelection(-1);
                        titleOfficeTextView.setVisibility(View.GONE);
                        registerOfficeSpinner.setVisibility(View.GONE);
                        registerOfficeSpinner.setSelection(-1);
                        if (activity.getRegionsResponse("" + id) == null) {
                            showRegionsLoading();
                            activity.startRegionsTask(fragment, "" + id);
                        } else {
                            updateViews((T) activity.getRegionsResponse("" + id));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerButton:
                String firstName = firstNameEditText.getText().toString();
                String lastName = lastNameEditText.getText().toString();
                String familyName = familyEditText.getText().toString();
                String mobilePhone = phoneEditText.getText().toString();
                String email = emailEditText.getText().toString();
                // The selected item id is cast to int. A visible prompt means nothing was chosen,
                // so it is replaced by -1 whatever id the spinner reports.
                int countryId = (int) registerCountrySpinner.getSelectedItemId();
                if (registerCountrySpinner.isPromptShow()) {
                    countryId = -1;
                }
                int regionId = (int) registerRegionSpinner.getSelectedItemId();
                if (registerRegionSpinner.isPromptShow()) {
                    regionId = -1;
                }
                // The city is sent by name, and null stands for no choice.
                String cityName = (String) registerCitiesSpinner.getSelectedItem();
                if (registerCitiesSpinner.isPromptShow()) {
                    cityName = null;
                }
                int officeId = (int) registerOfficeSpinner.getSelectedItemId();
                if (registerOfficeSpinner.isPromptShow()) {
                    officeId = -1;
                }
                String login = loginEditText.getText().toString();
                if (countryId < 0) {
                    ExistUtils.showErrorCrouton(activity, R.string.country_is_empty);
                    scrollToView(registerCountrySpinner);
                } else if (regionId < 0) {
                    ExistUtils.showErrorCrouton(activity, R.string.region_is_empty);
                    scrollToView(registerRegionSpinner);
                } else if (cityName == null) {
                    ExistUtils.showErrorCrouton(activity, R.string.city_is_empty);
                    scrollToView(registerCitiesSpinner);
                } else if (officeId < 0) {
                    ExistUtils.showErrorCrouton(activity, R.string.office_is_empty);
                    scrollToView(registerOfficeSpinner);
                } else if (lastName.isEmpty()) {
                    ExistUtils.showErrorCrouton(activity, R.string.last_name_is_empty);
                    scrollToView(lastNameEditText);
                } else if (firstName.isEmpty()) {
                    ExistUtils.showErrorCrouton(activity, R.string.first_name_is_empty);
                    scrollToView(firstNameEditText);
                } else if (mobilePhone.isEmpty()) {
                    ExistUtils.showErrorCrouton(activity, R.string.mobile_phone_is_empty);
                    scrollToView(phoneEditText);
                } else if (login.isEmpty()) {
                    ExistUtils.showErrorCrouton(activity, R.string.login_is_empty);
                    scrollToView(loginEditText);
                } else if (email.isEmpty()) {
                    ExistUtils.showErrorCrouton(activity, R.string.email_is_empty);
                    scrollToView(emailEditText);
                } else {
                    // The create task gets this fragment as its target. A successful result
                    // arrives in updateViewsForCreateResponse.
                    activity.startCreateTask(this, login, firstName, lastName, familyName, mobilePhone, countryId, regionId, officeId, cityName, email);
                }
                break;
        }
    }

    /**
     * Scrolls so the view's top sits one size8 padding below the scroll view's top, shakes it, and
     * fades its background from light red to white over 500 ms. When the fade ends it puts back
     * the drawable captured in onCreateView, chosen by the view's type.
     */
    private void scrollToView(View view) {
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.size8);
        registerScrollView.scrollTo(0, view.getTop() - paddingTop);
        Animation animShake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        view.startAnimation(animShake);
        ObjectAnimator anim = ObjectAnimator.ofInt(view, "backgroundColor", activity.getResources().getColor(R.color.exist_light_red), Color.WHITE);
        // ArgbEvaluator blends each color channel separately. A plain int evaluator would
        // interpolate the packed values and pass through unrelated colors.
        anim.setDuration(500).setEvaluator(new ArgbEvaluator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view instanceof EditText) {
                    view.setBackgroundDrawable(editTextBackground);
                }
                if (view instanceof Spinner) {
                    view.setBackgroundDrawable(spinnerBackground);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("country", savedCountry);
        outState.putSerializable("region", savedRegion);
        outState.putSerializable("regionId", regionId);
        outState.putSerializable("city", savedCity);
        outState.putSerializable("office", savedOffice);
        outState.putSerializable("lastName", lastNameEditText.getText().toString());
        outState.putSerializable("firstName", firstNameEditText.getText().toString());
        outState.putSerializable("familyName", familyEditText.getText().toString());
        outState.putSerializable("phone", phoneEditText.getText().toString());
        outState.putSerializable("email", emailEditText.getText().toString());
        outState.putSerializable("login", loginEditText.getText().toString());
    }

    @Override
    public void updateViewsForCreateResponse(CreateResponse response) {
        ExistUtils.showMultilineCrouton(activity, activity.getString(R.string.registration), activity.getString(R.string.succes_registration));
        activity.goBack();
    }

    /**
     * Runs after the countries adapter is set and no saved country exists. It walks the adapter's
     * items, and the first name matching geoCountry case-insensitively is selected, saved and used
     * to load regions, after which it stops. Without a match, or with a null name or adapter, the
     * prompt stays.
     */
    public void updateGeoCountry() {
        if (geoCountry != null) {
            CountriesAdapter countriesAdapter = (CountriesAdapter) registerCountrySpinner.getOriginalAdapter();
            if (countriesAdapter != null) {
                ArrayList<CountriesResponse.Country> countries = countriesAdapter.getItms();
                for (int i = 0; i < countries.size(); i++) {
                    CountriesResponse.Country country = countries.get(i);
                    if (geoCountry.equalsIgnoreCase(country.getName())) {
                        registerCountrySpinner.setPromptShow(false);
                        registerCountrySpinner.setSelection(i);
                        int countryId = country.getId();
                        savedCountry = i;
                        if (activity.getRegionsResponse("" + countryId) == null) {
                            showRegionsLoading();
                            activity.startRegionsTask(this, "" + countryId);
                        } else {
                            updateViews((T) activity.getRegionsResponse("" + countryId));
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same rule as updateGeoCountry for regions. It also records regionId, so a later office request
     * has it.
     */
    public void updateGeoRegion() {
        if (geoRegion != null) {
            RegionsAdapter regionsAdapter = (RegionsAdapter) registerRegionSpinner.getOriginalAdapter();
            if (regionsAdapter != null) {
                ArrayList<RegionsResponse.Region> regions = regionsAdapter.getItms();
                for (int i = 0; i < regions.size(); i++) {
                    RegionsResponse.Region region = regions.get(i);
                    if (geoRegion.equalsIgnoreCase(region.getName())) {
                        registerRegionSpinner.setPromptShow(false);
                        registerRegionSpinner.setSelection(i);
                        int regionId = region.getId();
                        savedRegion = i;
                        this.regionId = regionId;
                        if (activity.getCitiesResponse("" + regionId) == null) {
                            showCitiesLoading();
                            activity.startCitiesTask(this, "" + regionId);
                        } else {
                            updateViews((T) activity.getCitiesResponse("" + regionId));
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same matching as for countries, applied to city strings. A match requests offices using the
     * regionId field as it stands. No match leaves the city prompt and starts no request.
     */
    public void updateGeoCity() {
        if (geoCity != null) {
            CitiesAdapter citiesAdapter = (CitiesAdapter) registerCitiesSpinner.getOriginalAdapter();
            if (citiesAdapter != null) {
                ArrayList<String> cities = citiesAdapter.getItms();
                for (int i = 0; i < cities.size(); i++) {
                    String city = cities.get(i);
                    if (geoCity.equalsIgnoreCase(city)) {
                        registerCitiesSpinner.setPromptShow(false);
                        registerCitiesSpinner.setSelection(i);
                        savedCity = i;
                        showOfficesLoading();
                        activity.startRegOfficeTask(this, "" + regionId, city);
                        return;
                    }
                }
            }
        }
    }
}
