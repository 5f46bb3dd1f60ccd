/*
 * Drives the main screen: signed-out users see a login prompt and nearby offices, signed-in users
 * see part search, their cars and, on tablets, the basket, with the latest news below in both
 * cases. Loading is a chain. updateViewsVisibility starts with cars or offices, every result comes
 * back through updateViews, which dispatches on the response's runtime type to a renderer, and
 * each renderer calls startNextTask for the next step. Responses already cached on the activity
 * are replayed into updateViews instead of being fetched again. A part search stores the trimmed
 * article in partNumber, which updateArticleViews reads when the result arrives.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.belvifen.exist.R;
import com.belvifen.exist.adapters.CarsAdapter;
import com.belvifen.exist.adapters.OfficeAdapter;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.basket.BasketReceiver;
import com.belvifen.exist.net.basket.BasketResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.login.LoginResponse;
import com.belvifen.exist.net.news.NewsResponse;
import com.belvifen.exist.net.offices.OfficesResponse;
import com.belvifen.exist.other.AeSimpleMD5;
import com.belvifen.exist.other.ExistUtils;
import com.evtato.android.commons.log.AppLog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * T is the response type fed to updateViews, so cached responses of any kind can be cast to it and
 * replayed through the same entry point.
 */
public class MainFragment<T extends BaseResponse> extends BaseFragment<T>
        implements OnClickListener {
    /**
     * Bundle key under which selectedTab is saved in onSaveInstanceState and restored in onCreate.
     */
    private final static String KEY_SELECTED_TAB = "selectedTab";
    /**
     * Trimmed article from the last search click. updateArticleViews reads it for the caption and
     * arguments of the fragment it opens, so it must be set before the article task reports back.
     */
    private String partNumber;
    private LinearLayout carsLinearLayout;
    private ListView carsListView;
    private LinearLayout noAuthLinearLayout;
    private Button mainEnterButton;
    private LinearLayout newsLinearLayout;
    private LinearLayout mainSearchLayout;
    private ListView officesListView;
    private TextView nearestOfficesTextView;
    private TextView vinQueriesTextView;
    private TextView basketTextView;
    private LinearLayout basketLinearLayout;
    private TextView mainBasketEmptyTextView;
    private EditText articleEditText;
    private Button searchArticleButton;
    private TextView searchPartsTextView;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private ScrollView mainScrollView;
    private String selectedTab;
    private ListView catalogCarsListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the host activity as soon as it is created, before any view
        // exists.
        activity.setMainFragment(this);
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getString(KEY_SELECTED_TAB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_main, null);
        if (v != null) {
            mainScrollView = (ScrollView) v.findViewById(R.id.mainScrollView);
            // Gives the inherited scrollView field the same scroll view, so base-class code acts
            // on this layout.
            scrollView = mainScrollView;
            noAuthLinearLayout = (LinearLayout) v.findViewById(R.id.noAuthLinearLayout);

            mainEnterButton = (Button) v.findViewById(R.id.mainEnterButton);
            mainSearchLayout = (LinearLayout) v.findViewById(R.id.mainSearchLayout);
            newsLinearLayout = (LinearLayout) v.findViewById(R.id.newsLinearLayout);
            officesListView = (ListView) v.findViewById(R.id.officesListView);
            nearestOfficesTextView = (TextView) v.findViewById(R.id.nearestOfficesTextView);
            carsLinearLayout = (LinearLayout) v.findViewById(R.id.carsLinearLayout);
            carsListView = (ListView) v.findViewById(R.id.carsListView);
            catalogCarsListView = (ListView) v.findViewById(R.id.catalogCarsListView);
            vinQueriesTextView = (TextView) v.findViewById(R.id.vinQueriesTextView);
            basketTextView = (TextView) v.findViewById(R.id.basketTextView);
            basketLinearLayout = (LinearLayout) v.findViewById(R.id.basketLinearLayout);
            mainBasketEmptyTextView = (TextView) v.findViewById(R.id.mainBasketEmptyTextView);
            vinQueriesTextView.setOnClickListener(this);
            searchPartsTextView = (TextView) v.findViewById(R.id.searchPartsTextView);
            articleEditText = (EditText) v.findViewById(R.id.articleEditText);
            // The keyboard's search key reuses the button's click path. Returning true consumes
            // the action. The button is looked up a few statements later, which works because this
            // listener only runs after view creation finishes.
            articleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchArticleButton.performClick();
                        return true;
                    }
                    return false;
                }
            });


            searchArticleButton = (Button) v.findViewById(R.id.searchArticleButton);
            searchArticleButton.setOnClickListener(this);
            searchArticleButton.setOnClickListener(this);
            mainEnterButton.setOnClickListener(this);
            // The basket header is clickable only on tablets, the only layout where
            // updateViewsVisibility shows the basket section.
            if (activity.isTablet()) {
                basketTextView.setOnClickListener(this);
            }
            searchPartsTextView.setOnClickListener(this);
            // Runs last because applyFonts touches views that are looked up above.
            applyFonts();
        }
        return v;
    }

    /**
     * Switches between the signed-in and signed-out layouts, then starts the matching load chain:
     * cars for signed-in users, offices otherwise. When the activity already holds that response,
     * it is passed straight to updateViews, so the chain advances without a network call.
     */
    public void updateViewsVisibility() {
        if (activity.loggedIn()) {
            noAuthLinearLayout.setVisibility(View.GONE);
            nearestOfficesTextView.setVisibility(View.GONE);
            mainSearchLayout.setVisibility(View.VISIBLE);
            carsLinearLayout.setVisibility(View.VISIBLE);
            if (activity.isTablet()) {
                basketLinearLayout.setVisibility(View.VISIBLE);
                basketTextView.setVisibility(View.VISIBLE);
            }
        } else {
            noAuthLinearLayout.setVisibility(View.VISIBLE);
            nearestOfficesTextView.setVisibility(View.VISIBLE);
            mainSearchLayout.setVisibility(View.GONE);
            carsLinearLayout.setVisibility(View.GONE);
            if (activity.isTablet()) {
                basketLinearLayout.setVisibility(View.GONE);
                basketTextView.setVisibility(View.GONE);
                mainBasketEmptyTextView.setVisibility(View.GONE);
            }
        }
        if (activity.loggedIn()) {
            // Uses the same cars arguments as startNextTask, so both paths check and fill the same
            // cache entry.
            if (activity.getCarsResponse("1") == null) {
                activity.startCarsTask(this, "1", "10", false);
            } else {
                updateViews((T) activity.getCarsResponse("1"));
            }
        } else {
            if (activity.getOfficesResponse() == null) {
                activity.startOfficesTask(this, false);
            } else {
                updateViews((T) activity.getOfficesResponse());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout done in another fragment is reflected when
        // the user returns.
        activity.showMenuActionBar(true);
        activity.getSupportActionBar().show();
        activity.getSupportActionBar().setTitle(R.string.main_page);
        if (activity.isTablet()) {
            // Tablets pan the window instead of resizing it while this screen is shown. onPause
            // restores ADJUST_RESIZE for the other screens.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        updateViewsVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.hideKeyboard();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void updateViews(T response) {

        super.updateViews(response);
        // Converts 5dp to pixels for the current screen; at a density of 2.0 this gives 10.
        int margin5dip = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
        // Each response type has its own renderer. A type not listed here only gets the base-class
        // handling and does not advance the chain.
        if (response instanceof NewsResponse) {
            updateNewsViews(margin5dip, (NewsResponse) response);
        } else if (response instanceof ArticleResponse) {
            updateArticleViews((ArticleResponse) response);
        } else if (response instanceof OfficesResponse) {
            updateOfficesViews((OfficesResponse) response);
        } else if (response instanceof BasketResponse) {
            updateBasketViews((BasketResponse) response);
        } else if (response instanceof CarsResponse) {
            updateCarsViews((CarsResponse) response);
        } else if (response instanceof LoginResponse) {
            updateLoginViews((LoginResponse) response);
        }


    }

    /**
     * A finished login relays the layout and then continues the chain as though login were its
     * first step.
     */
    private void updateLoginViews(LoginResponse response) {
        updateViewsVisibility();
        startNextTask(Task.LOGIN);
    }

    /**
     * Only tablets render basket rows, but the chain moves on to news in every case.
     * removeAllViews comes first, so a replayed response does not duplicate rows.
     */
    private void updateBasketViews(BasketResponse response) {
        if (response.getItems().size() > 0) {
            if (activity.isTablet()) {
                basketLinearLayout.removeAllViews();
                basketLinearLayout.setVisibility(View.VISIBLE);
                mainBasketEmptyTextView.setVisibility(View.GONE);
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < response.getItems().size(); i++) {
                    View singleBasketView = inflater.inflate(R.layout.item_basket_main, null);
                    final BasketResponse.Item basketItem = response.getItems().get(i);
                    TextView basketItemNameTextView = (TextView) singleBasketView.findViewById(R.id.basketItemNameTextView);
                    TextView basketItemPriceTextView = (TextView) singleBasketView.findViewById(R.id.basketItemPriceTextView);


                    basketItemNameTextView.setText(basketItem.getDescription());
                    basketItemPriceTextView.setText(ExistUtils.addSpace(basketItem.getPrice()));
                    // Items flagged as invalid get a light red background.
                    if (!basketItem.isValid()) {
                        singleBasketView.setBackgroundResource(R.color.exist_light_red);
                    }
                    basketLinearLayout.addView(singleBasketView);
                    // A 1-pixel gray divider follows each row, including the last one.
                    View divider = new View(activity);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundColor(Color.LTGRAY);
                    basketLinearLayout.addView(divider);
                }
            }
        } else {
            if (activity.isTablet()) {
                basketLinearLayout.setVisibility(View.GONE);
                mainBasketEmptyTextView.setVisibility(View.VISIBLE);
            }
        }
        startNextTask(Task.BASKET);
    }

    /**
     * Binds the cars list, sizes it on phones and opens a car on tap, then moves on to the basket.
     */
    private void updateCarsViews(CarsResponse response) {
        CarsAdapter adapter = new CarsAdapter(activity, R.layout.item_car, response.getItems());
        carsListView.setAdapter(adapter);
        if (!activity.isTablet()) {
            // On phones the list is sized to fit all of its rows at the screen width. Tablets keep
            // the height given by the layout.
            ExistUtils.setTotalHeightOfListView(carsListView, activity.getScreenWidth());
        }
        carsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.d("ex1st", "CarsVinFragment, onClick");
                // Reads the adapter back from the list instead of the local above. It is the same
                // object.
                CarsAdapter adapter = (CarsAdapter) carsListView.getAdapter();
                CarsResponse.Item item = (CarsResponse.Item) adapter.getItem(position);
                activity.openAutoCompleteFragment(item);
            }
        });
        startNextTask(Task.CARS);
    }

    private void updateOfficesViews(OfficesResponse response) {
        final OfficeAdapter adapter = new OfficeAdapter(activity, R.layout.item_office, R.layout.item_header_office, response.getItems(), false);
        officesListView.setAdapter(adapter);
        officesListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps a position to an office id.
                Integer officeId = adapter.getOfficeId(position);
                // -1 marks a header row
                if (officeId.intValue() != -1) {
                    float distance = adapter.getDistance(officeId);
                    String distanceString = null;
                    // A distance of exactly 0 is passed on as a null string, so the office screen
                    // gets no distance text.
                    if (distance != 0.0F) {
                        distanceString = adapter.getDistanceString(distance);
                    }
                    activity.openOfficeFragment(officeId, distanceString);
                }
            }
        });
        addOfficeLayoutListener();
        startNextTask(Task.OFFICES);
    }

    /**
     * Sizes the offices list from its first five rows. While the computed height exceeds
     * min_listview_height, the listener stays registered until the list's laid-out height equals
     * that value, then removes itself. At or below the minimum, the list gets the minimum and the
     * listener is removed at once. Example: five 60px rows give 300px against a 200px minimum, so
     * the list is set to 300 and the listener goes once a layout reports 300.
     */
    private void addOfficeLayoutListener() {
        ViewTreeObserver vto = officesListView.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    int officesCount = 5;
                    int height = getItemHeightofListView(officesListView, officesCount);
                    AppLog.d("ex1st", "officesListView.onGlobalLayout(), height = " + height);
                    if (height > activity.getResources().getDimension(R.dimen.min_listview_height)) {
                        if (height == officesListView.getHeight()) {
                            // removeGlobalOnLayoutListener is the pre-Jelly-Bean name of the same
                            // removal call.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                officesListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                officesListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                        officesListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            officesListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            officesListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        officesListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.min_listview_height)));
                    }
                    // Posted so the scroll to the top happens after the new height has been laid
                    // out.
                    officesListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mainScrollToTop();
                        }
                    });
                }
            });
        }
    }

    private void updateArticleViews(ArticleResponse response) {
        // Only catalogs found: the user must pick a vendor. Only parts found: the first part's
        // product opens directly. Both null or empty: a not-found error is shown and the field
        // shakes. When both lists are non-empty, no branch acts.
        if (((response.getParts() == null || response.getParts().size() == 0) && (response.getCatalogs() != null && response.getCatalogs().size() != 0))) {
            activity.openSearchVendorsFragment(partNumber);
        } else if (((response.getCatalogs() == null || response.getCatalogs().size() == 0) && (response.getParts() != null && response.getParts().size() != 0))) {
            String productId = response.getParts().get(0).getProductID();
            // Builds the caption by inserting the searched part number into the art_s string
            // resource.
            String caption = String.format(getString(R.string.art_s), partNumber);
            activity.openSearchPartsFragment(productId, caption, partNumber, true);
        } else {
            if (((response.getParts() == null || response.getParts().size() == 0) && (response.getCatalogs() == null || response.getCatalogs().size() == 0))) {
                ExistUtils.showErrorCrouton(activity, R.string.not_found);
                Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                articleEditText.startAnimation(shake);
            }
        }
    }

    /**
     * Rebuilds the news block with the first item only (Math.min(1, size)). A list of 7 shows one
     * entry, an empty or null list shows none. The chain then ends with the NEWS step.
     */
    private void updateNewsViews(int margin5dip, NewsResponse response) {

        // Needs the fragment's view to exist, since the label is looked up in it on each call.
        TextView allNewsTextView = (TextView) getView().findViewById(R.id.allNewsTextView);
        if (activity.isTablet()) {
            // The "all news" label opens the news list only on tablets.
            allNewsTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openNewsFragment();
                }
            });
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        newsLinearLayout.removeAllViews();
        if (response.getItems() != null) {
            for (int i = 0; i < Math.min(1, response.getItems().size()); i++) {
                final NewsResponse.Item newsItem = response.getItems().get(i);
                // Inflated against newsLinearLayout without attaching, so the row keeps the layout
                // params from its XML, and it is added explicitly below.
                View newsSingleView = inflater.inflate(R.layout.item_news, newsLinearLayout, false);
                TextView newsDateTextView = (TextView) newsSingleView.findViewById(R.id.newsDateTextView);
                TextView newsTitleTextView = (TextView) newsSingleView.findViewById(R.id.newsTitleTextView);
                newsDateTextView.setTypeface(activity.robotoRegular);
                newsTitleTextView.setTypeface(activity.robotoRegular);
                newsDateTextView.setText(ExistUtils.getDate(newsItem.getAddedDate(), ExistUtils.getDatePattern()));
                // Titles may carry HTML markup, so they are rendered through Html.fromHtml.
                newsTitleTextView.setText(Html.fromHtml(newsItem.getTitle()));
                newsSingleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prefixes the http: scheme to the item's lite URI before opening it, and
                        // passes the date along.
                        activity.openNewsPageFragment("http:" + newsItem.getUriLite(), newsItem.getAddedDate());
                    }
                });
                ArrayList<NewsResponse.Item> items = response.getItems();
                if (items != null && items.size() > 0) {
                }
                newsLinearLayout.addView(newsSingleView);
            }
        }
        startNextTask(Task.NEWS);
    }

    /**
     * Single click handler for every view registered with this fragment, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registrationTextView:
                activity.openWebFragment("https://m.autoparts.example/Profile/Registration.aspx", activity.getString(R.string.registration));
                break;
            case R.id.forgotPasswordTextView:
                activity.openWebFragment("https://m.autoparts.example/Profile/Remind.aspx", activity.getString(R.string.forgot_password));
                break;
            case R.id.mainEnterButton:
                activity.openLoginFragment(true, false);
                // The keyboard is hidden after the login fragment is requested, so it does not
                // stay open over it.
                activity.hideKeyboard();
                break;
            case R.id.vinQueriesTextView:
                activity.openCarsQueriesFragment();
                break;
            case R.id.basketTextView:
                activity.openBasketFragment();
                break;


            case R.id.searchPartsTextView:
                activity.openSearchFragment("SEARCH_BY_ARTICLE");
                break;
            case R.id.searchArticleButton:
                // The network check comes before the field is read, so when offline partNumber
                // keeps its previous value and no task starts.
                if (!ExistUtils.internetAvailable(activity)) {
                    ExistUtils.showErrorCrouton(activity, R.string.error_network_connect);
                    return;
                }
                partNumber = articleEditText.getText().toString();
                // Trimming makes an input of only spaces count as empty, so it shakes the field
                // instead of starting a search.
                partNumber = partNumber.trim();
                activity.hideKeyboard();
                if (!partNumber.isEmpty()) {
                    activity.startArticleTask(this, partNumber);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    articleEditText.startAnimation(shake);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A String is Serializable, so putSerializable works here and onCreate can read it back
        // with getString.
        outState.putSerializable(KEY_SELECTED_TAB, selectedTab);
    }

    public void updateGeoViews() {
        if (activity.getOfficesResponse() != null) {

        }
    }

    /**
     * Hashes the password with MD5 and unpacks the 16 digest bytes into ints from 0 to 255. If the
     * algorithm or encoding is unavailable, it shows an error crouton and returns.
     */
    public void signIn(String login, String password) {

        int[] intPassword = new int[16];
        try {
            byte[] bytes = AeSimpleMD5.MD5bytes(password);
            for (int i = 0; i < 16; i++) {
                // Masking with 0xFF removes sign extension. For example, the byte -1 becomes 255
                // instead of -1.
                intPassword[i] = bytes[i] & 0xFF;
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            ExistUtils.showErrorCrouton(activity, R.string.no_support_md5);
            return;
        }
        AppLog.d("ex1st", "intPassword=" + intPassword.toString());

    }

    /**
     * Called at the end of onCreateView, after the four views styled here have been looked up.
     */
    @Override
    public void applyFonts() {
        super.applyFonts();
        mainEnterButton.setTypeface(activity.robotoRegular);
        articleEditText.setTypeface(activity.robotoRegular);
        searchArticleButton.setTypeface(activity.robotoRegular);
        searchPartsTextView.setTypeface(activity.robotoRegular);
    }

    /**
     * Steps of the load chain, each reported to startNextTask once it finishes.
     */
    private enum Task {
        CARS, OFFICES, NEWS, LOGIN, BASKET
    }

    /**
     * Given the step that just finished, starts or replays the next one: LOGIN leads to cars, CARS
     * to basket, BASKET and OFFICES to news, and NEWS hides the loading indicator. Each non-final
     * step either starts a task whose result returns through updateViews, or replays the cached
     * response into updateViews directly.
     */
    public void startNextTask(Task prevTask) {
        switch (prevTask) {
            case LOGIN:
                if (activity.getCarsResponse("1") == null) {
                    activity.startCarsTask(this, "1", "10", false);
                } else {
                    updateViews((T) activity.getCarsResponse("1"));
                }
                break;
            case CARS:
                if (activity.getBasketResponse() == null) {

                    // The basket goes through MainBasketReceiver, so a failed basket fetch still
                    // moves the chain on to news.
                    activity.startBasketTask(new MainBasketReceiver(activity, this, false));
                }
                else{
                    updateViews((T) activity.getBasketResponse());
                }
                break;
            case BASKET:
                if (activity.getNewsResponse() == null) {
                    activity.startNewsTask(this, activity.getPreferences().getCountry(), false);
                } else {
                    updateViews((T) activity.getNewsResponse());
                }
                break;
            case OFFICES:
                if (activity.getNewsResponse() == null) {
                    activity.startNewsTask(this, activity.getPreferences().getCountry(), false);
                } else {

                    updateViews((T) activity.getNewsResponse());
                }
                break;
            case NEWS:
                hideLoading();
                break;
            default:
                break;
        }

    }

    /**
     * Sums the measured heights of the first min(itemsCount, adapter count) rows, each measured
     * with UNSPECIFIED so it reports its natural height. Example: three 48px rows with itemsCount
     * 5 give 144. A null adapter gives 0.
     */
    public static int getItemHeightofListView(ListView listView, int itemsCount) {

        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;

        if (adapter != null) {
            int count = Math.min(itemsCount, adapter.getCount());
            for (int i = 0; i < count; i++) {
                // Passing null as the convert view makes the adapter build a new row for each
                // measurement instead of reusing one.
                View itemView = adapter.getView(i, null, listView);
                itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );

                totalHeight += itemView.getMeasuredHeight();
            }
        }
        return totalHeight;
    }

    /**
     * Basket receiver that keeps the load chain moving when the basket fetch fails.
     */
    public class MainBasketReceiver extends BasketReceiver {
        public MainBasketReceiver(@NotNull Context context, @NotNull BaseFragment fragment, boolean showLoading) {
            super(context, fragment, showLoading);
        }

        @Override
        public void onFailure(String error) {
            // Shows the error, then still advances to news, so one failed step does not stall the
            // rest of the screen.
            showErrorDialog(activity, error);
            MainFragment.this.startNextTask(Task.BASKET);
        }

        @Override
        public void onFailure(String error, int offices) {
            super.onFailure(error, offices);
        }

        /**
         * A failure that still carries a basket response caches it on the activity and passes it
         * to the success path before advancing the chain.
         */
        public void onFailure(String error, int error_id, BasketResponse response) {
            AppLog.d("ex1st", "onFailure (" + getClass().toString() + "3)");
            activity.setBasketResponse(response);
            super.onSuccess(response);
            MainFragment.this.startNextTask(Task.BASKET);
        }
    }
}
