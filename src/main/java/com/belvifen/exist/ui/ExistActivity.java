/*
 * onCreate builds the fonts and the drawer and, on a fresh start, picks the first screen from the
 * intent's "e" extra. onResume and onPause pair up: one registers the internet-state receiver and
 * location updates, the other removes both and clears running. Location fixes are stored and
 * passed on to the geo views of the shown fragment only. Login state is read from the stored
 * cookies, and logout clears them along with the user data, cached answers and drawer labels.
 */
package com.belvifen.exist.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.StringAdapter;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.other.ActivityReceiver;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.belvifen.exist.ui.fragments.OfficeFragment;
import com.belvifen.exist.ui.fragments.OfficesFragment;
import com.belvifen.exist.ui.fragments.ProfileFragment;
import com.belvifen.exist.ui.fragments.SplashFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.ParsePush;

import java.util.ArrayList;

/**
 * The launcher: one activity that shows every screen as a fragment in R.id.containerFrameLayout,
 * starting with the splash screen, and a navigation drawer that opens the sections.
 */
public class ExistActivity extends _OpenActivity implements LocationListener {

    /**
     * Built in onCreate from platform font families by name, and public for other code to apply.
     */
    public Typeface robotoRegular;
    public Typeface robotoMedium;
    public Typeface robotoBold;
    public Typeface robotoLight;

    private ImageLoader imageLoader;
    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private ActivityReceiver activityReceiver;
    /**
     * False until showMenuActionBar(true); onOptionsItemSelected reads it for the home button.
     */
    private boolean menuActionBar;
    private String loginName;
    private int nearestOfficeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exist);

        robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        robotoBold = Typeface.create("sans-serif", Typeface.BOLD);
        robotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerListView = (ListView) findViewById(R.id.drawerListView);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before the section opens; position indexes DRAWER_ITEMS
                // because updateDrawerItems lists the labels in that same order.
                drawerLayout.closeDrawer(GravityCompat.START);
                openDrawerItem(position);
            }
        });
        updateDrawerItems();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on a fresh start: after re-creation the fragment manager restores the shown
        // fragments itself, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            // a push opens the orders (e = 1) or the queries (e = 2) over the main screen
            int e = getIntent().getIntExtra("e", 0);
            if (e == 1) {
                addMainFragment();
                addOrderFragment();
            } else if (e == 2) {
                addMainFragment();
                addCarsQueriesFragment();
            } else {
                // Any other value, including the default 0 when the extra is absent, shows the
                // splash via replace without a back-stack entry, tagged with its class's simple
                // name.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerFrameLayout, new SplashFragment(), SplashFragment.class.getSimpleName())
                        .commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        // A new receiver each time; onPause unregisters this same instance, so each resume and
        // pause pair stays balanced.
        activityReceiver = new ActivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvifen.exist.ui.INTERNET_AVAILABLE");
        filter.addAction("com.belvifen.exist.ui.INTERNET_NOT_AVAILABLE");
        // From Android 13 (API 33) a receiver registered at runtime can be marked not exported, so
        // only the app itself delivers these two actions; older versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(activityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(activityReceiver, filter);
        }
        // the last known location, then its changes, give the offices their distances
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With true, only an enabled provider is returned, or null when none is, and then no
        // location is asked for.
        provider = locationManager.getBestProvider(new Criteria(), true);
        try {
            if (provider != null) {
                // The last known fix may be null; it is passed on as it is.
                setMyLocation(locationManager.getLastKnownLocation(provider));
                // minTime 60000 ms and minDistance 100 m: updates come no more often than once a
                // minute and only after a move of at least 100 m.
                locationManager.requestLocationUpdates(provider, 60000, 100, this);
            }
        } catch (SecurityException e) {
            // Without location permission these calls throw; provider becomes null so onPause
            // skips removeUpdates.
            provider = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        setMyLocation(location);
        // The fix is kept both through setMyLocation and as plain latitude and longitude.
        myLat = location.getLatitude();
        myLng = location.getLongitude();
        // Only the fragment now in the container is told to redraw; just these four types are
        // updated, other screens are left as they are.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout);
        if (current instanceof OfficesFragment) ((OfficesFragment) current).updateGeoViews();
        else if (current instanceof OfficeFragment) ((OfficeFragment) current).updateGeoViews();
        else if (current instanceof MainFragment) ((MainFragment) current).updateGeoViews();
        else if (current instanceof ProfileFragment) ((ProfileFragment) current).updateGeoViews();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // the splash loads the first answers one after another, starting from here
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout);
        // onPostResume runs after the fragments have resumed, so the splash is started only when
        // it is the shown screen and already resumed.
        if (current instanceof SplashFragment && current.isResumed()) {
            ((SplashFragment) current).updateViews(null);
        }
    }

    @Override
    protected void onPause() {
        running = false;
        // Must be the instance registered in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(activityReceiver);
        if (provider != null) {
            locationManager.removeUpdates(this);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            goBack();
        }
    }

    /**
     * Back to the previous screen; the first screen closes the app.
     */
    public void goBack() {
        // The keyboard is hidden before the screen changes so it does not stay open over the next
        // one.
        hideKeyboard();
        // With two entries, back pops to one; with one entry or none, the next back finishes the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (menuActionBar) {
                drawerLayout.openDrawer(GravityCompat.START);
            } else {
                goBack();
            }
            // Returning true marks the home click as handled; other items go to super.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The action bar's home button opens the drawer on the sections' own screens (true) and goes
     * back on the others.
     */
    public void showMenuActionBar(boolean show) {
        menuActionBar = show;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public ImageLoader getImageLoader() {
        // ImageLoader is a process-wide singleton: init runs only when it has not been inited yet,
        // and with the application context so the configuration does not hold this activity.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            }
        }
        return imageLoader;
    }

    /**
     * Order here is the order of the drawer rows; openDrawerItem maps a row index back through
     * this array, so moving an entry keeps label and screen together.
     */
    private static final int[] DRAWER_ITEMS = {R.string.main_page, R.string.search, R.string.basket,
            R.string.my_orders, R.string.notepad, R.string.garage, R.string.catalog, R.string.requests_vin,
            R.string.offices, R.string.news, R.string.personal, R.string.settings, R.string.about_application};

    private void openDrawerItem(int position) {
        switch (DRAWER_ITEMS[position]) {
            case R.string.main_page: openMainFragment(true); break;
            case R.string.search: openSearchFragment(null); break;
            case R.string.basket: openBasketFragment(); break;
            case R.string.my_orders: openOrdersFragment(); break;
            case R.string.notepad: openCarsNotepadFragment(); break;
            case R.string.garage: openCarsGarageFragment(); break;
            case R.string.catalog: openCatalogsFragment(); break;
            case R.string.requests_vin: openCarsQueriesFragment(); break;
            case R.string.offices: openOfficesFragment(); break;
            case R.string.news: openNewsFragment(); break;
            case R.string.personal: openProfileFragment(); break;
            case R.string.settings: openSettingsFragment(); break;
            case R.string.about_application: openAboutFragment(); break;
        }
    }

    /**
     * Drawer labels: the profile item shows the login name once logged in, the orders item the
     * count of orders that pushes announced.
     */
    public void updateDrawerItems() {
        ArrayList<String> items = new ArrayList<String>();
        for (int id : DRAWER_ITEMS) {
            String label = getString(id);
            // The login name is added only when logged in and a name is known, e.g. name user1
            // gives the label followed by (user1).
            if (id == R.string.personal && loggedIn() && loginName != null) {
                label += " (" + loginName + ")";
            } else if (id == R.string.my_orders && getPreferences().getOrdersCount() > 0) {
                // A stored orders count above zero is added the same way, e.g. 3 gives the label
                // followed by (3); zero adds nothing.
                label += " (" + getPreferences().getOrdersCount() + ")";
            }
            items.add(label);
        }
        // A new adapter on each call rebuilds every label from the current state.
        drawerListView.setAdapter(new StringAdapter(this, R.layout.item_string, items));
    }

    public void clearOrdersCountInMenu() {
        // Zeroing the stored count before the rebuild removes the number from the orders label.
        getPreferences().setOrdersCount(0);
        updateDrawerItems();
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * A session is the cookies kept from the last login.
     */
    public boolean loggedIn() {
        CookiesPreferences.ExistCookies cookies = new CookiesPreferences(this, null).getCookies();
        // No stored cookies, or an empty set, counts as logged out; the store is read again on
        // each call.
        return cookies != null && !cookies.isEmpty();
    }

    /**
     * Drops the session, its push channel and every cached answer.
     */
    public void logout(String userId) {
        // Order: session cookies, push channel, stored user id and second password, login answer,
        // name, cached answers, then the drawer labels, so the profile label loses the name.
        new CookiesPreferences(this, null).clearCookies();
        if (userId != null) {
            // The channel is "u" followed by the user id, e.g. 42 gives u42; with a null id no
            // channel is left.
            ParsePush.unsubscribeInBackground("u" + userId);
        }
        getPreferences().setUserId(null);
        getPreferences().setPassword2(null);
        setLoginResponse(null);
        loginName = null;
        nullAllResponses();
        updateDrawerItems();
    }

    public void setNearestOfficeId(int nearestOfficeId) {
        this.nearestOfficeId = nearestOfficeId;
    }

    public View getTabView(String title) {
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.size8);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public void showKeyboard(EditText editText) {
        // Focus first: the soft keyboard is shown for the focused view, and SHOW_IMPLICIT marks
        // the request as not explicitly made by the user.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public int getActionBarheight() {
        return getSupportActionBar().getHeight();
    }

    /**
     * Shows the car's card (item_car) as the only content of the layout.
     */
    public void fillCarLayout(LinearLayout layout, CarsResponse.Item car) {
        // Inflated with no parent, so the root's layout params from item_car are dropped and
        // addView gives the layout's defaults.
        View view = LayoutInflater.from(this).inflate(R.layout.item_car, null);
        ((TextView) view.findViewById(R.id.carNameTextView)).setText(car.getTitle());
        ((TextView) view.findViewById(R.id.carVinTextView)).setText("VIN: " + car.getVin());
        ((TextView) view.findViewById(R.id.carYearTextView)).setText(getString(R.string.s_y, car.getYear()));
        view.findViewById(R.id.arrowImageView).setVisibility(View.GONE);
        // The image URI comes without a scheme, so "http:" is put in front.
        getImageLoader().displayImage("http:" + car.getImageUri(), (ImageView) view.findViewById(R.id.carImageView));
        // Old views are removed first, so repeated calls leave exactly one card.
        layout.removeAllViews();
        layout.addView(view);
    }

    /**
     * The car among the pages of cars loaded so far, or null.
     */
    public CarsResponse.Item getCarByCarId(String carId) {
        // carsResponses holds the loaded pages; each is asked in the map's iteration order and the
        // first match is returned. A map not yet created gives null.
        if (carsResponses != null) {
            for (CarsResponse carsResponse : carsResponses.values()) {
                CarsResponse.Item car = carsResponse.getCar(carId);
                if (car != null) {
                    return car;
                }
            }
        }
        return null;
    }

    public CarsResponse.Item getCarItemForNotepadAddFragment() {
        // Held on the activity, so the value outlives the fragment that set it; the basket pair
        // below works the same way.
        return carItemForNotepadAddFragment;
    }

    public void setCarItemForNotepadAddFragment(CarsResponse.Item car) {
        carItemForNotepadAddFragment = car;
    }

    public CarsResponse.Item getCarItemForBasketFragment() {
        return carItemForBasketFragment;
    }

    public void setCarItemForBasketFragment(CarsResponse.Item car) {
        carItemForBasketFragment = car;
    }
}
