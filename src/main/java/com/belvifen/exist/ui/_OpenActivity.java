/*
 * Runs single-activity navigation: each open or add method puts one fragment into the shared
 * container view and records the transaction on the back stack, so Back returns to the previous
 * screen. Most screens are kept in fields, created on first use and reused later, with their
 * inputs passed through setters just before the transaction. Open methods up to
 * openCarsNotepadAddFragment do nothing unless isTransactionAllowed returns true and commit with
 * commitAllowingStateLoss. The three add methods skip that check, and the methods from
 * openCheckoutFragment on skip it and use plain commit. Every committed transaction except
 * openOfficeFragment's is flushed at once with executePendingTransactions, and getters and setters
 * at the end expose the cached instances.
 */
package com.belvifen.exist.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.belvifen.exist.R;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsResponse;
import com.belvifen.exist.ui.fragments.AboutFragment;
import com.belvifen.exist.ui.fragments.AddCar2Fragment;
import com.belvifen.exist.ui.fragments.AddCarFragment;
import com.belvifen.exist.ui.fragments.ApplicabilityFragment;
import com.belvifen.exist.ui.fragments.AskQuestionFragment;
import com.belvifen.exist.ui.fragments.AutoCompleteFragment;
import com.belvifen.exist.ui.fragments.BasketFragment;
import com.belvifen.exist.ui.fragments.CarsBasketFragment;
import com.belvifen.exist.ui.fragments.CarsCatalogsFragment;
import com.belvifen.exist.ui.fragments.CarsFragment;
import com.belvifen.exist.ui.fragments.CarsGarageFragment;
import com.belvifen.exist.ui.fragments.CarsNotepadAddFragment;
import com.belvifen.exist.ui.fragments.CarsNotepadFragment;
import com.belvifen.exist.ui.fragments.CarsQueriesFragment;
import com.belvifen.exist.ui.fragments.CatalogsFragment;
import com.belvifen.exist.ui.fragments.CharacteristicsFragment;
import com.belvifen.exist.ui.fragments.CheckoutFragment;
import com.belvifen.exist.ui.fragments.EditBasketFragment;
import com.belvifen.exist.ui.fragments.GalleryFragment;
import com.belvifen.exist.ui.fragments.LoginFragment;
import com.belvifen.exist.ui.fragments.MainFragment;
import com.belvifen.exist.ui.fragments.ManagerFragment;
import com.belvifen.exist.ui.fragments.NewsFragment;
import com.belvifen.exist.ui.fragments.NewsPageFragment;
import com.belvifen.exist.ui.fragments.NotepadAddFragment;
import com.belvifen.exist.ui.fragments.NotepadFragment;
import com.belvifen.exist.ui.fragments.OfficeFragment;
import com.belvifen.exist.ui.fragments.OfficeMapFragment;
import com.belvifen.exist.ui.fragments.OfficesFragment;
import com.belvifen.exist.ui.fragments.OneCarFragment;
import com.belvifen.exist.ui.fragments.OrdersFragment;
import com.belvifen.exist.ui.fragments.ParamsFragment;
import com.belvifen.exist.ui.fragments.PaymentsFragment;
import com.belvifen.exist.ui.fragments.ProductFragment;
import com.belvifen.exist.ui.fragments.ProfileFragment;
import com.belvifen.exist.ui.fragments.QueriesFragment;
import com.belvifen.exist.ui.fragments.RegisterFragment;
import com.belvifen.exist.ui.fragments.SearchCatalogsFragment;
import com.belvifen.exist.ui.fragments.SearchFragment;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;
import com.belvifen.exist.ui.fragments.SearchVendorsFragment;
import com.belvifen.exist.ui.fragments.SettingsFragment;
import com.belvifen.exist.ui.fragments.SparePartsFragment;
import com.belvifen.exist.ui.fragments.TecDocGroupsFragment;
import com.belvifen.exist.ui.fragments.TecDocPartsFragment;
import com.belvifen.exist.ui.fragments.VariantsFragment;
import com.belvifen.exist.ui.fragments.VendorFragment;
import com.belvifen.exist.ui.fragments.WebFragment;

/**
 * getSupportFragmentManager and cleanNewQueries are not declared here, so they come through
 * BaseActivity, which must therefore sit on a support-library FragmentActivity. Every screen
 * shares the single container id R.id.containerFrameLayout, except where openOfficesFragment is
 * given another id.
 */
public class _OpenActivity extends BaseActivity {

    /**
     * Read by isTransactionAllowed. While it is false, every open method that checks the gate
     * returns without creating a fragment, hiding the keyboard or starting a transaction.
     */
    public boolean running;
    /**
     * Shared by both openAutoCompleteFragment overloads, so item and query set by one call persist
     * until the next call overwrites them.
     */
    public AutoCompleteFragment autoCompleteFragment;

    /**
     * Each screen field starts null and is filled by its open or add method on first use. Later
     * calls reuse the same object and only refresh its inputs. A setter that stores null makes the
     * next open call build a fresh instance.
     */
    public MainFragment mainFragment;
    public OrdersFragment ordersFragment;
    public OfficesFragment officesFragment;
    public OfficeFragment officeFragment;
    public NewsFragment newsFragment;
    public SearchVendorsFragment searchVendorsFragment;
    public SearchPartsFragment searchPartsFragment;
    public CarsFragment carsFragment;
    public ProductFragment productFragment;
    public CarsNotepadFragment carsNotepadFragment;
    public NotepadFragment notepadFragment;
    public NotepadAddFragment notepadAddFragment;
    public VariantsFragment variantsFragment;
    public SparePartsFragment sparePartsFragment;
    public TecDocPartsFragment tecDocPartsFragment;
    public CatalogsFragment catalogsFragment;
    /**
     * Private, with a getter but no setter, so once created it is kept for the life of this
     * activity object.
     */
    private OneCarFragment oneCarFragment;
    public CarsCatalogsFragment carsCatalogsFragment;
    private CarsGarageFragment carsGarageFragment;
    public SearchFragment searchFragment;
    public NewsPageFragment newsPageFragment;
    public SettingsFragment settingsFragment;
    public AboutFragment aboutFragment;
    public ProfileFragment profileFragment;
    public LoginFragment loginFragment;
    public QueriesFragment queriesFragment;
    public CarsQueriesFragment carsQueriesFragment;
    public OfficeMapFragment officeMapFragment;
    public BasketFragment basketFragment;
    public CarsBasketFragment carsBasketFragment;
    public SearchCatalogsFragment searchCatalogsFragment;
    public WebFragment webFragment;
    public CarsNotepadAddFragment carsNotepadAddFragment;
    public CheckoutFragment checkoutFragment;
    public EditBasketFragment editBasketFragment;
    public VendorFragment vendorFragment;
    public ParamsFragment paramsFragment;
    public GalleryFragment galleryFragment;
    public PaymentsFragment paymentsFragment;
    public ManagerFragment managerFragment;
    /**
     * Like oneCarFragment, carsGarageFragment and the other private screens below, reachable from
     * outside only through its getter. Only registerFragment among them also has a setter.
     */
    private AddCarFragment addCarFragment;
    private AddCar2Fragment addCar2Fragment;
    private AskQuestionFragment askQuestionFragment;
    private ApplicabilityFragment applicabilityFragment;
    private RegisterFragment registerFragment;
    private CharacteristicsFragment characteristicsFragment;
    /**
     * Public car item kept on the activity rather than passed through an open method's parameters.
     */
    public CarsResponse.Item carItemForNotepadAddFragment;
    public CarsResponse.Item carItemForBasketFragment;

    /**
     * Closes the soft keyboard before a screen change so it does not stay over the new fragment.
     * It needs a focused view, because the input method manager hides by window token.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, and calling getWindowToken on
        // null would throw. The method then does nothing.
        if (getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open explicitly, and
            // hides it in the usual case.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Single gate for the guarded open methods. It simply mirrors the running flag, so callers
     * depend on whatever keeps that flag current.
     */
    public boolean isTransactionAllowed() {
        return running;
    }

    /**
     * Only delegates to the superclass. No layout is inflated here, so R.id.containerFrameLayout
     * must exist in a layout installed elsewhere before any transaction executes; otherwise
     * executing the transaction fails with no view found for that id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reuses one LoginFragment and passes startTask to it before the transaction. animation
     * selects a slide-in for the entering screen only.
     */
    public void openLoginFragment(boolean animation, boolean startTask) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (loginFragment == null)
                loginFragment = new LoginFragment();
            // Set on every call, even on a reused instance, so a value from an earlier call is
            // always overwritten.
            loginFragment.setStartTask(startTask);
            // Custom animations apply only to operations added after this call, so it must come
            // before replace. The exit animation is 0, meaning the outgoing fragment leaves
            // without animation.
            if (animation)
                ft.setCustomAnimations(R.anim.enter_from_right, 0);
            // replace removes whatever fragments are in the container, then adds this one. Its tag
            // is the class's simple name, so findFragmentByTag with that name finds it.
            ft.replace(R.id.containerFrameLayout, loginFragment, LoginFragment.class.getSimpleName());
            // The back stack entry gets the same name, so popping back to that name can unwind to
            // this screen.
            ft.addToBackStack(LoginFragment.class.getSimpleName());
            // Unlike commit, this does not throw when the activity state has already been saved.
            // If the activity is later restored from that saved state, this transaction is lost.
            ft.commitAllowingStateLoss();
            // Runs the queued transaction now instead of on a later main-thread pass, so the new
            // fragment is attached by the time this method returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Uses add instead of replace, so fragments already in the container stay attached beneath the
     * main screen. No isTransactionAllowed check is made. Adding an instance that is already added
     * makes the fragment manager throw IllegalStateException, so this may run only while
     * mainFragment is not in the container.
     */
    public void addMainFragment() {
        hideKeyboard();

        if (mainFragment == null)
            mainFragment = new MainFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.containerFrameLayout, mainFragment, MainFragment.class.getSimpleName());
        ft.addToBackStack(MainFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Same add-on-top pattern as addMainFragment, with the same cached ordersFragment that
     * openOrdersFragment uses with replace.
     */
    public void addOrderFragment() {
        hideKeyboard();

        if (ordersFragment == null)
            ordersFragment = new OrdersFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.containerFrameLayout, ordersFragment, OrdersFragment.class.getSimpleName());
        ft.addToBackStack(OrdersFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Add-on-top counterpart of openCarsQueriesFragment, sharing its cached instance, tag and back
     * stack name, but without the running-flag gate.
     */
    public void addCarsQueriesFragment() {
        hideKeyboard();

        if (carsQueriesFragment == null)
            carsQueriesFragment = new CarsQueriesFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.containerFrameLayout, carsQueriesFragment, CarsQueriesFragment.class.getSimpleName());
        ft.addToBackStack(CarsQueriesFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * animation is accepted but never read, so this screen never gets a custom transition.
     */
    public void openMainFragment(boolean animation) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            if (mainFragment == null)
                mainFragment = new MainFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // If the main fragment is resumed, and so already showing, only its views are
            // refreshed and no transaction is committed, so Back does not gain a duplicate main
            // entry.
            if (mainFragment.isResumed())
                mainFragment.updateViewsVisibility();
            else {
                // Reached when the fragment exists but is not resumed, for example on first call
                // or after another screen replaced it.
                ft.replace(R.id.containerFrameLayout, mainFragment, MainFragment.class.getSimpleName());
                ft.addToBackStack(MainFragment.class.getSimpleName());
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Guarded replace using the ordersFragment instance that addOrderFragment also uses.
     */
    public void openOrdersFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (ordersFragment == null)
                ordersFragment = new OrdersFragment();
            ft.replace(R.id.containerFrameLayout, ordersFragment, OrdersFragment.class.getSimpleName());
            ft.addToBackStack(OrdersFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Always targets the main container. The overload below lets the caller choose the container.
     */
    public void openOfficesFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (officesFragment == null)
                officesFragment = new OfficesFragment();
            ft.replace(R.id.containerFrameLayout, officesFragment, OfficesFragment.class.getSimpleName());
            ft.addToBackStack(OfficesFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Tag and back stack name match the other overload, so lookups by OfficesFragment's simple
     * name cannot tell which container was used.
     */
    public void openOfficesFragment(int frameLayoutId) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (officesFragment == null)
                officesFragment = new OfficesFragment();
            // frameLayoutId must name a container view present in the current layout when the
            // transaction executes.
            ft.replace(frameLayoutId, officesFragment, OfficesFragment.class.getSimpleName());
            ft.addToBackStack(OfficesFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public void openNewsFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (newsFragment == null)
                newsFragment = new NewsFragment();
            ft.replace(R.id.containerFrameLayout, newsFragment, NewsFragment.class.getSimpleName());
            ft.addToBackStack(NewsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * The search text is handed over before the transaction, so the reused fragment holds the new
     * query when it is shown again.
     */
    public void openSearchFragment(String search) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (searchFragment == null)
                searchFragment = new SearchFragment();
            searchFragment.setSearch(search);
            ft.replace(R.id.containerFrameLayout, searchFragment, SearchFragment.class.getSimpleName());
            ft.addToBackStack(SearchFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * One instance serves every part number, so the new number and clearScroll are applied on each
     * call before the fragment is shown.
     */
    public void openSearchVendorsFragment(String partNumber) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (searchVendorsFragment == null)
                searchVendorsFragment = new SearchVendorsFragment();
            searchVendorsFragment.setPartNumber(partNumber);
            searchVendorsFragment.clearScroll();
            ft.replace(R.id.containerFrameLayout, searchVendorsFragment, SearchVendorsFragment.class.getSimpleName());
            ft.addToBackStack(SearchVendorsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * All four inputs are set on the shared instance on every call, so nothing from a previous
     * search stays behind. For example, showAnalogs false replaces an earlier true.
     */
    public void openSearchPartsFragment(String ProductID, String title, String partNumber, boolean showAnalogs) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (searchPartsFragment == null) {
                searchPartsFragment = new SearchPartsFragment();
            }
            searchPartsFragment.setProductID(ProductID);
            searchPartsFragment.setTitle(title);
            searchPartsFragment.setShowAnalogs(showAnalogs);
            searchPartsFragment.setPartNumber(partNumber);
            searchPartsFragment.clearScroll();
            ft.replace(R.id.containerFrameLayout, searchPartsFragment, SearchPartsFragment.class.getSimpleName());
            ft.addToBackStack(SearchPartsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Hands the chosen part to the single ProductFragment before it replaces the current screen.
     */
    public void openProductFragment(ArticleResponse.Part product) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (productFragment == null)
                productFragment = new ProductFragment();
            productFragment.setProduct(product);
            ft.replace(R.id.containerFrameLayout, productFragment, ProductFragment.class.getSimpleName());
            ft.addToBackStack(ProductFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * The int id is turned into a String by concatenation, for example 1507 becomes "1507",
     * because the fragment's setter takes a String.
     */
    public void openOfficeFragment(int officeId, String distance) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (officeFragment == null)
                officeFragment = new OfficeFragment();
            officeFragment.setOfficeId("" + officeId);
            officeFragment.setDistance(distance);
            ft.replace(R.id.containerFrameLayout, officeFragment, OfficeFragment.class.getSimpleName());
            ft.addToBackStack(OfficeFragment.class.getSimpleName());
            // This method does not call executePendingTransactions, so the replace runs on a later
            // main-thread pass. Code right after this call still sees the previous fragment in the
            // container.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Plain guarded replace with the cached cars screen and no inputs.
     */
    public void openCarsFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (carsFragment == null)
                carsFragment = new CarsFragment();
            ft.replace(R.id.containerFrameLayout, carsFragment, CarsFragment.class.getSimpleName());
            ft.addToBackStack(CarsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * URL and date are both set before the commit so the reused page fragment never shows one
     * item's URL with another's date.
     */
    public void openNewsPageFragment(String url, String addedDate) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (newsPageFragment == null)
                newsPageFragment = new NewsPageFragment();
            newsPageFragment.setUrl(url);
            newsPageFragment.setAddedDate(addedDate);
            ft.replace(R.id.containerFrameLayout, newsPageFragment, NewsPageFragment.class.getSimpleName());
            ft.addToBackStack(NewsPageFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Passing null as the query clears any query left on the shared instance by the two-argument
     * overload. For example, after open(car, "brake") then open(car), the query is null again.
     */
    public void openAutoCompleteFragment(CarsResponse.Item item) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (autoCompleteFragment == null)
                autoCompleteFragment = new AutoCompleteFragment();
            autoCompleteFragment.setItem(item);
            autoCompleteFragment.setQuery(null);

            // Called on every open, before the transaction is committed.
            cleanNewQueries();

            ft.replace(R.id.containerFrameLayout, autoCompleteFragment, AutoCompleteFragment.class.getSimpleName());
            ft.addToBackStack(AutoCompleteFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Same as the one-argument overload except that the caller's query is kept. A null query here
     * behaves like the other overload.
     */
    public void openAutoCompleteFragment(CarsResponse.Item car, String query) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (autoCompleteFragment == null)
                autoCompleteFragment = new AutoCompleteFragment();
            autoCompleteFragment.setItem(car);
            autoCompleteFragment.setQuery(query);

            cleanNewQueries();

            ft.replace(R.id.containerFrameLayout, autoCompleteFragment, AutoCompleteFragment.class.getSimpleName());
            ft.addToBackStack(AutoCompleteFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Both inputs are replaced on the shared instance, so a new request never runs against the
     * previous call's item.
     */
    public void openVariantsFragment(CarsResponse.Item item, String variantRequest) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (variantsFragment == null)
                variantsFragment = new VariantsFragment();
            variantsFragment.setVariantRequest(variantRequest);
            variantsFragment.setItem(item);
            ft.replace(R.id.containerFrameLayout, variantsFragment, VariantsFragment.class.getSimpleName());
            ft.addToBackStack(VariantsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Plain guarded replace with the cached settings screen.
     */
    public void openSettingsFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (settingsFragment == null)
                settingsFragment = new SettingsFragment();
            ft.replace(R.id.containerFrameLayout, settingsFragment, SettingsFragment.class.getSimpleName());
            ft.addToBackStack(SettingsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Plain guarded replace with the cached about screen.
     */
    public void openAboutFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (aboutFragment == null)
                aboutFragment = new AboutFragment();
            ft.replace(R.id.containerFrameLayout, aboutFragment, AboutFragment.class.getSimpleName());
            ft.addToBackStack(AboutFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Unlike the other screens, this one is tagged and named "Fragment", not with its class name.
     */
    public void openProfileFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (profileFragment == null)
                profileFragment = new ProfileFragment();
            // A lookup or pop by "ProfileFragment" will not match this entry; only "Fragment"
            // does.
            ft.replace(R.id.containerFrameLayout, profileFragment, "Fragment");
            ft.addToBackStack("Fragment");
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * carId is set on each call, so the reused queries screen always reflects the car it was last
     * opened for.
     */
    public void openQueriesFragment(String carId) {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (queriesFragment == null)
                queriesFragment = new QueriesFragment();
            queriesFragment.setCarId(carId);
            ft.replace(R.id.containerFrameLayout, queriesFragment, QueriesFragment.class.getSimpleName());
            ft.addToBackStack(QueriesFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Guarded replace counterpart of addCarsQueriesFragment, sharing its instance, tag and back
     * stack name.
     */
    public void openCarsQueriesFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (carsQueriesFragment == null)
                carsQueriesFragment = new CarsQueriesFragment();
            ft.replace(R.id.containerFrameLayout, carsQueriesFragment, CarsQueriesFragment.class.getSimpleName());
            ft.addToBackStack(CarsQueriesFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Plain guarded replace with the cached map screen.
     */
    public void openOfficeMapFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (officeMapFragment == null)
                officeMapFragment = new OfficeMapFragment();
            ft.replace(R.id.containerFrameLayout, officeMapFragment, OfficeMapFragment.class.getSimpleName());
            ft.addToBackStack(OfficeMapFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Plain guarded replace with the cached basket screen.
     */
    public void openBasketFragment() {
        if (isTransactionAllowed()) {
            hideKeyboard();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (basketFragment == null)
                basketFragment = new BasketFragment();
            ft.replace(R.id.containerFrameLayout, basketFragment, BasketFragment.class.getSimpleName());
            ft.addToBackStack(BasketFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * From here through openCarsNotepadAddFragment the guarded methods do not call hideKeyboard,
     * so a visible soft keyboard stays open across the switch.
     */
    public void openWebFragment(String url, String title) {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (webFragment == null)
                webFragment = new WebFragment();
            // URL and title are both overwritten on each call, so the reused web screen never
            // mixes two pages.
            webFragment.setUrl(url);
            webFragment.setTitle(title);
            ft.replace(R.id.containerFrameLayout, webFragment, WebFragment.class.getSimpleName());
            ft.addToBackStack(WebFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Guarded replace with the cached cars basket screen and no inputs.
     */
    public void openCarsBasketFragment() {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (carsBasketFragment == null)
                carsBasketFragment = new CarsBasketFragment();
            ft.replace(R.id.containerFrameLayout, carsBasketFragment, CarsBasketFragment.class.getSimpleName());
            ft.addToBackStack(CarsBasketFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Guarded replace with the cached car notepad list.
     */
    public void openCarsNotepadFragment() {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (carsNotepadFragment == null)
                carsNotepadFragment = new CarsNotepadFragment();
            ft.replace(R.id.containerFrameLayout, carsNotepadFragment, CarsNotepadFragment.class.getSimpleName());
            ft.addToBackStack(CarsNotepadFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * The car is set on the shared notepad screen before it is shown, replacing whichever car it
     * held before.
     */
    public void openNotepadFragment(CarsResponse.Item car) {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (notepadFragment == null)
                notepadFragment = new NotepadFragment();
            notepadFragment.setCar(car);
            ft.replace(R.id.containerFrameLayout, notepadFragment, NotepadFragment.class.getSimpleName());
            ft.addToBackStack(NotepadFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Tagged "Fragment", the same tag openProfileFragment uses, while its back stack name is the
     * class name. replace clears the container first, so a lookup by "Fragment" finds whichever of
     * the two is showing.
     */
    public void openSearchCatalogsFragment(CarsResponse.Item car) {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (searchCatalogsFragment == null)
                searchCatalogsFragment = new SearchCatalogsFragment();
            searchCatalogsFragment.setCar(car);
            ft.replace(R.id.containerFrameLayout, searchCatalogsFragment, "Fragment");
            ft.addToBackStack(SearchCatalogsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * The car is set on the cached spare parts screen before each display.
     */
    public void openSparePartsFragment(CarsResponse.Item car) {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (sparePartsFragment == null)
                sparePartsFragment = new SparePartsFragment();
            sparePartsFragment.setCar(car);
            ft.replace(R.id.containerFrameLayout, sparePartsFragment, SparePartsFragment.class.getSimpleName());
            ft.addToBackStack(SparePartsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Builds a new fragment on every call instead of caching one. A fragment instance can be on
     * the back stack only once, so this lets each level of the group tree, with its own node and
     * title, stay on the stack and come back on Back.
     */
    public void openTecDocGroupsFragment(String carId, TecDocGroupsResponse.Node node, String title) {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            TecDocGroupsFragment tecDocGroupsFragment = new TecDocGroupsFragment();
            tecDocGroupsFragment.setCarId(carId);
            tecDocGroupsFragment.setNode(node);
            tecDocGroupsFragment.setTitle(title);
            ft.replace(R.id.containerFrameLayout, tecDocGroupsFragment, TecDocGroupsFragment.class.getSimpleName());
            ft.addToBackStack(TecDocGroupsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Car and group ids are both overwritten on the single parts screen, so it always matches the
     * last group opened.
     */
    public void openTecDocPartsFragment(String carId, String groupId) {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (tecDocPartsFragment == null)
                tecDocPartsFragment = new TecDocPartsFragment();
            tecDocPartsFragment.setCarId(carId);
            tecDocPartsFragment.setGroupId(groupId);
            ft.replace(R.id.containerFrameLayout, tecDocPartsFragment, TecDocPartsFragment.class.getSimpleName());
            ft.addToBackStack(TecDocPartsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * returnFragmentClass is a raw Class passed straight to the fragment, together with the part
     * details and count.
     */
    public void openNotepadAddFragment(CarsResponse.Item car, Class returnFragmentClass,
                                       String partNumber, String itemId, String vendorName, int count, String comments) {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Always a new instance, so fields set on a previous add form do not carry over. The
            // field then points to the newest form.
            notepadAddFragment = new NotepadAddFragment();
            notepadAddFragment.setCar(car);
            notepadAddFragment.setReturnFragmentClass(returnFragmentClass);
            notepadAddFragment.setPartNumber(partNumber);
            notepadAddFragment.setItemId(itemId);
            notepadAddFragment.setVendorName(vendorName);
            notepadAddFragment.setCount(count);
            notepadAddFragment.setComments(comments);
            ft.replace(R.id.containerFrameLayout, notepadAddFragment, NotepadAddFragment.class.getSimpleName());
            ft.addToBackStack(NotepadAddFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Guarded replace with the cached car notepad add screen.
     */
    public void openCarsNotepadAddFragment() {
        if (isTransactionAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (carsNotepadAddFragment == null)
                carsNotepadAddFragment = new CarsNotepadAddFragment();
            ft.replace(R.id.containerFrameLayout, carsNotepadAddFragment, CarsNotepadAddFragment.class.getSimpleName());
            ft.addToBackStack(CarsNotepadAddFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Not gated by isTransactionAllowed. Plain commit throws IllegalStateException if called after
     * the activity has saved its state, so callers must invoke it only while the activity is
     * active.
     */
    public void openCheckoutFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (checkoutFragment == null)
            checkoutFragment = new CheckoutFragment();

        // Always slides the checkout screen in from the right. This is set before replace so it
        // applies to that operation.
        ft.setCustomAnimations(R.anim.enter_from_right, 0);

        ft.replace(R.id.containerFrameLayout, checkoutFragment, CheckoutFragment.class.getSimpleName());
        ft.addToBackStack(CheckoutFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Builds a new edit screen on every call, like openNotepadAddFragment. It commits with plain
     * commit and without the running-flag gate.
     */
    public void openEditBasketFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        editBasketFragment = new EditBasketFragment();
        ft.replace(R.id.containerFrameLayout, editBasketFragment, EditBasketFragment.class.getSimpleName());
        ft.addToBackStack(EditBasketFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * supplierId is set on the cached vendor screen before the ungated commit.
     */
    public void openVendorFragment(String supplierId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (vendorFragment == null)
            vendorFragment = new VendorFragment();
        vendorFragment.setSupplierId(supplierId);
        ft.replace(R.id.containerFrameLayout, vendorFragment, VendorFragment.class.getSimpleName());
        ft.addToBackStack(VendorFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Product and part number are both overwritten on the cached params screen before it is shown.
     */
    public void openParamsFragment(ArticleResponse.Part product, String partNumber) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (paramsFragment == null)
            paramsFragment = new ParamsFragment();
        paramsFragment.setProduct(product);
        paramsFragment.setPartNumber(partNumber);
        ft.replace(R.id.containerFrameLayout, paramsFragment, ParamsFragment.class.getSimpleName());
        ft.addToBackStack(ParamsFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Ungated replace with the cached gallery screen and no inputs.
     */
    public void openGalleryFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (galleryFragment == null)
            galleryFragment = new GalleryFragment();
        ft.replace(R.id.containerFrameLayout, galleryFragment, GalleryFragment.class.getSimpleName());
        ft.addToBackStack(GalleryFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Ungated replace with the cached payments screen.
     */
    public void openPaymentsFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (paymentsFragment == null)
            paymentsFragment = new PaymentsFragment();
        ft.replace(R.id.containerFrameLayout, paymentsFragment, PaymentsFragment.class.getSimpleName());
        ft.addToBackStack(PaymentsFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Ungated replace with the cached manager screen.
     */
    public void openManagerFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (managerFragment == null)
            managerFragment = new ManagerFragment();
        ft.replace(R.id.containerFrameLayout, managerFragment, ManagerFragment.class.getSimpleName());
        ft.addToBackStack(ManagerFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Ungated replace with the cached catalogs screen.
     */
    public void openCatalogsFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (catalogsFragment == null)
            catalogsFragment = new CatalogsFragment();
        ft.replace(R.id.containerFrameLayout, catalogsFragment, CatalogsFragment.class.getSimpleName());
        ft.addToBackStack(CatalogsFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * catalogType is passed as an int on every call, so the reused screen follows the most recent
     * choice.
     */
    public void openCarsCatalogsFragment(int catalogType) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (carsCatalogsFragment == null)
            carsCatalogsFragment = new CarsCatalogsFragment();
        carsCatalogsFragment.setCatalogType(catalogType);
        ft.replace(R.id.containerFrameLayout, carsCatalogsFragment, CarsCatalogsFragment.class.getSimpleName());
        ft.addToBackStack(CarsCatalogsFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Ungated replace with the cached garage screen.
     */
    public void openCarsGarageFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (carsGarageFragment == null)
            carsGarageFragment = new CarsGarageFragment();
        ft.replace(R.id.containerFrameLayout, carsGarageFragment, CarsGarageFragment.class.getSimpleName());
        ft.addToBackStack(CarsGarageFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The car item is set before the transaction, so the single one-car screen shows the car
     * passed most recently.
     */
    public void openOneCarFragment(CarsResponse.Item item) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (oneCarFragment == null)
            oneCarFragment = new OneCarFragment();
        oneCarFragment.setCar(item);
        ft.replace(R.id.containerFrameLayout, oneCarFragment, OneCarFragment.class.getSimpleName());
        ft.addToBackStack(OneCarFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Builds a new registration screen on each call and stores it in registerFragment.
     */
    public void openRegisterFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        registerFragment = new RegisterFragment();
        // Tag and back stack name are "RegistrationFragment", not the class's simple name
        // "RegisterFragment", so lookups must use this string.
        ft.replace(R.id.containerFrameLayout, registerFragment, "RegistrationFragment");
        ft.addToBackStack("RegistrationFragment");
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Ungated replace with the cached first add-car step.
     */
    public void openAddCarFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addCarFragment == null)
            addCarFragment = new AddCarFragment();
        ft.replace(R.id.containerFrameLayout, addCarFragment, AddCarFragment.class.getSimpleName());
        ft.addToBackStack(AddCarFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The item is set on the cached characteristics screen before the ungated commit.
     */
    public void openCharacteristicsFragment(CarsResponse.Item item) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (characteristicsFragment == null)
            characteristicsFragment = new CharacteristicsFragment();
        characteristicsFragment.setItem(item);
        ft.replace(R.id.containerFrameLayout, characteristicsFragment, CharacteristicsFragment.class.getSimpleName());
        ft.addToBackStack(CharacteristicsFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Opens the cached AddCar2Fragment with the same instance on every call, with the values chosen
     * on the first step.
     */
    public void openAddCar2Fragment(String year, String vin, String producerId, int modelId, int modelTypeId, int engineId) {
        // The six parameters all go through one setParams call before replace, so the step-two
        // screen never holds a mix of old and new values.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addCar2Fragment == null)
            addCar2Fragment = new AddCar2Fragment();
        addCar2Fragment.setParams(year, vin, producerId, modelId, modelTypeId, engineId);
        ft.replace(R.id.containerFrameLayout, addCar2Fragment, AddCar2Fragment.class.getSimpleName());
        ft.addToBackStack(AddCar2Fragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Ungated replace with the cached question form.
     */
    public void openAskQuestionFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (askQuestionFragment == null)
            askQuestionFragment = new AskQuestionFragment();
        ft.replace(R.id.containerFrameLayout, askQuestionFragment, AskQuestionFragment.class.getSimpleName());
        ft.addToBackStack(AskQuestionFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * productId is set on the cached applicability screen before each display.
     */
    public void openApplicabilityFragment(String productId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (applicabilityFragment == null)
            applicabilityFragment = new ApplicabilityFragment();
        applicabilityFragment.setProductId(productId);
        ft.replace(R.id.containerFrameLayout, applicabilityFragment, ApplicabilityFragment.class.getSimpleName());
        ft.addToBackStack(ApplicabilityFragment.class.getSimpleName());
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Returns the cached main screen, or null before addMainFragment or openMainFragment has run
     * and no setter has assigned one.
     */
    public MainFragment getMainFragment() {
        return mainFragment;
    }

    /**
     * Replacing the cached instance changes which object the next open or add call reuses. Storing
     * null forces a new MainFragment there.
     */
    public void setMainFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    public OrdersFragment getOrdersFragment() {
        return ordersFragment;
    }

    public void setOrdersFragment(OrdersFragment ordersFragment) {
        this.ordersFragment = ordersFragment;
    }

    public OfficesFragment getOfficesFragment() {
        return officesFragment;
    }

    public void setOfficesFragment(OfficesFragment officesFragment) {
        this.officesFragment = officesFragment;
    }

    public NewsFragment getNewsFragment() {
        return newsFragment;
    }

    public void setNewsFragment(NewsFragment newsFragment) {
        this.newsFragment = newsFragment;
    }

    public SearchVendorsFragment getSearchVendorsFragment() {
        return searchVendorsFragment;
    }

    public void setSearchVendorsFragment(SearchVendorsFragment searchVendorsFragment) {
        this.searchVendorsFragment = searchVendorsFragment;
    }

    public SearchPartsFragment getSearchPartsFragment() {
        return searchPartsFragment;
    }

    public void setSearchPartsFragment(SearchPartsFragment searchPartsFragment) {
        this.searchPartsFragment = searchPartsFragment;
    }

    public OfficeFragment getOfficeFragment() {
        return officeFragment;
    }

    public void setOfficeFragment(OfficeFragment officeFragment) {
        this.officeFragment = officeFragment;
    }

    public CarsFragment getCarsFragment() {
        return carsFragment;
    }

    public void setCarsFragment(CarsFragment carsFragment) {
        this.carsFragment = carsFragment;
    }

    public ProductFragment getProductFragment() {
        return productFragment;
    }

    public void setProductFragment(ProductFragment productFragment) {
        this.productFragment = productFragment;
    }

    /**
     * No matching setter exists, so the shared auto-complete instance can only be created by an
     * openAutoCompleteFragment call.
     */
    public AutoCompleteFragment getAutoCompleteFragment() {
        return autoCompleteFragment;
    }

    public VariantsFragment getVariantsFragment() {
        return variantsFragment;
    }

    public void setVariantsFragment(VariantsFragment variantsFragment) {
        this.variantsFragment = variantsFragment;
    }

    public CarsNotepadFragment getCarsNotepadFragment() {
        return carsNotepadFragment;
    }

    public void setCarsNotepadFragment(CarsNotepadFragment carsNotepadFragment) {
        this.carsNotepadFragment = carsNotepadFragment;
    }

    /**
     * Holds the instance from the most recent openRegisterFragment call, since that method always
     * builds a new one.
     */
    public RegisterFragment getRegisterFragment() {
        return registerFragment;
    }

    /**
     * A value stored here lasts only until the next openRegisterFragment call overwrites the field
     * with a fresh instance.
     */
    public void setRegisterFragment(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    public CarsGarageFragment getCarsGarageFragment() {
        return carsGarageFragment;
    }

    public CarsCatalogsFragment getCarsCatalogsFragment() {
        return carsCatalogsFragment;
    }

    /**
     * Null until openOneCarFragment has run at least once, since nothing else assigns the field.
     */
    public OneCarFragment getOneCarFragment() {
        return oneCarFragment;
    }

    public SparePartsFragment getSparePartsFragment() {
        return sparePartsFragment;
    }

    /**
     * Returns the single parts screen reused by openTecDocPartsFragment. Group screens are not
     * cached, so there is no matching getter for them.
     */
    public TecDocPartsFragment getTecDocPartsFragment() {
        return tecDocPartsFragment;
    }

    public CharacteristicsFragment getCharacteristicsFragment() {
        return characteristicsFragment;
    }

    /**
     * Returns the most recently built add form, because openNotepadAddFragment replaces the field
     * on every call.
     */
    public NotepadAddFragment getNotepadAddFragment() {
        return notepadAddFragment;
    }

    public NotepadFragment getNotepadFragment() {
        return notepadFragment;
    }

    public CatalogsFragment getCatalogsFragment() {
        return catalogsFragment;
    }

    public SearchFragment getSearchFragment() {
        return searchFragment;
    }

    public NewsPageFragment getNewsPageFragment() {
        return newsPageFragment;
    }

    public SettingsFragment getSettingsFragment() {
        return settingsFragment;
    }

    public AboutFragment getAboutFragment() {
        return aboutFragment;
    }

    public ProfileFragment getProfileFragment() {
        return profileFragment;
    }

    /**
     * Returns the cached login screen, or null before the first openLoginFragment call that passed
     * the running-flag gate.
     */
    public LoginFragment getLoginFragment() {
        return loginFragment;
    }

    public QueriesFragment getQueriesFragment() {
        return queriesFragment;
    }

    public CarsQueriesFragment getCarsQueriesFragment() {
        return carsQueriesFragment;
    }

    public OfficeMapFragment getOfficeMapFragment() {
        return officeMapFragment;
    }

    public BasketFragment getBasketFragment() {
        return basketFragment;
    }

    public CarsBasketFragment getCarsBasketFragment() {
        return carsBasketFragment;
    }

    public SearchCatalogsFragment getSearchCatalogsFragment() {
        return searchCatalogsFragment;
    }

    public WebFragment getWebFragment() {
        return webFragment;
    }

    public CarsNotepadAddFragment getCarsNotepadAddFragment() {
        return carsNotepadAddFragment;
    }

    /**
     * Null until openCheckoutFragment has run, after which the same checkout screen is returned on
     * every call.
     */
    public CheckoutFragment getCheckoutFragment() {
        return checkoutFragment;
    }

    /**
     * Returns the edit screen from the latest openEditBasketFragment call; earlier instances are
     * no longer referenced here.
     */
    public EditBasketFragment getEditBasketFragment() {
        return editBasketFragment;
    }

    public VendorFragment getVendorFragment() {
        return vendorFragment;
    }

    public ParamsFragment getParamsFragment() {
        return paramsFragment;
    }

    public GalleryFragment getGalleryFragment() {
        return galleryFragment;
    }

    public PaymentsFragment getPaymentsFragment() {
        return paymentsFragment;
    }

    public ManagerFragment getManagerFragment() {
        return managerFragment;
    }

    public AddCarFragment getAddCarFragment() {
        return addCarFragment;
    }

    /**
     * Gives callers the instance that openAddCar2Fragment reuses, with whatever parameters its
     * last setParams call stored.
     */
    public AddCar2Fragment getAddCar2Fragment() {
        return addCar2Fragment;
    }

    public AskQuestionFragment getAskQuestionFragment() {
        return askQuestionFragment;
    }

    public ApplicabilityFragment getApplicabilityFragment() {
        return applicabilityFragment;
    }

    /**
     * Storing null here makes the next openAboutFragment call create a new AboutFragment.
     */
    public void setAboutFragment(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    public void setSearchFragment(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public void setBasketFragment(BasketFragment basketFragment) {
        this.basketFragment = basketFragment;
    }

    public void setQueriesFragment(QueriesFragment queriesFragment) {
        this.queriesFragment = queriesFragment;
    }

    public void setProfileFragment(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    /**
     * As with the other setters, this changes only the cached reference. It starts no transaction
     * and does not touch a fragment already showing in the container.
     */
    public void setSettingsFragment(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
}
