/*
 * Starts the network requests that fragments hosted by this activity trigger, and restores the
 * screen when the device is offline. Each start method builds a task bound to this activity,
 * together with a receiver bound to the calling fragment. It packs its arguments as string
 * key-value pairs in DefaultParams, or passes them through setters, and executes the task. Every
 * start method declared before startCreateTask checks connectivity first and otherwise calls
 * networkErrorOccur, which shows an error and swaps the fragment container for a reload panel;
 * tapping that panel rebuilds the current fragment. The start methods from startCreateTask onward
 * skip the check and execute straight away. A lazily created list of DefaultValueClass entries
 * holds queries added one at a time, and callers read, trim or reset it through the query
 * accessors.
 */
package com.belvifen.exist.ui;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.belvifen.exist.R;
import com.belvifen.exist.net.DefaultValueClass;
import com.belvifen.exist.net.about.AboutReceiver;
import com.belvifen.exist.net.about.AboutTask;
import com.belvifen.exist.net.activate.ActivateOrderReceiver;
import com.belvifen.exist.net.activate.ActivateOrderTask;
import com.belvifen.exist.net.add_car.AddCarReceiver;
import com.belvifen.exist.net.add_car.AddCarTask;
import com.belvifen.exist.net.add_query.AddQueryReceiver;
import com.belvifen.exist.net.add_query.AddQueryTask;
import com.belvifen.exist.net.add_to_basket.AddToBasketReceiver;
import com.belvifen.exist.net.add_to_basket.AddToBasketTask;
import com.belvifen.exist.net.applicability.ApplicabilityReceiver;
import com.belvifen.exist.net.applicability.ApplicabilityTask;
import com.belvifen.exist.net.applicability_model.ApplicabilityModelReceiver;
import com.belvifen.exist.net.applicability_model.ApplicabilityModelTask;
import com.belvifen.exist.net.applicability_producer.ApplicabilityProducerReceiver;
import com.belvifen.exist.net.applicability_producer.ApplicabilityProducerTask;
import com.belvifen.exist.net.article.ArticleReceiver;
import com.belvifen.exist.net.article.ArticleTask;
import com.belvifen.exist.net.balance.BalanceReceiver;
import com.belvifen.exist.net.balance.BalanceTask;
import com.belvifen.exist.net.basket.BasketReceiver;
import com.belvifen.exist.net.basket.BasketTask;
import com.belvifen.exist.net.basket_for_order.BasketForOrderReceiver;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.net.basket_for_order.BasketForOrderTask;
import com.belvifen.exist.net.cancel_query.CancelQueryReceiver;
import com.belvifen.exist.net.cancel_query.CancelQueryTask;
import com.belvifen.exist.net.car_fields.CarFieldsReceiver;
import com.belvifen.exist.net.car_fields.CarFieldsTask;
import com.belvifen.exist.net.cars.CarsReceiver;
import com.belvifen.exist.net.cars.CarsTask;
import com.belvifen.exist.net.catalogs.CatalogsReceiver;
import com.belvifen.exist.net.catalogs.CatalogsTask;
import com.belvifen.exist.net.change_product_count.ChangeProductCountReceiver;
import com.belvifen.exist.net.change_product_count.ChangeProductCountTask;
import com.belvifen.exist.net.cities.CitiesReceiver;
import com.belvifen.exist.net.cities.CitiesTask;
import com.belvifen.exist.net.countries.CountriesReceiver;
import com.belvifen.exist.net.countries.CountriesTask;
import com.belvifen.exist.net.create.CreateReceiver;
import com.belvifen.exist.net.create.CreateTask;
import com.belvifen.exist.net.engines.EnginesReceiver;
import com.belvifen.exist.net.engines.EnginesTask;
import com.belvifen.exist.net.free_logins.FreeLoginsReceiver;
import com.belvifen.exist.net.free_logins.FreeLoginsTask;
import com.belvifen.exist.net.get_car_create.CarCreateReceiver;
import com.belvifen.exist.net.get_car_create.CarCreateTask;
import com.belvifen.exist.net.get_payments_and_delivery.GetPaymentAndDeliveryReceiver;
import com.belvifen.exist.net.get_payments_and_delivery.GetPaymentAndDeliveryTask;
import com.belvifen.exist.net.history.HistoryReceiver;
import com.belvifen.exist.net.history.HistoryTask;
import com.belvifen.exist.net.latest.LatestReceiver;
import com.belvifen.exist.net.latest.LatestTask;
import com.belvifen.exist.net.manager.ManagerReceiver;
import com.belvifen.exist.net.manager.ManagerTask;
import com.belvifen.exist.net.model_types.ModelTypesReceiver;
import com.belvifen.exist.net.model_types.ModelTypesTask;
import com.belvifen.exist.net.models.ModelsReceiver;
import com.belvifen.exist.net.models.ModelsTask;
import com.belvifen.exist.net.news.NewsReceiver;
import com.belvifen.exist.net.news.NewsTask;
import com.belvifen.exist.net.notepad.NotepadReceiver;
import com.belvifen.exist.net.notepad.NotepadTask;
import com.belvifen.exist.net.notepad_add.NotepadAddReceiver;
import com.belvifen.exist.net.notepad_add.NotepadAddTask;
import com.belvifen.exist.net.notepad_modify.NotepadModifyReceiver;
import com.belvifen.exist.net.notepad_modify.NotepadModifyTask;
import com.belvifen.exist.net.notepad_remove.NotepadRemoveReceiver;
import com.belvifen.exist.net.notepad_remove.NotepadRemoveTask;
import com.belvifen.exist.net.office.OfficeReceiver;
import com.belvifen.exist.net.office.OfficeTask;
import com.belvifen.exist.net.offices.OfficesReceiver;
import com.belvifen.exist.net.offices.OfficesTask;
import com.belvifen.exist.net.orders.OrdersReceiver;
import com.belvifen.exist.net.orders.OrdersTask;
import com.belvifen.exist.net.part.PartReceiver;
import com.belvifen.exist.net.part.PartTask;
import com.belvifen.exist.net.part_group.PartGroupReceiver;
import com.belvifen.exist.net.part_group.PartGroupTask;
import com.belvifen.exist.net.partname.PartNameReceiver;
import com.belvifen.exist.net.partname.PartNameTask;
import com.belvifen.exist.net.producers.ProducersReceiver;
import com.belvifen.exist.net.producers.ProducersTask;
import com.belvifen.exist.net.product.ProductReceiver;
import com.belvifen.exist.net.product.ProductTask;
import com.belvifen.exist.net.profile.ProfileReceiver;
import com.belvifen.exist.net.profile.ProfileTask;
import com.belvifen.exist.net.queries.QueriesReceiver;
import com.belvifen.exist.net.queries.QueriesTask;
import com.belvifen.exist.net.reg_office.RegOfficeReceiver;
import com.belvifen.exist.net.reg_office.RegOfficeTask;
import com.belvifen.exist.net.regions.RegionsReceiver;
import com.belvifen.exist.net.regions.RegionsTask;
import com.belvifen.exist.net.remove_product.RemoveProductReceiver;
import com.belvifen.exist.net.remove_product.RemoveProductTask;
import com.belvifen.exist.net.set_delivery.SetDeliveryReceiver;
import com.belvifen.exist.net.set_delivery.SetDeliveryTask;
import com.belvifen.exist.net.spare_parts.SparePartsReceiver;
import com.belvifen.exist.net.spare_parts.SparePartsTask;
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsReceiver;
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsTask;
import com.belvifen.exist.net.tec_doc_parts.TecDocPartsReceiver;
import com.belvifen.exist.net.tec_doc_parts.TecDocPartsTask;
import com.belvifen.exist.net.variants.VariantsReceiver;
import com.belvifen.exist.net.variants.VariantsResponse;
import com.belvifen.exist.net.variants.VariantsTask;
import com.belvifen.exist.net.vendor.VendorReceiver;
import com.belvifen.exist.net.vendor.VendorTask;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class _TaskActivity extends _ResponsesActivity {

    /**
     * Hides the fragment container and shows the reload panel. Each call installs a new click
     * listener in place of the previous one. On a tap, connectivity is checked again: if online,
     * resetCurrentFragment brings the container back; if offline, the error crouton is shown again
     * and the panel stays. The cast assumes the panel's context is an Activity.
     */
    public void showReloadLayout() {
        findViewById(R.id.containerFrameLayout).setVisibility(View.GONE);
        findViewById(R.id.reloadRelativeLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.reloadRelativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExistUtils.internetAvailable(v.getContext())) {
                    resetCurrentFragment();
                } else {
                    ExistUtils.showErrorCrouton((Activity) v.getContext(), R.string.error_network_connect);
                }
            }
        });
    }

    /**
     * Work is posted 300 ms later on a Handler created on the calling thread, so that thread needs
     * a Looper, normally the UI thread. Inside the runnable the order is: call the inherited
     * nullAllResponses, swap the panels back, then detach and reattach the fragment in a single
     * transaction.
     */
    public void resetCurrentFragment() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                nullAllResponses();
                findViewById(R.id.reloadRelativeLayout).setVisibility(View.GONE);
                findViewById(R.id.containerFrameLayout).setVisibility(View.VISIBLE);
                // The result goes straight into detach without a null check, so the container must
                // hold a fragment when this runs.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout);
                FragmentTransaction fragTransaction = (getSupportFragmentManager().beginTransaction());
                // Detach and re-attach to rebuild the fragment's view
                fragTransaction.detach(currentFragment);
                fragTransaction.attach(currentFragment);
                // commit() is asynchronous, so the rebuild happens when the FragmentManager runs
                // its pending transactions. Committing after the activity's state has been saved
                // throws IllegalStateException.
                fragTransaction.commit();
            }
        }, 300);
    }

    /**
     * This is the shared offline path of the checked start methods. It shows the network error
     * crouton on this activity, then the reload panel, so the user sees the message and can retry
     * by tapping.
     */
    public void networkErrorOccur() {
        ExistUtils.showErrorCrouton(this, R.string.error_network_connect);
        showReloadLayout();
    }

    /**
     * This overload checks connectivity and then delegates with hideLoading=true, and the delegate
     * checks again. Connectivity is therefore tested twice, but networkErrorOccur runs at most
     * once per call.
     */
    public void startCarsTask(BaseFragment fragment, String pageNumber, String pageSize) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            startCarsTask(fragment, pageNumber, pageSize, true);
        }
    }

    /**
     * hideLoading is not read here; it only goes to the receiver. pageNumber goes both into the
     * request and to the receiver, while pageSize goes only into the request. For example, page
     * "2" and size "20" send pageNumber=2 and pageSize=20.
     */
    public void startCarsTask(BaseFragment fragment, String pageNumber, String pageSize, boolean hideLoading) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            CarsTask task = new CarsTask(this, new CarsReceiver(this, fragment, pageNumber, hideLoading));
            DefaultParams params = new DefaultParams();
            params.set("pageNumber", pageNumber);
            params.set("pageSize", pageSize);
            task.execute(params);
        }
    }

    public void startNewsTask(BaseFragment fragment, int domainId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            startNewsTask(fragment, domainId, true);
        }
    }

    /**
     * domainId is turned into a decimal string by concatenation, for example 3 becomes "3". The
     * receiver gets hideLoading but not the domain.
     */
    public void startNewsTask(BaseFragment fragment, int domainId, boolean hideLoading) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            NewsTask task = new NewsTask(this, new NewsReceiver(this, fragment, hideLoading));
            DefaultParams params = new DefaultParams();
            params.set("domainId", "" + domainId);
            task.execute(params);
        }
    }

    /**
     * partNumber is sent and also handed to the receiver. Unlike the next overload, no catalogId
     * key is set.
     */
    public void startArticleTask(BaseFragment fragment, String partNumber) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            ArticleTask task = new ArticleTask(this, new ArticleReceiver(this, fragment, partNumber));
            DefaultParams params = new DefaultParams();
            params.set("partNumber", partNumber);
            task.execute(params);
        }
    }

    /**
     * catalogId is concatenated into a string, so a Long 15 becomes "15". A null catalogId is sent
     * as the literal text "null" rather than being left out.
     */
    public void startArticleTask(BaseFragment fragment, String partNumber, Number catalogId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            ArticleTask task = new ArticleTask(this, new ArticleReceiver(this, fragment, partNumber));
            DefaultParams params = new DefaultParams();
            params.set("partNumber", partNumber);
            params.set("catalogId", "" + catalogId);
            task.execute(params);
        }
    }

    public void startBasketTask(BaseFragment fragment) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            startBasketTask(fragment, true);
        }
    }

    /**
     * BasketTask runs with no Params. The receiver alone carries the fragment and the hideLoading
     * flag.
     */
    public void startBasketTask(BaseFragment fragment, boolean hideLoading) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            BasketTask task = new BasketTask(this, new BasketReceiver(this, fragment, hideLoading));
            task.execute();
        }
    }

    /**
     * Lets the caller supply a receiver it has already built, instead of having one created here
     * from a fragment and flag.
     */
    public void startBasketTask(BasketReceiver basketReceiver) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            BasketTask task = new BasketTask(this, basketReceiver);
            task.execute();
        }
    }


    public void startOfficesTask(BaseFragment fragment) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            startOfficesTask(fragment, true);
        }
    }

    /**
     * Same pattern as the basket request: no Params, with hideLoading passed only to the receiver.
     */
    public void startOfficesTask(BaseFragment fragment, boolean hideLoading) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            OfficesTask task = new OfficesTask(this, new OfficesReceiver(this, fragment, hideLoading));
            task.execute();
        }
    }

    /**
     * The product id is logged before the connectivity check, so it is logged even on the offline
     * path.
     */
    public void startAddToBasketTask(BaseFragment fragment, String basketProductID) {

        AppLog.d("ex1st", "basketProductID=" + basketProductID);

        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            AddToBasketTask task = new AddToBasketTask(this, new AddToBasketReceiver(this, fragment));
            DefaultParams params = new DefaultParams();
            params.set("basketProductID", basketProductID);
            task.execute(params);
        }
    }

    /**
     * Both strings are sent unchanged under the keys carType and requestValue. The receiver gets
     * only the fragment, not the request values.
     */
    public void startVariantsTask(BaseFragment fragment, @NotNull String carType, @NotNull String requestValue) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            VariantsTask task = new VariantsTask(this, new VariantsReceiver(this, fragment));
            DefaultParams params = new DefaultParams();
            params.set("carType", carType);
            params.set("requestValue", requestValue);
            task.execute(params);
        }
    }

    /*******************************************************************
     * Request
     *******************************************************************/


    public void startCancelQueryTask(final BaseFragment baseFragment, String queryId) {
        // queryId is sent unchanged. The receiver knows only the fragment, not which query was
        // cancelled.
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            CancelQueryTask task = new CancelQueryTask(this, new CancelQueryReceiver(this, baseFragment));
            DefaultParams p = new DefaultParams();
            p.set("queryId", queryId);
            task.execute(p);
        }
    }

    /**
     * The int itemId goes to the receiver and also into the request as a decimal string, for
     * example 57 becomes "57".
     */
    public void startRemoveProductTask(final BaseFragment baseFragment, int itemId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            RemoveProductTask task = new RemoveProductTask(this, new RemoveProductReceiver(this, baseFragment, itemId));
            DefaultParams p = new DefaultParams();
            p.set("itemId", "" + itemId);
            task.execute(p);
        }
    }

    /**
     * The id comes from item.getID(), and count is sent unchanged. The whole item goes to the
     * receiver. item is only dereferenced on the online path, but there it must be non-null.
     */
    public void startChangeProductCountTask(final BaseFragment baseFragment, BasketForOrderResponse.Item item, String count) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            ChangeProductCountTask task = new ChangeProductCountTask(this, new ChangeProductCountReceiver(this, baseFragment, item));
            DefaultParams p = new DefaultParams();
            p.set("itemId", "" + item.getID());
            p.set("count", count);
            task.execute(p);
        }
    }

    public void startQueriesTask(BaseFragment baseFragment, String carId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            QueriesTask task = new QueriesTask(this, new QueriesReceiver(this, baseFragment));
            DefaultParams p = new DefaultParams();
            p.set("carId", carId);
            task.execute(p);
        }
    }

    /**
     * showLoading runs before the connectivity check. When offline, the loading indicator is
     * therefore shown and then networkErrorOccur runs; startCatalogsTask follows the same order.
     * The receiver also gets pageNumber.
     */
    public void startNotepadTask(BaseFragment baseFragment, String carId, String pageNumber, String pageSize, boolean showLoading) {
        if (showLoading) baseFragment.showLoading();
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            NotepadTask task = new NotepadTask(this, new NotepadReceiver(this, baseFragment, pageNumber));
            DefaultParams params = new DefaultParams();
            params.set("carId", carId);
            params.set("pageNumber", pageNumber);
            params.set("pageSize", pageSize);
            task.execute(params);
        }
    }

    /**
     * carId goes both into the request and to the receiver.
     */
    public void startSparePartsFragmentTask(BaseFragment baseFragment, String carId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            SparePartsTask task = new SparePartsTask(this, new SparePartsReceiver(this, baseFragment, carId));
            DefaultParams params = new DefaultParams();
            params.set("carId", carId);
            task.execute(params);
        }
    }

    /**
     * carId goes both into the request and to the receiver, the same as in the spare-parts
     * request.
     */
    public void startTecDocGroupsTask(BaseFragment baseFragment, String carId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            TecDocGroupsTask tecDocTask = new TecDocGroupsTask(this, new TecDocGroupsReceiver(this, baseFragment, carId));
            DefaultParams params = new DefaultParams();
            params.set("carId", carId);
            tecDocTask.execute(params);
        }
    }

    /**
     * The request carries both carId and groupId, but the receiver gets only groupId.
     */
    public void startTecDocPartsTask(BaseFragment baseFragment, String carId, String groupId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            TecDocPartsTask tecDocPartsTask = new TecDocPartsTask(this, new TecDocPartsReceiver(this, baseFragment, groupId));
            DefaultParams params = new DefaultParams();
            params.set("carId", carId);
            params.set("groupId", groupId);
            tecDocPartsTask.execute(params);
        }
    }

    /**
     * catalogId (long) and count (int) become decimal strings: catalogId 1024 and count 2 are sent
     * as "1024" and "2". The five String arguments are sent unchanged, and the receiver gets only
     * the fragment.
     */
    public void startNotepadAddTask(BaseFragment baseFragment, String partNumber,
                                    String productId, String description, String comments,
                                    long catalogId, String carId, int count) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            NotepadAddTask notepadAddTask = new NotepadAddTask(this, new NotepadAddReceiver(this, baseFragment));
            DefaultParams params = new DefaultParams();
            params.set("partNumber", partNumber);
            params.set("productId", productId);
            params.set("description", description);
            params.set("comments", comments);
            params.set("catalogId", "" + catalogId);
            params.set("carId", carId);
            params.set("count", "" + count);
            notepadAddTask.execute(params);
        }
    }

    /**
     * As in startNotepadTask, the loading indicator is requested before connectivity is known.
     * partNumber goes both into the request and to the receiver.
     */
    public void startCatalogsTask(BaseFragment baseFragment, String partNumber, boolean showLoading) {
        if (showLoading) baseFragment.showLoading();
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            CatalogsTask task = new CatalogsTask(this, new CatalogsReceiver(this, baseFragment, partNumber));
            DefaultParams params = new DefaultParams();
            params.set("partNumber", partNumber);
            task.execute(params);
        }
    }

    /***************************************************************************
     * Notepad modify/remove task
     **************************************************************************/

    public void startNotepadRemoveTask(final BaseFragment baseFragment, String itemId) {
        // Here itemId is a String sent unchanged, unlike startRemoveProductTask, which takes an
        // int.
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            NotepadRemoveTask notepadremoveTask = new NotepadRemoveTask(this, new NotepadRemoveReceiver(this, baseFragment));
            DefaultParams params = new DefaultParams();
            params.set("itemId", itemId);
            notepadremoveTask.execute(params);
        }
    }

    /**
     * Only count needs conversion, for example 3 becomes "3". The other four values are sent
     * unchanged, and the receiver gets only the fragment.
     */
    public void startNotepadModifyTask(final BaseFragment baseFragment, String itemId,
                                       String description, String comments, String carId, int count) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            NotepadModifyTask notepadModifyTask = new NotepadModifyTask(this, new NotepadModifyReceiver(this, baseFragment));
            DefaultParams params = new DefaultParams();
            params.set("itemId", itemId);
            params.set("description", description);
            params.set("comments", comments);
            params.set("count", "" + count);
            params.set("carId", carId);
            notepadModifyTask.execute(params);
        }
    }

    /***************************************************************************
     * My Task
     **************************************************************************/

    public void startVendorTask(BaseFragment fragment, String supplierId) {
        // The variable is typed as the Params interface, but the object is still a DefaultParams,
        // so set behaves the same as in the other methods.
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            VendorTask task = new VendorTask(this, new VendorReceiver(this, fragment));
            Params params = new DefaultParams();
            params.set("supplierId", supplierId);
            task.execute(params);
        }
    }

    /**
     * The paging values are sent as given, and pageNumber is also handed to the receiver. The
     * history request below follows the same layout.
     */
    public void startLatestTask(BaseFragment fragment, String pageNumber, String pageSize) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            LatestTask task = new LatestTask(this, new LatestReceiver(this, fragment, pageNumber));
            Params params = new DefaultParams();
            params.set("pageNumber", pageNumber);
            params.set("pageSize", pageSize);
            task.execute(params);
        }
    }

    public void startHistoryTask(BaseFragment fragment, String pageNumber, String pageSize) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            HistoryTask task = new HistoryTask(this, new HistoryReceiver(this, fragment, pageNumber));
            Params params = new DefaultParams();
            params.set("pageNumber", pageNumber);
            params.set("pageSize", pageSize);
            task.execute(params);
        }
    }

    public void startManagerTask(BaseFragment fragment) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            startManagerTask(fragment, true);
        }
    }

    /**
     * ManagerTask runs with no Params. hideLoading reaches only the receiver.
     */
    public void startManagerTask(BaseFragment fragment, boolean hideLoading) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            ManagerTask task = new ManagerTask(this, new ManagerReceiver(this, fragment, hideLoading));
            task.execute();
        }
    }

    public void startProfileTask(BaseFragment fragment) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            startProfileTask(fragment, true);
        }
    }

    public void startProfileTask(BaseFragment fragment, boolean hideLoading) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            ProfileTask task = new ProfileTask(this, new ProfileReceiver(this, fragment, hideLoading));
            task.execute();
        }
    }

    /**
     * Unlike most parameterless requests, BalanceReceiver takes no hideLoading flag and there is
     * no overload that accepts one.
     */
    public void startBalanceTask(BaseFragment fragment) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            BalanceTask task = new BalanceTask(this, new BalanceReceiver(this, fragment));
            task.execute();
        }
    }

    /**
     * This overload builds the receiver with hideLoading=true itself instead of delegating to the
     * overload below, so connectivity is checked only once.
     */
    public void startPartGroupTask(BaseFragment fragment) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            PartGroupTask task = new PartGroupTask(this, new PartGroupReceiver(this, fragment, true));
            task.execute();
        }
    }

    public void startPartGroupTask(BaseFragment fragment , boolean hideLoading) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            PartGroupTask task = new PartGroupTask(this, new PartGroupReceiver(this, fragment, hideLoading));
            task.execute();
        }
    }

    /**
     * insureDelivery is a Boolean object and is sent through toString(), so the value is "true" or
     * "false". It must be non-null, or the online path throws NullPointerException before execute.
     */
    public void startActivateOrderTask(BaseFragment fragment , String carId, String comments, Boolean insureDelivery, String token) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            ActivateOrderTask task = new ActivateOrderTask(this, new ActivateOrderReceiver(this, fragment));
            DefaultParams params = new DefaultParams();
            params.set("carId", carId);
            params.set("comments", comments);
            params.set("insureDelivery", insureDelivery.toString());
            params.set("token", token);
            task.execute(params);
        }
    }

    /**
     * Concatenating an empty string with a String leaves it unchanged, except that a null officeId
     * becomes the text "null".
     */
    public void startOfficeTask(BaseFragment fragment, String officeId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            OfficeTask task = new OfficeTask(this, new OfficeReceiver(this, fragment));
            DefaultParams params = new DefaultParams();
            params.set("officeId", "" + officeId);
            task.execute(params);
        }
    }

    public void startProductTask(BaseFragment fragment, String productId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            ProductTask task = new ProductTask(this, new ProductReceiver(this, fragment));
            DefaultParams params = new DefaultParams();
            params.set("productId", productId);
            task.execute(params);
        }
    }

    /**
     * The int paging values become strings, so 1 and 25 are sent as "1" and "25". Unlike
     * startCarsTask, the receiver gets no page number.
     */
    public void startOrdersTask(BaseFragment fragment, int pageNumber, int pageSize) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            OrdersTask task = new OrdersTask(this, new OrdersReceiver(this, fragment));
            DefaultParams params = new DefaultParams();
            params.set("pageNumber", "" + pageNumber);
            params.set("pageSize", "" + pageSize);
            task.execute(params);
        }
    }

    public void startAboutTask(BaseFragment fragment, String domainId) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            AboutTask task = new AboutTask(this, new AboutReceiver(this, fragment));
            DefaultParams params = new DefaultParams();
            params.set("domainId", domainId);
            task.execute(params);
        }
    }

    /**
     * Despite sharing a name with the two overloads above, this one runs PartTask with a
     * PartReceiver and sends the id under the capitalised key "ProductID". showAnalogs must be
     * non-null because it is converted with toString().
     */
    public void startArticleTask(BaseFragment fragment, String productId, Boolean showAnalogs) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            PartTask task = new PartTask(this, new PartReceiver(this, fragment, productId));
            DefaultParams params = new DefaultParams();
            params.set("ProductID", productId);
            params.set("showAnalogs", showAnalogs.toString());
            task.execute(params);
        }
    }

    /**
     * carId, the parts list and a fixed source id "2" are set through setters on the task rather
     * than through Params, so execute takes no arguments.
     */
    private void startAddQueryTask_(BaseFragment fragment, String carId, ArrayList<String> parts) {
        if (!ExistUtils.internetAvailable(this)) {
            networkErrorOccur();
        } else {
            AddQueryTask task = new AddQueryTask(this, new AddQueryReceiver(this, fragment));
            task.setCarId(carId);
            task.setParts(parts);
            task.setSrcid("2");
            task.execute();
        }
    }

    /**
     * Maps each DefaultValueClass to its getValue() string, keeping the order: entries with values
     * "A1" and "B2" become ["A1", "B2"]. parts must be non-null, and an empty list passes through
     * as an empty list. Connectivity is checked only after this conversion, inside the helper.
     */
    public void startAddQueryTask(BaseFragment fragment, String carId, ArrayList<DefaultValueClass> parts) {
        ArrayList<String> stringParts = new ArrayList<>();
        for (int i=0; i< parts.size(); i++) {
            stringParts.add(parts.get(i).getValue());
        }
        startAddQueryTask_(fragment, carId, stringParts);
    }

    /**
     * Creates the list on first use, then appends. Duplicates are not filtered out.
     */
    public void addNewQuery(DefaultValueClass value) {
        createNewQueries();
        newQueries.add(value);
    }

    private void createNewQueries() {
        if (newQueries == null) newQueries = new ArrayList<>();
    }

    /**
     * Replaces the list with a new empty one rather than clearing it. A list obtained earlier from
     * getNewQueries keeps its entries.
     */
    public void cleanNewQueries() {
        newQueries = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy. It is null until addNewQuery or cleanNewQueries has run.
     */
    public ArrayList<DefaultValueClass> getNewQueries() {
        return newQueries;
    }

    /**
     * The list must already exist, and pos must satisfy 0 <= pos < size. Because pos is an int,
     * ArrayList.remove(int) removes by index and shifts the later entries left.
     */
    public void removeNewQuery(int pos) {
        newQueries.remove(pos);
    }

    /**
     * Returns 0 while the list has not been created yet, so callers can ask for the count at any
     * time.
     */
    public int getNewQueriesCount() {
        return newQueries == null ? 0 : newQueries.size();
    }

    /**
     * From here on the start methods never call internetAvailable, so networkErrorOccur and the
     * reload panel are not triggered from these methods. The three int ids become decimal strings,
     * for example a countryId of 1 is sent as "1".
     */
    public void startCreateTask(BaseFragment fragment, String login, String firstName, String lastName,
                                String familyName, String mobilePhone, int countryId, int regionId, int officeId,
                                String cityName, String email) {
        CreateTask task = new CreateTask(this, new CreateReceiver(this, fragment));
        DefaultParams params = new DefaultParams();
        params.set("login", login);
        params.set("firstName", firstName);
        params.set("lastName", lastName);
        params.set("familyName", familyName);
        params.set("mobilePhone", mobilePhone);
        params.set("countryId", "" + countryId);
        params.set("regionId", "" + regionId);
        params.set("officeId", "" + officeId);
        params.set("cityName", cityName);
        params.set("email", email);
        task.execute(params);
    }

    /**
     * Executes with an empty DefaultParams; the request carries no arguments of its own.
     */
    public void startCountriesTask(BaseFragment fragment) {
        CountriesTask task = new CountriesTask(this, new CountriesReceiver(this, fragment));
        Params params = new DefaultParams();
        task.execute(params);
    }

    /**
     * countryId goes both into the request and to the receiver. The cities request below does the
     * same with regionId.
     */
    public void startRegionsTask(BaseFragment fragment, String countryId) {
        RegionsTask task = new RegionsTask(this, new RegionsReceiver(this, fragment, countryId));
        Params params = new DefaultParams();
        params.set("countryId", countryId);
        task.execute(params);
    }

    public void startCitiesTask(BaseFragment fragment, String regionId) {
        CitiesTask task = new CitiesTask(this, new CitiesReceiver(this, fragment, regionId));
        Params params = new DefaultParams();
        params.set("regionId", regionId);
        task.execute(params);
    }

    /**
     * All three strings are sent unchanged, and the receiver gets only the fragment.
     */
    public void startFreeLoginsTask(BaseFragment fragment, String email, String phoneMobile, String regionId) {
        FreeLoginsTask task = new FreeLoginsTask(this, new FreeLoginsReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("email", email);
        params.set("phoneMobile", phoneMobile);
        params.set("regionId", regionId);
        task.execute(params);
    }

    public void startRegOfficeTask(BaseFragment fragment, String regionId, String cityName) {
        RegOfficeTask task = new RegOfficeTask(this, new RegOfficeReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("regionId", regionId);
        params.set("cityName", cityName);
        task.execute(params);
    }

    /*******************************************************************
     * My car
     *******************************************************************/

    public void startCarFieldsTask(BaseFragment fragment, String carId) {
        // carId goes both into the request and to the receiver.
        CarFieldsTask task = new CarFieldsTask(this, new CarFieldsReceiver(this, fragment, carId));
        Params params = new DefaultParams();
        params.set("carId", carId);
        task.execute(params);
    }

    /**
     * All eight values are already strings and are sent unchanged, so year and hp are not
     * validated here. The receiver gets only the fragment.
     */
    public void startAddCarTask(BaseFragment fragment, String vin, String carType, String year,
                                String hp, String producerId, String modelId,
                                String modelTypeId, String engineId) {
        AddCarTask task = new AddCarTask(this, new AddCarReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("vin", vin);
        params.set("carType", carType);
        params.set("year", year);
        params.set("hp", hp);
        params.set("producerId", producerId);
        params.set("modelId", modelId);
        params.set("modelTypeId", modelTypeId);
        params.set("engineId", engineId);
        task.execute(params);
    }

    /**
     * Runs with an empty DefaultParams, like the countries request.
     */
    public void startCarCreateTask(BaseFragment fragment) {
        CarCreateTask task = new CarCreateTask(this, new CarCreateReceiver(this, fragment));
        Params params = new DefaultParams();
        task.execute(params);
    }

    /**
     * Each step of the car picker is keyed by its parent's id: models by producerId, model types
     * by modelId, and engines by modelTypeId. carType and year are sent with each of these
     * requests.
     */
    public void startModelsTask(BaseFragment fragment, String carType, String year, String producerId) {
        ModelsTask task = new ModelsTask(this, new ModelsReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("carType", carType);
        params.set("year", year);
        params.set("producerId", producerId);
        task.execute(params);
    }

    public void startModelTypesTask(BaseFragment fragment, String carType, String year, String modelId) {
        ModelTypesTask task = new ModelTypesTask(this, new ModelTypesReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("carType", carType);
        params.set("year", year);
        params.set("modelId", modelId);
        task.execute(params);
    }

    public void startProducersTask(BaseFragment fragment, String carType) {
        ProducersTask task = new ProducersTask(this, new ProducersReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("carType", carType);
        task.execute(params);
    }

    public void startEnginesTask(BaseFragment fragment, String carType, String year, String modelTypeId) {
        EnginesTask task = new EnginesTask(this, new EnginesReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("carType", carType);
        params.set("year", year);
        params.set("modelTypeId", modelTypeId);
        task.execute(params);
    }

    /**
     * Like the add-query helper, parts are passed through a setter, but here no connectivity check
     * is made and no source id is set.
     */
    private void startPartNameTask_(BaseFragment fragment, ArrayList<String> parts) {
        PartNameTask task = new PartNameTask(this, new PartNameReceiver(this, fragment));
        task.setParts(parts);
        task.execute();
    }

    /**
     * Maps each VariantsResponse.Item to its getValue() string, in order, before handing the list
     * to the helper. parts must be non-null.
     */
    public void startPartNameTask(BaseFragment fragment, ArrayList<VariantsResponse.Item> parts) {
        ArrayList<String> stringParts = new ArrayList<>();
        for (int i=0; i< parts.size(); i++) {
            stringParts.add(parts.get(i).getValue());
        }
        startPartNameTask_(fragment, stringParts);
    }

    /*******************************************************************
     * Applicability
     *******************************************************************/

    public void startApplicabilityTask(BaseFragment fragment, String productId, String pageNumber, String pageSize) {
        // The paging values are sent unchanged as strings. The receiver gets only the fragment.
        ApplicabilityTask task = new ApplicabilityTask(this, new ApplicabilityReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("productId", productId);
        params.set("pageNumber", pageNumber);
        params.set("pageSize", pageSize);
        task.execute(params);
    }

    /**
     * producerId goes both into the request and to the receiver, alongside hideLoading.
     */
    public void startApplicabilityProducerTask(BaseFragment fragment, String productId, String pageNumber, String pageSize, String producerId, boolean hideLoading) {
        ApplicabilityProducerTask task = new ApplicabilityProducerTask(this, new ApplicabilityProducerReceiver(this, fragment, producerId, hideLoading));
        Params params = new DefaultParams();
        params.set("productId", productId);
        params.set("pageNumber", pageNumber);
        params.set("pageSize", pageSize);
        params.set("producerId", producerId);
        task.execute(params);
    }

    /**
     * The model argument is sent under the key "modelName". The receiver gets producerId, model
     * and hideLoading.
     */
    public void startApplicabilityModelTask(BaseFragment fragment, String productId, String pageNumber, String pageSize, String producerId, String model, boolean hideLoading) {
        ApplicabilityModelTask task = new ApplicabilityModelTask(this, new ApplicabilityModelReceiver(this, fragment, producerId, model, hideLoading));
        Params params = new DefaultParams();
        params.set("productId", productId);
        params.set("pageNumber", pageNumber);
        params.set("pageSize", pageSize);
        params.set("producerId", producerId);
        params.set("modelName", model);
        task.execute(params);
    }

    /*******************************************************************
     * Basket
     *******************************************************************/


    public void startGetPaymentAndDeliveryTask(BaseFragment fragment) {
        // Runs with an empty DefaultParams.
        GetPaymentAndDeliveryTask task = new GetPaymentAndDeliveryTask(this, new GetPaymentAndDeliveryReceiver(this,fragment));
        Params params = new DefaultParams();
        task.execute(params);
    }

    /**
     * The long deliveryId becomes a decimal string, for example 4 becomes "4".
     */
    public void startSetDeliveryTask(BaseFragment fragment, long deliveryId) {
        SetDeliveryTask task = new SetDeliveryTask(this, new SetDeliveryReceiver(this, fragment));
        Params params = new DefaultParams();
        params.set("deliveryId", "" + deliveryId);
        task.execute(params);
    }

    /**
     * BasketForOrderTask runs with no Params at all, unlike the empty-Params calls above.
     */
    public void startBasketForOrderTask(BaseFragment fragment) {
        BasketForOrderTask task = new BasketForOrderTask(this, new BasketForOrderReceiver(this,fragment));
        task.execute();
    }

    /**
     * Backing list for the query accessors. It starts as null and is created by addNewQuery or
     * replaced by cleanNewQueries. getNewQueriesCount is the only accessor that turns null into a
     * value (0).
     */
    private ArrayList<DefaultValueClass> newQueries;
}
