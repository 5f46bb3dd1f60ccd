/*
 * Holds the most recent decoded server responses for an Android activity base class, so subclasses
 * can store a result and read it back later. Most responses sit in single fields that each setter
 * simply replaces. Paged or per-id results sit in HashMaps keyed by a page number or id string.
 * Each keyed getter and setter first calls a create helper that builds the map only when it is
 * null, so a lookup on an empty cache returns null instead of throwing. nullAllResponses drops the
 * whole cache at once, and the next keyed access rebuilds empty maps.
 */
package com.belvifen.exist.ui;

import android.support.v7.app.AppCompatActivity;

import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.about.AboutResponse;
import com.belvifen.exist.net.activate.ActivateOrderResponse;
import com.belvifen.exist.net.add_car.AddCarResponse;
import com.belvifen.exist.net.add_query.AddQueryResponse;
import com.belvifen.exist.net.applicability.ApplicabilityResponse;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.auto_complete.AutoCompleteResponse;
import com.belvifen.exist.net.balance.BalanceResponse;
import com.belvifen.exist.net.basket.BasketResponse;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.net.car_fields.CarFieldsResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.catalogs.CatalogsResponse;
import com.belvifen.exist.net.cities.CitiesResponse;
import com.belvifen.exist.net.countries.CountriesResponse;
import com.belvifen.exist.net.create.CreateResponse;
import com.belvifen.exist.net.engines.EnginesResponse;
import com.belvifen.exist.net.free_logins.FreeLoginsResponse;
import com.belvifen.exist.net.get_car_create.CarCreateResponse;
import com.belvifen.exist.net.get_notifications.GetNotificationResponse;
import com.belvifen.exist.net.get_payments_and_delivery.GetPaymentAndDeliveryResponse;
import com.belvifen.exist.net.history.HistoryResponse;
import com.belvifen.exist.net.latest.LatestResponse;
import com.belvifen.exist.net.login.LoginResponse;
import com.belvifen.exist.net.manager.ManagerResponse;
import com.belvifen.exist.net.model_types.ModelTypesResponse;
import com.belvifen.exist.net.models.ModelsResponse;
import com.belvifen.exist.net.news.NewsResponse;
import com.belvifen.exist.net.notepad.NotepadResponse;
import com.belvifen.exist.net.notepad_add.NotepadAddResponse;
import com.belvifen.exist.net.notepad_modify.NotepadModifyResponse;
import com.belvifen.exist.net.office.OfficeResponse;
import com.belvifen.exist.net.offices.OfficesResponse;
import com.belvifen.exist.net.orders.HistoryOrdersResponse;
import com.belvifen.exist.net.orders.OrdersResponse;
import com.belvifen.exist.net.part_group.PartGroupResponse;
import com.belvifen.exist.net.partname.PartNameResponse;
import com.belvifen.exist.net.producers.ProducersResponse;
import com.belvifen.exist.net.product.ProductResponse;
import com.belvifen.exist.net.profile.ProfileResponse;
import com.belvifen.exist.net.queries.QueriesResponse;
import com.belvifen.exist.net.reg_office.RegOfficeResponse;
import com.belvifen.exist.net.regions.RegionsResponse;
import com.belvifen.exist.net.spare_parts.SparePartsResponse;
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsResponse;
import com.belvifen.exist.net.tec_doc_parts.TecDocPartsResponse;
import com.belvifen.exist.net.variants.VariantsResponse;
import com.belvifen.exist.net.vendor.VendorResponse;

import java.util.HashMap;

/**
 * Subclasses inherit both the activity lifecycle and this response store, and implementing
 * NetConstants brings that interface's constants into scope without qualification. Everything is
 * kept in instance fields, so the cache belongs to one activity instance. The fields are public,
 * so code that reads a map field directly skips the lazy creation and can see null.
 */
public class _ResponsesActivity extends AppCompatActivity implements NetConstants {
    // authorization
    public LoginResponse loginResponse;

    /**
     * Resets the cache in one call by setting every response field and map shown below back to
     * null. The maps are dropped rather than emptied in place. The next keyed getter or setter
     * rebuilds an empty map through its create helper, so getOrdersResponse(1) right after a reset
     * returns null instead of throwing. Single-value getters return null until their setter runs
     * again. A field added to this class stays cached across resets unless it also gets a line
     * here.
     */
    protected void nullAllResponses() {
        loginResponse = null;
        ordersResponses = null;
        historyOrdersResponses = null;
        officesResponse = null;
        newsResponse = null;
        articleResponses = null;
        partArticleResponses = null;
        productResponse = null;
        officeResponses = null;
        carsResponses = null;
        autoCompleteResponse = null;
        variantsResponse = null;
        addQueryResponse = null;
        aboutResponse = null;
        profileResponse = null;
        managerResponse = null;
        balanceResponse = null;
        queriesResponse = null;
        basketResponse = null;
        activateOrderResponse = null;
        basketForOrderResponse = null;
        getNotificationResponse = null;
        lastHistoryOrdersResponse = null;
        lastOrdersResponse = null;
        notepadResponses = null;
        sparePartsResponses = null;
        tecDocGroupsResponses = null;
        tecDocPartsResponses = null;
        catalogsResponses = null;
        notepadAddResponse = null;
        notepadModifyResponse = null;
        carFieldsResponses = null;
        regOfficeResponse = null;
        getPaymentAndDeliveryResponse = null;
        latestResponses = null;
        vendorResponse = null;
        historyResponses = null;
        partGroupResponse = null;
        createResponse = null;
        countriesResponse = null;
        regionsResponses = null;
        citiesResponses = null;

        freeLoginsResponse = null;

        addCarResponse = null;
        carCreateResponse = null;
        modelsResponse = null;
        modelTypesResponse = null;
        producersResponse = null;
        enginesResponse = null;

        partNameResponse = null;
        applicabilityResponse = null;
        applicabilityProducerResponse = null;
    }

    // news
    public NewsResponse newsResponse;

    /**
     * The stored value is replaced on each call. Passing null clears it, with the same effect on
     * this field as nullAllResponses.
     */
    public void setNewsResponse(NewsResponse newsResponse) {
        this.newsResponse = newsResponse;
    }

    public NewsResponse getNewsResponse() {
        return newsResponse;
    }

    /**
     * Returns null until setLoginResponse has run, and again after nullAllResponses.
     */
    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    // orders
    public HashMap<Integer, OrdersResponse> ordersResponses;

    /**
     * Создать хрень для сохранения ответов
     */
    private void createOrdersResponses() {
        // Builds the map only when none exists, so calling this before each access never discards
        // entries already stored.
        if(ordersResponses == null) {
            ordersResponses = new HashMap<Integer, OrdersResponse>();
        }
    }

    /**
     * Сохряняет ответ
     * @param response
     */
    public void setOrdersResponses(HashMap<Integer, OrdersResponse> response) {
        // The map passed in replaces the stored map as a whole, and no entries are merged. If the
        // argument is null, the field stays null until the next getter rebuilds an empty map.
        createOrdersResponses();
        ordersResponses = response;
    }

    /**
     * Возвращает хранилу с ответами
     * @return
     */
    public HashMap<Integer, OrdersResponse> getOrdersResponses() {
        // Returns the live map held in the field, so a caller that puts or removes entries changes
        // the cache itself.
        createOrdersResponses();
        return ordersResponses;
    }

    /**
     * Looks up by Integer page number. addOrdersResponse("3", r) stores r under 3, so
     * getOrdersResponse(3) returns r, and a page never stored returns null.
     */
    public OrdersResponse getOrdersResponse(Integer key) {
        createOrdersResponses();
        return ordersResponses.get(key);
    }

    // history orders
    public HashMap<Integer, HistoryOrdersResponse> historyOrdersResponses;

    /**
     * Создать хрень для сохранения ответов
     */
    private void createHistoryOrdersResponses() {
        // Lazy guard for the history-orders map. It is private, so outside code reaches the map
        // through the accessors below, or through the public field with a possible null.
        if(historyOrdersResponses == null) {
            historyOrdersResponses = new HashMap<Integer, HistoryOrdersResponse>();
        }
    }

    /**
     * Сохряняет ответ
     * @param response
     */
    public void setHistoryOrdersResponses(HashMap<Integer, HistoryOrdersResponse> response) {
        // As with orders, the argument replaces the whole map, and a null argument leaves the
        // field null until the next access recreates it.
        createHistoryOrdersResponses();
        historyOrdersResponses = response;
    }

    /**
     * Возвращает хранилу с ответами
     * @return
     */
    public HashMap<Integer, HistoryOrdersResponse> getHistoryOrdersResponses() {
        // The returned map is the stored one, so edits by the caller show up in later
        // getHistoryOrdersResponse calls.
        createHistoryOrdersResponses();
        return historyOrdersResponses;
    }

    /**
     * The Integer key matches the parsed page numbers written by addHistoryOrdersResponse, so a
     * page stored as "2" is read back with key 2.
     */
    public HistoryOrdersResponse getHistoryOrdersResponse(Integer key) {
        createHistoryOrdersResponses();
        return historyOrdersResponses.get(key);
    }

    // офисы
    public OfficesResponse officesResponse;

    /**
     * Holds one offices list, and each call overwrites the previous one.
     */
    public void setOfficesResponse(OfficesResponse officesResponse) {
        this.officesResponse = officesResponse;
    }

    public OfficesResponse getOfficesResponse() {
        return officesResponse;
    }

    // article
    public HashMap<String, ArticleResponse> articleResponses;

    /**
     * Создаем место для хранения ответов
     */
    public void createArticleResponse() {
        // This helper is public, unlike the orders one, so callers may create the article map
        // ahead of time. A repeated call keeps existing entries.
        if(articleResponses == null) {
            articleResponses = new HashMap<String, ArticleResponse>();
        }
    }

    /**
     * Keyed by part number. Storing a second response for the same part number replaces the first,
     * because HashMap.put overwrites.
     */
    public void setArticleResponse(String partNumber, ArticleResponse articleResponse) {
        createArticleResponse();
        articleResponses.put(partNumber, articleResponse);
    }

    /**
     * Returns null for a part number never stored, and after nullAllResponses.
     */
    public ArticleResponse getArticleResponse(String partNumber) {
        createArticleResponse();
        return articleResponses.get(partNumber);
    }

    // особые детали по id продукта
    public HashMap<String, ArticleResponse> partArticleResponses;

    /**
     * Создаем место для хранения ответов
     */
    public void createPartArticleResponse() {
        // Separate map from articleResponses, even though it holds the same value type.
        if(partArticleResponses == null) {
            partArticleResponses = new HashMap<String, ArticleResponse>();
        }
    }

    /**
     * Keyed by product id, so an id string equal to some part number does not collide with
     * articleResponses.
     */
    public void setPartArticleResponse(String productId, ArticleResponse articleResponse) {
        createPartArticleResponse();
        partArticleResponses.put(productId, articleResponse);
    }

    /**
     * Returns null when no response was stored for this product id.
     */
    public ArticleResponse getPartArticleResponse(String productId) {
        createPartArticleResponse();
        return partArticleResponses.get(productId);
    }

    // product
    public ProductResponse productResponse;

    /**
     * Single slot, so only the last product response set is kept.
     */
    public void setProductResponse(ProductResponse productResponse) {
        this.productResponse = productResponse;
    }

    public ProductResponse getProductResponse() {
        return productResponse;
    }

    // офисы по id
    public HashMap<String, OfficeResponse> officeResponses;

    /**
     * Создаем место для хранения ответов
     */
    private void createOfficeResponses() {
        // Private lazy guard, so the map exists before addOfficeResponse or getOfficeResponse
        // touch it.
        if(officeResponses == null) {
            officeResponses = new HashMap<String, OfficeResponse>();
        }
    }

    /**
     * Called add rather than set, but it behaves the same: put replaces any earlier response for
     * the same office id.
     */
    public void addOfficeResponse(String officeId, OfficeResponse officeResponse) {
        createOfficeResponses();
        officeResponses.put(officeId, officeResponse);
    }

    /**
     * Returns null for an office id never added.
     */
    public OfficeResponse getOfficeResponse(String officeId) {
        createOfficeResponses();
        return officeResponses.get(officeId);
    }

    // cars
    public HashMap<String, CarsResponse> carsResponses;

    /**
     * Sets the map to null instead of clearing it. This works because each cars accessor below
     * calls createCarsResponses first, so the next call starts from an empty map.
     */
    public void clearCarsResponses() {
        carsResponses = null;
    }

    /**
     * Создать хрень для сохранения ответов
     */
    public void createCarsResponses() {
        // Public lazy guard. It does nothing once a map exists, even an empty one.
        if(carsResponses == null) {
            carsResponses = new HashMap<String, CarsResponse>();
        }
    }

    /**
     * Сохряняет ответ
     * @param page
     * @param carsResponse
     */
    public void setCarsResponse(String page, CarsResponse carsResponse) {
        // The page key is a raw string and is not parsed. "1" and "01" therefore land in two
        // different entries, unlike addOrdersResponse, which parses its page number.
        createCarsResponses();
        carsResponses.put(page, carsResponse);
    }

    /**
     * Возвращает ответ по позиции
     * @param page
     * @return null если ничего нет
     */
    public CarsResponse getCarsResponse(String page) {
        // The lazy create means this returns null rather than throwing, even before any page has
        // been stored.
        createCarsResponses();
        return carsResponses.get(page);
    }

    // автопоиск
    public AutoCompleteResponse autoCompleteResponse;

    /**
     * Only the latest auto-complete result is kept, and each call overwrites it.
     */
    public void setAutoCompleteResponse(AutoCompleteResponse autoCompleteResponse) {
        this.autoCompleteResponse = autoCompleteResponse;
    }

    public AutoCompleteResponse getAutoCompleteResponse() {
        return autoCompleteResponse;
    }

    // variants
    public VariantsResponse variantsResponse;

    /**
     * Single slot overwritten on each call, and null after nullAllResponses.
     */
    public void setVariantsResponse(VariantsResponse variantsResponse) {
        this.variantsResponse = variantsResponse;
    }

    public VariantsResponse getVariantsResponse() {
        return variantsResponse;
    }

    // add query
    public AddQueryResponse addQueryResponse;

    /**
     * Keeps only the last add-query response.
     */
    public void setAddQueryResponse(AddQueryResponse addQueryResponse) {
        this.addQueryResponse = addQueryResponse;
    }

    public AddQueryResponse getAddQueryResponse() {
        return addQueryResponse;
    }

    // about
    public AboutResponse aboutResponse;

    /**
     * Keeps a single about response, and null clears it.
     */
    public void setAboutResponse(AboutResponse aboutResponse) {
        this.aboutResponse = aboutResponse;
    }

    public AboutResponse getAboutResponse() {
        return aboutResponse;
    }

    // profile
    public ProfileResponse profileResponse;

    /**
     * Keeps the latest profile response, and nullAllResponses resets it.
     */
    public void setProfileResponse(ProfileResponse profileResponse) {
        this.profileResponse = profileResponse;
    }

    public ProfileResponse getProfileResponse() {
        return profileResponse;
    }

    // manager
    public ManagerResponse managerResponse;

    /**
     * Keeps a single manager response, which is replaced on each call.
     */
    public void setManagerResponse(ManagerResponse managerResponse) {
        this.managerResponse = managerResponse;
    }

    public ManagerResponse getManagerResponse() {
        return managerResponse;
    }

    /**
     * Plain single-value slot with no lazy creation, so it is null until set.
     */
    public BalanceResponse balanceResponse;

    public void setBalanceResponse(BalanceResponse balanceResponse) {
        this.balanceResponse = balanceResponse;
    }

    public BalanceResponse getBalanceResponse() {
        return balanceResponse;
    }

    /**
     * Single queries slot, which each setQueriesResponse call replaces.
     */
    public QueriesResponse queriesResponse;

    public void setQueriesResponse(QueriesResponse queriesResponse) {
        this.queriesResponse = queriesResponse;
    }

    public QueriesResponse getQueriesResponse() {
        return queriesResponse;
    }

    /**
     * Single basket slot, and it is null after nullAllResponses.
     */
    public BasketResponse basketResponse;

    public void setBasketResponse(BasketResponse basketResponse) {
        this.basketResponse = basketResponse;
    }

    public BasketResponse getBasketResponse() {
        return basketResponse;
    }

    /**
     * Holds the last activate-order response only.
     */
    public ActivateOrderResponse activateOrderResponse;

    public void setActivateOrderResponse(ActivateOrderResponse activateOrderResponse) {
        this.activateOrderResponse = activateOrderResponse;
    }

    public ActivateOrderResponse getActivateOrderResponse() {
        return activateOrderResponse;
    }

    /**
     * Single slot for the basket-for-order result, separate from basketResponse.
     */
    public BasketForOrderResponse basketForOrderResponse;

    public void setBasketForOrderResponse(BasketForOrderResponse basketForOrderResponse) {
        this.basketForOrderResponse = basketForOrderResponse;
    }

    public BasketForOrderResponse getBasketForOrderResponse() {
        return basketForOrderResponse;
    }

    /**
     * The field name itself starts with get, so its accessors come out as
     * setGetNotificationResponse and getGetNotificationResponse.
     */
    public GetNotificationResponse getNotificationResponse;

    public void setGetNotificationResponse(GetNotificationResponse getNotificationResponse) {
        this.getNotificationResponse = getNotificationResponse;
    }

    /**
     * Returns null until a notification response is set.
     */
    public GetNotificationResponse getGetNotificationResponse() {
        return getNotificationResponse;
    }

    // последние заказы
    public OrdersResponse lastOrdersResponse;
    /**
     * Kept separately from the paged ordersResponses map. Setting this does not add a page there,
     * and adding a page does not change it.
     */
    public OrdersResponse getLastOrdersResponse() {
        return lastOrdersResponse;
    }

    /**
     * Overwrites the last-orders slot, and passing null clears it.
     */
    public void setLastOrdersResponse(OrdersResponse lastOrdersResponse) {
        this.lastOrdersResponse = lastOrdersResponse;
    }

    // последняя история заказов
    public HistoryOrdersResponse lastHistoryOrdersResponse;
    /**
     * Separate from the paged historyOrdersResponses map, and neither one updates the other.
     */
    public HistoryOrdersResponse getLastHistoryOrdersResponse() {
        return lastHistoryOrdersResponse;
    }

    /**
     * Replaces the single last-history-orders value.
     */
    public void setLastHistoryOrdersResponse(HistoryOrdersResponse lastHistoryOrdersResponse) {
        this.lastHistoryOrdersResponse = lastHistoryOrdersResponse;
    }

    /**
     * Добавляет ответ по номеру страницы
     */
    public void addHistoryOrdersResponse(String pageNumber, HistoryOrdersResponse response) {
        // Makes sure the map exists before the put below, so a first page can be added to an empty
        // cache.
        createHistoryOrdersResponses();
        // The page string is parsed to an Integer key. "2" becomes 2, and "02" also becomes 2 and
        // overwrites that entry. A non-numeric or null string makes Integer.parseInt throw
        // NumberFormatException before anything is stored.
        historyOrdersResponses.put(Integer.parseInt(pageNumber), response);
    }

    /**
     * Добавляет ответ по номеру страницы
     */
    public void addOrdersResponse(String pageNumber, OrdersResponse response) {
        // Same parse-then-put path for orders. "5" is stored under 5 and read back with
        // getOrdersResponse(5), and "abc" throws NumberFormatException.
        createOrdersResponses();
        ordersResponses.put(Integer.parseInt(pageNumber), response);
    }

    // блокнот по страницам
    public HashMap<String, NotepadResponse> notepadResponses;

    /**
     * Pages are keyed by the raw string, and a repeated page replaces the earlier response.
     */
    public void setNotepadResponse(String pageNumber, NotepadResponse notepadResponse) {
        createNotepadResponses();
        notepadResponses.put(pageNumber, notepadResponse);
    }

    /**
     * Returns null for a page never stored, including right after clearNotepadResponses.
     */
    public NotepadResponse getNotepadResponse(String pageNumber) {
        createNotepadResponses();
        return notepadResponses.get(pageNumber);
    }

    /**
     * Создает место для хранения ответов
     */
    public void createNotepadResponses() {
        // Public lazy guard shared by both notepad accessors above.
        if(notepadResponses == null) {
            notepadResponses = new HashMap<String, NotepadResponse>();
        }
    }

    /**
     * Очищаем хрень
     */
    public void clearNotepadResponses() {
        // Assigns a new empty map instead of null, unlike clearCarsResponses. Either way, later
        // lookups return null for every page until pages are stored again.
        notepadResponses = new HashMap<String, NotepadResponse>();
    }

    // запчасти
    public HashMap<String, SparePartsResponse> sparePartsResponses;

    /**
     * Keyed by car id, and a second response for the same car replaces the first.
     */
    public void setSparePartsResponse(String carId, SparePartsResponse sparePartsResponse) {
        createSparePartsResponse();
        sparePartsResponses.put(carId, sparePartsResponse);
    }

    /**
     * Returns null for a car id with no stored spare-parts response.
     */
    public SparePartsResponse getSparePartsResponse(String carId) {
        createSparePartsResponse();
        return sparePartsResponses.get(carId);
    }

    /**
     * Private guard, so only these accessors create the map.
     */
    private void createSparePartsResponse() {
        if(sparePartsResponses == null) {
            sparePartsResponses = new HashMap<String, SparePartsResponse>();
        }
    }

    // группы tecdoc
    public HashMap<String, TecDocGroupsResponse> tecDocGroupsResponses;

    /**
     * Keyed by car id in its own map, so it does not share entries with sparePartsResponses even
     * for the same id.
     */
    public void setTecDocGroupsResponse(String carId, TecDocGroupsResponse tecDocGroupsResponse) {
        createTecDocGroupsResponse();
        tecDocGroupsResponses.put(carId, tecDocGroupsResponse);
    }

    /**
     * Returns null until groups for this car id are stored.
     */
    public TecDocGroupsResponse getTecDocGroupsResponse(String carId) {
        createTecDocGroupsResponse();
        return tecDocGroupsResponses.get(carId);
    }

    /**
     * Builds the groups map only when it is null.
     */
    private void createTecDocGroupsResponse() {
        if(tecDocGroupsResponses == null) {
            tecDocGroupsResponses = new HashMap<String, TecDocGroupsResponse>();
        }
    }

    // детали внутри группы
    public HashMap<String, TecDocPartsResponse> tecDocPartsResponses;

    /**
     * Keyed by group id, and put replaces an earlier response for the same group.
     */
    public void setTecDocPartsResponse(String groupId, TecDocPartsResponse tecDocPartsResponse) {
        createTecDocPartsResponse();
        tecDocPartsResponses.put(groupId, tecDocPartsResponse);
    }

    /**
     * Returns null for a group id never stored.
     */
    public TecDocPartsResponse getTecDocPartsResponse(String groupId) {
        createTecDocPartsResponse();
        return tecDocPartsResponses.get(groupId);
    }

    /**
     * Public lazy guard for the parts map. Repeated calls keep its entries.
     */
    public void createTecDocPartsResponse() {
        if(tecDocPartsResponses == null) {
            tecDocPartsResponses = new HashMap<String, TecDocPartsResponse>();
        }
    }

    // каталоги для конкретной запчасти
    public HashMap<String, CatalogsResponse> catalogsResponses;

    /**
     * Keyed by part number, and the last response stored for a part number wins.
     */
    public void setCatalogsResponse(String partNumber, CatalogsResponse catalogsResponse) {
        createCatalogsResponse();
        catalogsResponses.put(partNumber, catalogsResponse);
    }

    /**
     * The create call first means this returns null rather than throwing when nothing has been
     * cached.
     */
    public CatalogsResponse getCatalogsResponse(String partNumber) {
        createCatalogsResponse();
        return catalogsResponses.get(partNumber);
    }

    /**
     * Creates the catalogs map only once, until nullAllResponses drops it.
     */
    public void createCatalogsResponse() {
        if(catalogsResponses == null) {
            catalogsResponses = new HashMap<String, CatalogsResponse>();
        }
    }

    // notepad add results save
    public NotepadAddResponse notepadAddResponse;

    /**
     * Only the last notepad-add result is kept.
     */
    public void setNotepadAddResponse(NotepadAddResponse notepadAddResponse) {
        this.notepadAddResponse = notepadAddResponse;
    }

    public NotepadAddResponse getNotepadAddResponse() {
        return notepadAddResponse;
    }

    // notepad modify results save
    public NotepadModifyResponse notepadModifyResponse;

    /**
     * Single slot for the notepad-modify result, which each call overwrites.
     */
    public void setNotepadModifyResponse(NotepadModifyResponse notepadModifyResponse) {
        this.notepadModifyResponse = notepadModifyResponse;
    }

    public NotepadModifyResponse getNotepadModifyResponse() {
        return notepadModifyResponse;
    }

    // данные автомобиля
    public HashMap<String, CarFieldsResponse> carFieldsResponses;

    /**
     * Lazy guard, public like several others, so a caller may create the map before storing.
     */
    public void createCarFieldsResponse() {
        if(carFieldsResponses == null) {
            carFieldsResponses = new HashMap<String, CarFieldsResponse>();
        }
    }

    /**
     * Keyed by car id, and each call replaces that car's stored fields response.
     */
    public void setCarFieldsResponse(String carId, CarFieldsResponse response) {
        createCarFieldsResponse();
        carFieldsResponses.put(carId, response);
    }

    /**
     * Returns null for a car id with nothing stored.
     */
    public CarFieldsResponse getCarFieldsResponse(String carId) {
        createCarFieldsResponse();
        return carFieldsResponses.get(carId);
    }

    // registration offices
    public RegOfficeResponse regOfficeResponse;

    /**
     * Single registration-office slot.
     */
    public void setRegOfficeResponse(RegOfficeResponse regOfficeResponse) {
        this.regOfficeResponse = regOfficeResponse;
    }

    public RegOfficeResponse getRegOfficeResponse() {
        return regOfficeResponse;
    }

    // payment and delivery
    public GetPaymentAndDeliveryResponse getPaymentAndDeliveryResponse;

    /**
     * Field and accessor names carry a leading get, as with notifications. The value is replaced
     * on each call.
     */
    public void setGetPaymentAndDeliveryResponse(GetPaymentAndDeliveryResponse getPaymentAndDeliveryResponse) {
        this.getPaymentAndDeliveryResponse = getPaymentAndDeliveryResponse;
    }

    /**
     * Returns null until set, and after nullAllResponses.
     */
    public GetPaymentAndDeliveryResponse getGetPaymentAndDeliveryResponse() {
        return getPaymentAndDeliveryResponse;
    }

    // results when searching for latest parts
    public HashMap<String, LatestResponse> latestResponses;

    /**
     * Builds the latest-results map only when it is null.
     */
    public void createLatestResponses() {
        if(latestResponses == null) {
            latestResponses = new HashMap<String, LatestResponse>();
        }
    }

    /**
     * Raw page string used as the key with no parsing, so "1" and "01" are separate entries.
     */
    public void setLatestResponse(String pageNumber, LatestResponse latestResponse) {
        createLatestResponses();
        latestResponses.put(pageNumber, latestResponse);
    }

    /**
     * Returns null for a page that has not been stored.
     */
    public LatestResponse getLatestResponse(String pageNumber) {
        createLatestResponses();
        return latestResponses.get(pageNumber);
    }

    /**
     * Single vendor slot with no lazy creation, so it is null until set.
     */
    public VendorResponse vendorResponse;

    /**
     * Replaces the stored vendor response.
     */
    public void setVendorResponse(VendorResponse vendorResponse) {
        this.vendorResponse = vendorResponse;
    }

    public VendorResponse getVendorResponse() {
        return vendorResponse;
    }

    // results when searching for history parts
    public HashMap<String, HistoryResponse> historyResponses;

    /**
     * Lazy guard for the history-results map, a different map from historyOrdersResponses.
     */
    public void createHistoryResponses() {
        if(historyResponses == null) {
            historyResponses = new HashMap<String, HistoryResponse>();
        }
    }

    /**
     * String page key, unlike the Integer keys of historyOrdersResponses. Storing the same page
     * again replaces it.
     */
    public void setHistoryResponse(String pageNumber, HistoryResponse historyResponse) {
        createHistoryResponses();
        historyResponses.put(pageNumber, historyResponse);
    }

    /**
     * Returns null for a page never stored here.
     */
    public HistoryResponse getHistoryResponse(String pageNumber) {
        createHistoryResponses();
        return historyResponses.get(pageNumber);
    }

    // part group
    public PartGroupResponse partGroupResponse;

    /**
     * Single part-group slot, overwritten on each call.
     */
    public void setPartGroupResponse(PartGroupResponse partGroupResponse) {
        this.partGroupResponse = partGroupResponse;
    }

    public PartGroupResponse getPartGroupResponse() {
        return partGroupResponse;
    }

    // create
    public CreateResponse createResponse;

    /**
     * Only a setter is shown for this value, so it is read back through the public createResponse
     * field.
     */
    public void setCreateResponse(CreateResponse createResponse) {
        this.createResponse = createResponse;
    }

    // countries
    public CountriesResponse countriesResponse;

    /**
     * Keeps a single countries response.
     */
    public void setCountriesResponse(CountriesResponse countriesResponse) {
        this.countriesResponse = countriesResponse;
    }

    public CountriesResponse getCountriesResponse() {
        return countriesResponse;
    }

    // regions
    public HashMap<String, RegionsResponse> regionsResponses;

    /**
     * Keyed by the id passed in, and a later response for the same id replaces the earlier one.
     */
    public void setRegionsResponse(String regionId, RegionsResponse regionsResponse) {
        createRegionsResponses();
        regionsResponses.put(regionId, regionsResponse);
    }

    /**
     * Private guard, so the regions map is built on first use by either accessor.
     */
    private void createRegionsResponses() {
        if(regionsResponses == null) {
            regionsResponses = new HashMap<String, RegionsResponse>();
        }
    }

    /**
     * Returns null for an id with nothing stored.
     */
    public RegionsResponse getRegionsResponse(String regionId) {
        createRegionsResponses();
        return regionsResponses.get(regionId);
    }

    // cities
    public HashMap<String, CitiesResponse> citiesResponses;

    /**
     * Keyed by the id passed in, and put overwrites an existing entry for that id.
     */
    public void setCitiesResponse(String cityId, CitiesResponse citiesResponse) {
        createCitiesResponse();
        citiesResponses.put(cityId, citiesResponse);
    }

    /**
     * The create call first gives null, not an exception, for an id with nothing stored.
     */
    public CitiesResponse getCitiesResponse(String cityId) {
        createCitiesResponse();
        return citiesResponses.get(cityId);
    }

    /**
     * Builds the cities map only when it is null.
     */
    private void createCitiesResponse() {
        if(citiesResponses == null) {
            citiesResponses = new HashMap<String, CitiesResponse>();
        }
    }

    // free logins
    public FreeLoginsResponse freeLoginsResponse;

    /**
     * Single slot for the free-logins result.
     */
    public void setFreeLoginsResponse(FreeLoginsResponse freeLoginsResponse) {
        this.freeLoginsResponse = freeLoginsResponse;
    }

    public FreeLoginsResponse getFreeLoginsResponse() {
        return freeLoginsResponse;
    }

    // add_car
    public AddCarResponse addCarResponse;

    /**
     * Keeps only the last add-car response.
     */
    public void setAddCarResponse(AddCarResponse addCarResponse) {
        this.addCarResponse = addCarResponse;
    }

    public AddCarResponse getAddCarResponse() {
        return addCarResponse;
    }

    // car_create
    public CarCreateResponse carCreateResponse;

    /**
     * Single car-create slot, which each call replaces.
     */
    public void setCarCreateResponse(CarCreateResponse carCreateResponse) {
        this.carCreateResponse = carCreateResponse;
    }

    public CarCreateResponse getCarCreateResponse() {
        return carCreateResponse;
    }

    // models
    public ModelsResponse modelsResponse;

    /**
     * Single models slot, which holds one response at a time with no per-key map.
     */
    public void setModelsResponse(ModelsResponse modelsResponse) {
        this.modelsResponse = modelsResponse;
    }

    public ModelsResponse getModelsResponse() {
        return modelsResponse;
    }

    // model_types
    public ModelTypesResponse modelTypesResponse;

    /**
     * Single model-types slot, overwritten on each call.
     */
    public void setModelTypesResponse(ModelTypesResponse modelTypesResponse) {
        this.modelTypesResponse = modelTypesResponse;
    }

    public ModelTypesResponse getModelTypesResponse() {
        return modelTypesResponse;
    }

    // producers
    public ProducersResponse producersResponse;

    /**
     * Single producers slot, which nullAllResponses clears.
     */
    public void setProducersResponse(ProducersResponse producersResponse) {
        this.producersResponse = producersResponse;
    }

    public ProducersResponse getProducersResponse() {
        return producersResponse;
    }

    // engines
    public EnginesResponse enginesResponse;

    /**
     * Single engines slot, overwritten on each call.
     */
    public void setEnginesResponse(EnginesResponse enginesResponse) {
        this.enginesResponse = enginesResponse;
    }

    public EnginesResponse getEnginesResponse() {
        return enginesResponse;
    }

    // part_name_response
    public PartNameResponse partNameResponse;

    /**
     * Keeps only the last part-name response.
     */
    public void setPartNameResponse(PartNameResponse partNameResponse) {
        this.partNameResponse = partNameResponse;
    }

    public PartNameResponse getPartNameResponse() {
        return partNameResponse;
    }

    // applicability
    public ApplicabilityResponse applicabilityResponse;

    /**
     * Separate from applicabilityProducerResponse below, even though both hold the same type, so
     * setting one leaves the other unchanged.
     */
    public void setApplicabilityResponse(ApplicabilityResponse applicabilityResponse) {
        this.applicabilityResponse = applicabilityResponse;
    }

    public ApplicabilityResponse getApplicabilityResponse() {
        return applicabilityResponse;
    }

    // applicability producer
    public ApplicabilityResponse applicabilityProducerResponse;

    /**
     * Returns null until setApplicabilityProducerResponse runs, and after nullAllResponses.
     */
    public ApplicabilityResponse getApplicabilityProducerResponse() {
        return applicabilityProducerResponse;
    }

    /**
     * Writes only the producer slot, and applicabilityResponse is not touched.
     */
    public void setApplicabilityProducerResponse(ApplicabilityResponse applicabilityProducerResponse) {
        this.applicabilityProducerResponse = applicabilityProducerResponse;
    }
}
