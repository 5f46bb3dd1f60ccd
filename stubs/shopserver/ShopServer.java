/*
 * Stand-in for the shop's server: a small working replacement of its mobile JSON API (the paths
 * under /Mobile/v210/ that the app's tasks call), which cannot be had here. It keeps accounts,
 * sessions, a parts catalog, cars and each account's garage, basket, orders, notepad and VIN
 * queries in memory, seeded from shop-data.json (ShopData), and answers in the JSON shape of the
 * app's own Response classes, built with them. Login sets the session cookie; all services but
 * login, registration, offices and documents answer 401 without it. A request that cannot be
 * served is answered with a Message (status 200; 400 for a car that cannot be added).
 * ShopServer.start(port) (0: a free port) or main with the port; the app finds it through the
 * system property api.url (http://localhost:PORT).
 */
package shopserver;

import com.belvifen.exist.net.DefaultValueClass;
import com.belvifen.exist.net.about.AboutResponse;
import com.belvifen.exist.net.activate.ActivateOrderResponse;
import com.belvifen.exist.net.add_car.AddCarResponse;
import com.belvifen.exist.net.add_query.AddQueryResponse;
import com.belvifen.exist.net.add_to_basket.AddToBasketResponse;
import com.belvifen.exist.net.applicability.ApplicabilityResponse;
import com.belvifen.exist.net.applicability.Engine;
import com.belvifen.exist.net.applicability.Model;
import com.belvifen.exist.net.applicability.Producer;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.auto_complete.AutoCompleteResponse;
import com.belvifen.exist.net.balance.BalanceResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.basket.BasketResponse;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.net.car_fields.CarFieldsResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.catalogs.CatalogsResponse;
import com.belvifen.exist.net.change_product_count.ChangeProductCountResponse;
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
import com.belvifen.exist.net.notepad_remove.NotepadRemoveResponse;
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
import com.belvifen.exist.net.remove_product.RemoveProductResponse;
import com.belvifen.exist.net.set_delivery.SetDeliveryResponse;
import com.belvifen.exist.net.set_notification.SetNotificationResponse;
import com.belvifen.exist.net.set_payment_and_delivery.SetPaymentAndDeliveryResponse;
import com.belvifen.exist.net.spare_parts.SparePartTOItem;
import com.belvifen.exist.net.spare_parts.SparePartsResponse;
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsResponse;
import com.belvifen.exist.net.tec_doc_parts.TecDocModelPart;
import com.belvifen.exist.net.tec_doc_parts.TecDocPartsResponse;
import com.belvifen.exist.net.variants.VariantsResponse;
import com.belvifen.exist.net.vendor.VendorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;


import static shopserver.ShopData.*;

public class ShopServer {
    static final String API = "/Mobile/v210/", COOKIE = "ShopSession", AUTH_ERROR = "Ошибка авторизации";
    static final long DAY = 86_400_000L;
    static final Gson GSON = new Gson();

    private final ShopData d = ShopData.load();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private int seq = 100_000;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Shop server stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts a server with fresh state on port (0: a free one); getAddress().getPort() tells it, stop(0) ends it. */
    public static HttpServer start(int port) throws IOException {
        ShopServer shop = new ShopServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", shop::handle);
        server.start();
        return server;
    }

    interface Handler { Object run(Req r); }

    record Route(String method, boolean auth, Handler h) { }

    /** A request that cannot be served: its Message and status. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static Fail fail(String message) { return new Fail(200, message); }

    /** The request: its params (the query, then the fields of a JSON body) and its account. */
    class Req {
        final HttpExchange ex;
        final Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        Account a;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : query == null ? new String[0] : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) body = JsonParser.parseString(text).getAsJsonObject();
        }

        String p(String k) {
            if (q.containsKey(k)) return q.get(k);
            return body.has(k) && body.get(k).isJsonPrimitive() ? body.get(k).getAsString() : null;
        }

        /** The param, or null when it is missing or empty. */
        String opt(String k) {
            String v = p(k);
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
        }

        String need(String k) {
            if (opt(k) == null) throw fail("Не указан параметр " + k);
            return opt(k);
        }

        int i(String k) {
            try {
                return Integer.parseInt(need(k));
            } catch (NumberFormatException e) {
                throw fail("Неверное значение параметра " + k);
            }
        }

        List<String> list(String k) {
            List<String> l = new ArrayList<>();
            if (body.has(k) && body.get(k).isJsonArray()) body.getAsJsonArray(k).forEach(e -> l.add(e.getAsString()));
            return l;
        }

        String url(String path) { return "//" + ex.getRequestHeaders().getFirst("Host") + path; }
    }

    ShopServer() {
        String g = "GET", p = "POST";
        on(p, "Login.svc/SignIn2", this::signIn);
        on(g, "Registration.svc/GetCountries", this::countries);
        on(g, "Registration.svc/GetRegions", this::regions);
        on(g, "Registration.svc/GetCities", this::cities);
        on(g, "Registration.svc/GetFreeLogins", this::freeLogins);
        on(p, "Registration.svc/Create", this::create);
        on(g, "Office.svc/GetOffice", this::offices);
        on(g, "Office.svc/GetOfficeInfo", this::officeInfo);
        on(g, "Office.svc/GetRegOffice", this::regOffice);
        on(g, "Document.svc/GetDocument", this::news);
        on(g, "Document.svc/GetAbout", r -> { domain(r); return new AboutResponse(); });
        on(g, "Profile.svc/GetUser", this::user);
        on(g, "Profile.svc/GetBalance", this::balance);
        on(g, "Profile.svc/GetManager", this::manager);
        on(g, "Profile.svc/GetNotifications", this::notifications);
        on(p, "Profile.svc/SetNotifications", this::setNotifications);
        on(g, "Profile.svc/GetPaymentAndDelivery", this::paymentAndDelivery);
        on(g, "Profile.svc/SetDelivery", r -> { r.a.delivery = delivery(r.i("deliveryId")).id; return new SetDeliveryResponse(); });
        on(g, "Profile.svc/SetPaymentAndDelivery", r -> {
            r.a.delivery = delivery(r.i("deliveryId")).id;
            r.a.money = payment(r.i("paymentId")).id;
            return new SetPaymentAndDeliveryResponse();
        });
        on(g, "Basket.svc/Get", r -> basket(new BasketResponse(), r.a));
        on(g, "Basket.svc/GetForOrder", this::basketForOrder);
        on(g, "Basket.svc/GetPrice", this::price);
        on(g, "Basket.svc/GetCatalogs", this::catalogs);
        on(g, "Basket.svc/GetPartGroupDescription", r -> { PartGroupResponse x = new PartGroupResponse(); x.setGroups(d.partGroups); return x.getGroups(); });
        on(g, "Basket.svc/AddPriceProduct", this::addToBasket);
        on(g, "Basket.svc/ChangeCount", this::changeCount);
        on(p, "Basket.svc/Remove", r -> { r.a.basket.remove(line(r)); return new RemoveProductResponse(); });
        on(g, "Catalog.svc/GetProductDescription", this::product);
        on(g, "Catalog.svc/GetSupplierDescription", this::supplier);
        on(g, "Catalogs/Application.svc/Get", this::applicability);
        on(g, "Catalogs/Application.svc/GetByProducer", this::applicability);
        on(g, "Catalogs/Application.svc/GetByModel", this::applicability);
        on(g, "Catalogs/TecDoc.svc/GetGroups", this::tecDocGroups);
        on(g, "Catalogs/TecDoc.svc/GetParts", this::tecDocParts);
        on(g, "Catalogs/TO.svc/GetSpareParts", this::spareParts);
        on(g, "Car.svc/Get", this::cars);
        on(g, "Car.svc/GetCarCreate", this::carCreate);
        on(g, "Car.svc/GetProducers", this::producers);
        on(g, "Car.svc/GetModels", this::models);
        on(g, "Car.svc/GetModelTypes", this::modelTypes);
        on(g, "Car.svc/GetEngines", this::engines);
        on(g, "Car.svc/GetFields", this::carFields);
        on(p, "Car.svc/Add", this::addCar);
        on(g, "Notepad.svc/Get", this::notepad);
        on(p, "Notepad.svc/Add", r -> { r.a.notepad.add(note(r, new Note())); return new NotepadAddResponse(); });
        on(p, "Notepad.svc/Modify", r -> { note(r, note(r)); return new NotepadModifyResponse(); });
        on(p, "Notepad.svc/Remove", r -> { r.a.notepad.remove(note(r)); return new NotepadRemoveResponse(); });
        on(g, "Order.svc/Get", r -> orders(new OrdersResponse(), r, false));
        on(g, "Order.svc/GetHistory", r -> orders(new HistoryOrdersResponse(), r, true));
        on(g, "Order.svc/Activate", this::activate);
        on(g, "Statistics.svc/GetLatest", r -> searches(r, true));
        on(g, "Statistics.svc/GetHistory", r -> searches(r, false));
        on(g, "Vin.svc/GetQueries", this::queries);
        on(g, "Vin.svc/GetAutoComplete", this::autoComplete);
        on(g, "Vin.svc/GetVariants", this::variants);
        on(g, "Vin.svc/Cancel", this::cancelQuery);
        on(p, "Vin.svc/Add", this::addQuery);
        on(p, "Vin.svc/GetPartName", this::partName);
    }

    private void on(String method, String path, Handler h) {
        routes.put(path, new Route(method, !path.matches("(Login|Registration|Office|Document)\\.svc/.*"), h));
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/Images/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/News/")) {
                send(ex, 200, "text/html; charset=utf-8", newsPage(path.substring(6)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = path.startsWith(API) ? routes.get(path.substring(API.length()).replace(".svc/json/", ".svc/")) : null;
            if (route == null) throw new Fail(404, "Не найдено: " + path);
            if (!route.method().equals(ex.getRequestMethod())) throw new Fail(405, "Метод не поддерживается");
            Req r = new Req(ex);
            Matcher m = Pattern.compile(COOKIE + "=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            r.a = m.find() ? sessions.get(m.group(1)) : null;
            if (route.auth() && r.a == null) throw new Fail(401, "Необходима авторизация");
            out = route.h().run(r);
        } catch (RuntimeException e) {
            code = e instanceof Fail ? ((Fail) e).code : 500;
            BaseResponse error = new BaseResponse();
            error.setMessage(e.getMessage());
            out = error;
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A plain square of a colour of its own for each image name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(image, "png", b);
        return b.toByteArray();
    }

    private String newsPage(String id) {
        for (News n : d.news) {
            if (id.equals("" + n.id)) return "<html><body><h3>" + n.title + "</h3><p>" + n.date + "</p><p>" + n.text + "</p></body></html>";
        }
        throw new Fail(404, "Новость не найдена");
    }

    // ---- helpers

    static String date(long ms) { return "/Date(" + ms + "+0300)/"; }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v).replace('.', ',') + "р."; }

    static String days(int n) { return n + " дн."; }

    static String norm(String number) { return number.toUpperCase().replaceAll("[^0-9A-ZА-ЯЁ]", ""); }

    static long now() { return System.currentTimeMillis(); }

    private String next() { return "" + ++seq; }

    static <S, T> ArrayList<T> map(Iterable<S> from, Function<S, T> f) {
        ArrayList<T> l = new ArrayList<>();
        for (S s : from) {
            T t = f.apply(s);
            if (t != null) l.add(t);
        }
        return l;
    }

    /** The page that pageNumber (from 1) and pageSize ask for; all when they are not given. */
    static <T> ArrayList<T> page(List<T> l, Req r) {
        int n = r.opt("pageNumber") == null ? 1 : r.i("pageNumber"), size = r.opt("pageSize") == null ? l.size() + 1 : r.i("pageSize");
        if (n < 1 || size < 1) throw fail("Неверный номер или размер страницы");
        int from = (int) Math.min((long) (n - 1) * size, l.size());
        return new ArrayList<>(l.subList(from, Math.min(from + size, l.size())));
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    private Product product(String id) {
        if (!d.productById.containsKey(id)) throw fail("Товар не найден");
        return d.productById.get(id);
    }

    private Vendor vendor(int id) {
        for (Vendor v : d.vendors) if (v.id == id) return v;
        throw fail("Производитель не найден");
    }

    private Office office(int id) {
        for (Office o : d.offices) if (o.id == id) return o;
        throw fail("Офис не найден");
    }

    private Delivery delivery(int id) {
        for (Delivery x : d.deliveries) if (x.id == id) return x;
        throw fail("Способ доставки не найден");
    }

    private Named payment(int id) {
        for (Named x : d.payments) if (x.id == id) return x;
        throw fail("Способ оплаты не найден");
    }

    private Account account(String login) {
        for (Account a : d.accounts) if (a.login.equalsIgnoreCase(String.valueOf(login).trim())) return a;
        return null;
    }

    private Car car(Req r, String id) {
        for (Car c : r.a.cars) if (c.id.equals(id)) return c;
        throw fail("Автомобиль не найден в гараже");
    }

    /** The car whose id is the param carId; none when it is not given. */
    private String carOpt(Req r) { return r.opt("carId") == null ? null : car(r, r.opt("carId")).id; }

    private Trim trim(int id) {
        if (!d.trimById.containsKey(id)) throw fail("Модификация не найдена");
        return d.trimById.get(id);
    }

    private Motor motor(Car c) {
        for (Motor m : trim(c.type).engines) if (m.id == c.engine) return m;
        throw fail("Двигатель не найден");
    }

    private int carType(Req r) {
        int t = r.i("carType");
        for (Named n : d.carTypes) if (n.id == t) return t;
        throw fail("Неизвестный тип автомобиля");
    }

    /** Whether year (0: not given) is within from-to. */
    private static boolean inYears(Req r, int from, int to) {
        int year = r.opt("year") == null ? 0 : r.i("year");
        return year == 0 || (year >= from && year <= to);
    }

    // ---- login, registration, offices, documents

    private Object signIn(Req r) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
        Account a = account(r.p("login"));
        LoginResponse res = new LoginResponse();
        if (a == null || !a.md5.equalsIgnoreCase(String.valueOf(r.p("password")))) {
            res.setMessage(AUTH_ERROR);
            return res;
        }
        sessions.put(sid, a);
        res.setUserId(a.userId); res.setLogin(a.login); res.setDisplayName(a.name); res.setEmail(a.email);
        res.setPhoneMobile(a.phone); res.setDomainId(a.domain); res.setPriceLevel(a.priceLevel);
        res.setManagerName(office(a.office).manager.name);
        return res;
    }

    private Object countries(Req r) {
        CountriesResponse res = new CountriesResponse();
        res.setCountries(map(d.countries, c -> {
            var x = res.new Country();
            x.setId(c.id); x.setName(c.name);
            return x;
        }));
        return res.getCountries();
    }

    private Country country(int id) {
        for (Country c : d.countries) if (c.id == id) return c;
        throw fail("Страна не найдена");
    }

    private Object regions(Req r) {
        RegionsResponse res = new RegionsResponse();
        res.setRegions(map(country(r.i("countryId")).regions, g -> {
            var x = res.new Region();
            x.setId(g.id); x.setName(g.name);
            return x;
        }));
        return res.getRegions();
    }

    private Region region(Req r) {
        int id = r.i("regionId");
        for (Country c : d.countries) for (Region g : c.regions) if (g.id == id) return g;
        throw fail("Регион не найден");
    }

    private Object cities(Req r) {
        CitiesResponse res = new CitiesResponse();
        res.setCities(new ArrayList<>(region(r).cities));
        return res.getCities();
    }

    /** The offices of the region, those of the city first. */
    private Object regOffice(Req r) {
        int region = region(r).id;
        List<Office> l = new ArrayList<>();
        for (Office o : d.offices) if (o.region == region && o.city.equalsIgnoreCase(r.p("cityName"))) l.add(o);
        for (Office o : d.offices) if (o.region == region && !l.contains(o)) l.add(o);
        RegOfficeResponse res = new RegOfficeResponse();
        res.setOffices(map(l, o -> {
            var x = res.new Office();
            x.setId(o.id); x.setAddress(o.addr); x.setCityName(o.city);
            return x;
        }));
        return res.getOffices();
    }

    /** Up to three logins nobody has, made from the e-mail, the region and the phone. */
    private Object freeLogins(Req r) {
        String base = r.need("email").toLowerCase().replaceAll("@.*", "").replaceAll("[^a-z0-9._-]", "");
        String phone = String.valueOf(r.p("phoneMobile")).replaceAll("\\D", "");
        List<String> tries = new ArrayList<>(List.of(base, base + region(r).id, base + phone.substring(Math.max(0, phone.length() - 4))));
        for (int i = 1; i < 10; i++) tries.add(base + i);
        ArrayList<String> free = new ArrayList<>();
        for (String t : tries) if (t.length() > 2 && account(t) == null && !free.contains(t) && free.size() < 3) free.add(t);
        FreeLoginsResponse res = new FreeLoginsResponse();
        res.setFreeLogins(free);
        return res;
    }

    /** Creates the account; its password is the digits of its mobile phone (the shop sends one by SMS). */
    private Object create(Req r) {
        var a = new Account();
        a.login = r.need("login");
        if (account(a.login) != null) throw fail("Логин «" + a.login + "» уже занят");
        Country c = country(r.i("countryId"));
        Region g = region(r);
        Office o = office(r.i("officeId"));
        if (!c.regions.contains(g) || o.region != g.id) throw fail("Офис не в этом регионе");
        a.phone = r.need("mobilePhone"); a.password = a.phone.replaceAll("\\D", "");
        if (a.password.length() < 5) throw fail("Неверный номер телефона");
        a.email = r.need("email"); a.name = r.need("firstName") + " " + r.need("lastName");
        a.address = r.need("cityName"); a.office = o.id; a.domain = c.domain; a.priceLevel = "Розница";
        a.userId = next();
        d.init(a);
        d.accounts.add(a);
        return new CreateResponse();
    }

    private Object offices(Req r) {
        OfficesResponse res = new OfficesResponse();
        res.setItems(map(d.offices, o -> {
            var x = res.new Item();
            x.setId(o.id); x.setAddress(o.addr); x.setLat(o.lat); x.setLng(o.lng);
            return x;
        }));
        return res;
    }

    private Object officeInfo(Req r) {
        Office o = office(r.i("officeId"));
        OfficeResponse res = new OfficeResponse();
        res.setId(o.id); res.setAddress(o.addr); res.setLat(o.lat); res.setLng(o.lng);
        res.setPhones(new ArrayList<>(o.phones)); res.setWorkTime(o.hours);
        return res;
    }

    private int domain(Req r) {
        int id = r.i("domainId");
        if (!d.domains.contains(id)) throw fail("Неизвестный сайт " + id);
        return id;
    }

    /** The site's news, newest first. */
    private Object news(Req r) {
        int domain = domain(r);
        NewsResponse res = new NewsResponse();
        List<News> all = new ArrayList<>(d.news);
        all.sort((x, y) -> y.date.compareTo(x.date));
        res.setItems(map(all, n -> {
            if (n.domain != domain) return null;
            var x = res.new Item();
            x.setTitle(n.title); x.setAddedDate(date(ms(n.date))); x.setUriLite(r.url("/News/" + n.id));
            return x;
        }));
        return res;
    }

    // ---- profile

    private Object user(Req r) {
        ProfileResponse res = new ProfileResponse();
        res.setUserId(r.a.userId); res.setDisplayName(r.a.name); res.setEmail(r.a.email); res.setPhoneMobile(r.a.phone);
        res.setDeliveryAddress(r.a.address); res.setOfficeId(r.a.office);
        return res;
    }

    private Object balance(Req r) {
        double inOrders = 0;
        for (Order o : r.a.orders) for (Line l : o.done ? List.<Line>of() : o.items) inOrders += d.offerById.get(l.offer).price * l.count;
        BalanceResponse res = new BalanceResponse();
        res.setItems(new String[][]{{"Баланс счёта", money(r.a.balance)}, {"Сумма в заказах", money(inOrders)},
                {"Долг", money(Math.max(0, inOrders - r.a.balance))}});
        return res;
    }

    private Object manager(Req r) {
        Office o = office(r.a.office);
        ManagerResponse res = new ManagerResponse();
        res.setName(o.manager.name); res.setPhone(o.manager.phone); res.setEmail(o.manager.email);
        res.setWorkTime(o.manager.hours); res.setImageUri(r.url("/Images/manager-" + o.id + ".png"));
        return res;
    }

    private List<Integer> selected(Account a, Notif n) { return a.notify.computeIfAbsent(n.id, k -> new ArrayList<>(n.def)); }

    /** Each notification with its send types 4, 2 and 1: those it has, and those the account chose. */
    private Object notifications(Req r) {
        GetNotificationResponse res = new GetNotificationResponse();
        res.setItems(map(d.notifications, n -> {
            var x = res.new Item();
            x.setID(n.id); x.setName(n.name);
            x.setSendTypes(map(List.of(4, 2, 1), id -> {
                var t = x.new SendType();
                t.setId(id); t.setEnabled(n.send.contains(id)); t.setSelected(selected(r.a, n).contains(id));
                return t;
            }));
            return x;
        }));
        res.setEnableEmail(r.a.email != null); res.setEnableSms(r.a.phone != null); res.setEnablePush(true);
        return res;
    }

    private Object setNotifications(Req r) {
        for (Notif n : d.notifications) {
            if (!n.id.equals(r.need("id"))) continue;
            List<Integer> chosen = map(r.list("selected"), Integer::valueOf);
            if (!n.send.containsAll(chosen)) throw fail("Этот способ уведомления недоступен");
            selected(r.a, n).clear();
            selected(r.a, n).addAll(chosen);
            return new SetNotificationResponse();
        }
        throw fail("Уведомление не найдено");
    }

    private Object paymentAndDelivery(Req r) {
        GetPaymentAndDeliveryResponse res = new GetPaymentAndDeliveryResponse();
        res.setDelivery(map(d.deliveries, x -> {
            var y = res.new Delivery();
            y.setDeliveryID(x.id); y.setDeliveryName(x.name); y.setDeliveryDescription(x.d);
            return y;
        }));
        res.setPayment(map(d.payments, x -> {
            var y = res.new Payment();
            y.setType(x.id); y.setName(x.name);
            return y;
        }));
        return res;
    }

    // ---- search

    /** The product's offers in the group given; one line without price when it has none. */
    private void offers(ArticleResponse res, List<ArticleResponse.Part> l, Product p, String group) {
        for (Offer o : p.offers.isEmpty() ? java.util.Collections.singletonList((Offer) null) : p.offers) {
            var x = res.new Part();
            x.setProductID(p.id); x.setPartNumber(p.n); x.setCatalogName(vendor(p.v).name); x.setDescription(p.d);
            x.setProductGroupID(group); x.setSupplierID("" + p.v); x.setShowDetails(true);
            if (o != null) {
                x.setBasketProductID(o.id); x.setPrice(money(o.price)); x.setAvailability(o.stock);
                x.setExpectedDelivery(days(o.days)); x.setOfficeID("" + o.office);
            }
            l.add(x);
        }
    }

    private ArticleResponse parts(Req r, Product p, boolean analogs) {
        ArticleResponse res = new ArticleResponse();
        ArrayList<ArticleResponse.Part> l = new ArrayList<>();
        offers(res, l, p, "-10");
        for (String id : analogs ? p.a : List.<String>of()) offers(res, l, product(id), product(id).v == p.v ? "1" : "2");
        res.setParts(l);
        return res;
    }

    private List<Product> byNumber(String number) {
        List<Product> l = new ArrayList<>();
        for (Product p : d.parts) if (norm(p.n).equals(norm(number))) l.add(p);
        return l;
    }

    /** By ProductID, with analogs when showAnalogs; or by partNumber (and catalogId): the vendors when several make it. */
    private Object price(Req r) {
        if (r.opt("ProductID") != null) return parts(r, product(r.opt("ProductID")), Boolean.parseBoolean(r.p("showAnalogs")));
        String number = r.need("partNumber"), catalog = r.opt("catalogId");
        List<Product> found = byNumber(number);
        found.removeIf(p -> catalog != null && !catalog.equals("0") && !catalog.equals("" + p.v));
        if (found.isEmpty()) throw fail("Артикул «" + number + "» не найден");
        for (Product p : found) { // the search is kept for each product it found (not when its offers are asked for by ProductID)
            var h = new Hit();
            h.p = p.id; h.t = now();
            r.a.searches.add(h);
        }
        if (found.size() == 1) return parts(r, found.get(0), false);
        ArticleResponse res = new ArticleResponse();
        res.setCatalogs(map(found, p -> {
            var v = res.new Vendor();
            v.setId(p.v); v.setName(vendor(p.v).name); v.setProductId(p.id); v.setPartNumber(p.n);
            v.setDescription(p.d);
            return v;
        }));
        return res;
    }

    private Object catalogs(Req r) {
        CatalogsResponse res = new CatalogsResponse();
        res.setVendors(map(byNumber(r.need("partNumber")), p -> {
            var v = res.new PriceVendor();
            v.setId(p.v); v.setName(vendor(p.v).name); v.setProductId(p.id); v.setDescription(p.d);
            return v;
        }));
        return res.getVendors();
    }

    /** GetLatest: the parts searched today, each once; GetHistory: every search. Newest first. */
    private Object searches(Req r, boolean latest) {
        LatestResponse owner = new LatestResponse();
        List<String> seen = new ArrayList<>();
        long today = java.time.LocalDate.now(java.time.ZoneOffset.ofHours(3)).atStartOfDay(java.time.ZoneOffset.ofHours(3)).toInstant().toEpochMilli();
        List<LatestResponse.Item> all = map(reversed(r.a.searches), h -> {
            if (latest && (seen.contains(h.p) || h.t < today)) return null;
            seen.add(h.p);
            Product p = product(h.p);
            var x = owner.new Item();
            x.setProductID(p.id); x.setPartNumber(p.n); x.setCatalogName(vendor(p.v).name); x.setRequestDate(date(h.t));
            return x;
        });
        if (latest) {
            owner.setItems(page(all, r)); owner.setRowsCount(all.size());
            return owner;
        }
        HistoryResponse res = new HistoryResponse();
        res.setItems(page(all, r)); res.setRowsCount(all.size());
        return res;
    }

    // ---- basket and orders

    private Object addToBasket(Req r) {
        Offer o = d.offerById.get(r.need("basketProductID"));
        if (o == null) throw fail("Предложение не найдено");
        if (o.stock <= 0) throw fail("Нет в наличии");
        for (Line l : r.a.basket) {
            if (l.offer.equals(o.id)) {
                l.count = Math.min(l.count + 1, 99);
                return new AddToBasketResponse();
            }
        }
        var l = new Line();
        l.id = Integer.parseInt(next()); l.offer = o.id; l.count = 1;
        r.a.basket.add(l);
        return new AddToBasketResponse();
    }

    private Line line(Req r) {
        for (Line l : r.a.basket) if (l.id == r.i("itemId")) return l;
        throw fail("Товар в корзине не найден");
    }

    private Object changeCount(Req r) {
        Line l = line(r);
        if (r.i("count") < 1 || r.i("count") > 99) throw fail("Количество должно быть от 1 до 99");
        l.count = r.i("count");
        return basket(new ChangeProductCountResponse(), r.a);
    }

    private <T extends BasketResponse> T basket(T res, Account a) {
        double total = 0;
        for (Line l : a.basket) total += d.offerById.get(l.offer).price * l.count;
        res.setItems(map(a.basket, l -> {
            Offer o = d.offerById.get(l.offer);
            var x = res.new Item();
            x.setID(l.id); x.setCount(l.count); x.setPack(1); x.setValid(l.count <= o.stock); x.setProductID(o.p.id);
            x.setPartNumber(o.p.n); x.setCatalogName(vendor(o.p.v).name); x.setDescription(o.p.d);
            x.setPrice(money(o.price)); x.setTotal(money(o.price * l.count)); x.setOfficeID(o.office);
            x.setExpectedDelivery(days(o.days)); x.setExpiredDate(date(now() + 3 * DAY));
            return x;
        }));
        res.setTotal(money(total)); res.setDeliveryPrice(money(a.delivery == null ? 0 : delivery(a.delivery).price));
        return res;
    }

    /** Changes with the basket and the delivery; an order is activated only with the current one. */
    private String token(Account a) {
        StringBuilder s = new StringBuilder("" + a.delivery);
        for (Line l : a.basket) s.append(';').append(l.id).append(':').append(l.count);
        return md5(s.toString()).substring(0, 16);
    }

    /** The line's count that the offer's stock cannot cover: why the order cannot be activated; null when it can. */
    private String shortage(Line l) {
        Offer o = d.offerById.get(l.offer);
        return l.count <= o.stock ? null : "Недостаточно товара " + o.p.n + ": в наличии " + o.stock + " шт.";
    }

    /** The basket as checkout shows it (read as the app reads it); it can be ordered once it holds something and a delivery is chosen (bit 0 of the flags); Message tells why it cannot. */
    private Object basketForOrder(Req r) {
        Account a = r.a;
        BasketForOrderResponse res = GSON.fromJson(GSON.toJson(basket(new BasketResponse(), a)), BasketForOrderResponse.class);
        res.setCanOrder(!a.basket.isEmpty()); res.setOrderFlags(a.delivery == null ? 0 : 1); res.setToken(token(a));
        res.setMessage(a.basket.isEmpty() ? "Корзина пуста" : a.delivery == null ? "Не выбран способ доставки" : null);
        for (Line l : a.basket) if (shortage(l) != null) res.setMessage(shortage(l));
        if (a.delivery != null) {
            Delivery dv = delivery(a.delivery);
            Named pay = payment(a.money == null ? d.payments.get(0).id : a.money);
            var last = res.new LastBuy_Item();
            last.setDeliveryID(dv.id); last.setDeliveryName(dv.name); last.setDeliveryDescription(dv.d);
            last.setMoneyID(pay.id); last.setMoneyName(pay.name);
            res.setLastBuyItem(last);
        }
        return res;
    }

    /** Turns the basket into an order; the offers' stock goes down by its counts. */
    private Object activate(Req r) {
        Account a = r.a;
        if (a.basket.isEmpty()) throw fail("Корзина пуста");
        if (a.delivery == null) throw fail("Не выбран способ доставки");
        if (!token(a).equals(r.p("token"))) throw fail("Корзина изменилась, обновите её");
        for (Line l : a.basket) if (shortage(l) != null) throw fail(shortage(l));
        var order = new Order();
        order.id = next(); order.t = now(); order.car = carOpt(r); order.comments = r.p("comments");
        for (Line l : a.basket) d.offerById.get(l.offer).stock -= l.count;
        order.items = a.basket;
        a.orders.add(order);
        a.basket = new ArrayList<>();
        ActivateOrderResponse res = new ActivateOrderResponse();
        res.setOrderID(order.id);
        return res;
    }

    /** The account's orders, newest first, line by line; done ones are the archive. */
    private <T extends OrdersResponse> T orders(T res, Req r, boolean done) {
        List<OrdersResponse.Item> l = new ArrayList<>();
        for (Order o : reversed(r.a.orders)) {
            if (o.done != done) continue;
            for (Line line : o.items) {
                Offer of = d.offerById.get(line.offer);
                long due = o.t + of.days * DAY;
                var x = res.new Item();
                x.setOrderId(o.id); x.setOrderDate(date(o.t)); x.setCarId(o.car); x.setCount(line.count);
                x.setPrice(money(of.price * line.count)); x.setPartNumber(of.p.n);
                x.setCatalogName(vendor(of.p.v).name); x.setCatalogId(of.p.v); x.setDescription(of.p.d);
                x.setExpectedDelivery(days(of.days)); x.setActionDate(date(due));
                x.setAction(done ? "Выдан" : due > now() ? "В работе" : "Готов к выдаче");
                x.setColor(done ? "5CB85C" : due > now() ? "428BCA" : "F0AD4E");
                if (!done && due <= now()) x.setActionComments("Ожидает в офисе: " + office(of.office).addr);
                l.add(x);
            }
        }
        res.setItems(page(l, r).toArray(new OrdersResponse.Item[0]));
        return res;
    }

    // ---- catalogs

    private Object product(Req r) {
        Product p = product(r.need("productId"));
        ProductResponse res = new ProductResponse();
        res.setName(vendor(p.v).name + " " + p.n); res.setDescription(p.d); res.setHasApplicability(!p.fits.isEmpty());
        Map<String, String> all = new LinkedHashMap<>(Map.of("Производитель", vendor(p.v).name));
        all.putAll(p.params);
        res.setParams(map(all.entrySet(), e -> {
            var x = res.new Param();
            x.setKey(e.getKey()); x.setValue(e.getValue());
            return x;
        }));
        res.setThumbUri(new ArrayList<>());
        res.setImageUri(new ArrayList<>());
        for (int i = 1; i <= Math.max(1, p.photos); i++) {
            res.getThumbUri().add(r.url("/Images/" + p.id + "-" + i + "-small.png"));
            res.getImageUri().add(r.url("/Images/" + p.id + "-" + i + ".png"));
        }
        return res;
    }

    private Object supplier(Req r) {
        Vendor v = vendor(r.i("supplierId"));
        VendorResponse res = new VendorResponse();
        res.setName(v.name); res.setDescription(v.d); res.setCountry(v.country);
        return res;
    }

    /** Get: the makers of the cars the product fits; GetByProducer: their models; GetByModel: the model's engines. */
    private Object applicability(Req r) {
        Product p = product(r.need("productId"));
        String maker = r.opt("producerId"), model = r.opt("modelName");
        ArrayList<Producer> producers = new ArrayList<>();
        ArrayList<Model> models = new ArrayList<>();
        ArrayList<Engine> engines = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int id : p.fits) {
            Trim t = trim(id);
            if (maker == null && !seen.contains(t.maker.id)) {
                seen.add(t.maker.id);
                var x = new Producer();
                x.setProducerId(Integer.parseInt(t.maker.id)); x.setProducerName(t.maker.name);
                producers.add(x);
            } else if (t.maker.id.equals(maker) && model == null && !seen.contains(t.series.name)) {
                seen.add(t.series.name);
                var x = new Model();
                x.setModelName(t.series.name);
                models.add(x);
            } else if (t.maker.id.equals(maker) && t.series.name.equals(model)) {
                for (Motor m : t.engines) {
                    var x = new Engine();
                    x.setModelName(t.series.name + " " + t.name); x.setEngineModel(m.name);
                    x.setReleaseDate(t.from + "-" + t.to);
                    x.setDescription(t.litres + " л, " + m.hp + " л.с., " + t.fuel);
                    engines.add(x);
                }
            }
        }
        ApplicabilityResponse res = new ApplicabilityResponse();
        if (maker == null) res.setProducers(page(producers, r));
        else if (model == null) res.setModels(page(models, r));
        else res.setEngines(page(engines, r));
        res.setRowsCount(producers.size() + models.size() + engines.size());
        return res;
    }

    /** Whether a product of the group (or of its subgroups) fits the car type. */
    private boolean hasParts(Group g, int type) {
        for (Product p : d.parts) if (p.g.equals(g.id) && p.fits.contains(type)) return true;
        for (Group n : g.nodes == null ? List.<Group>of() : g.nodes) if (hasParts(n, type)) return true;
        return false;
    }

    private ArrayList<TecDocGroupsResponse.Node> nodes(TecDocGroupsResponse res, List<Group> groups, int type) {
        return map(groups, g -> {
            if (!hasParts(g, type)) return null;
            var x = res.new Node();
            x.setGroupId(g.id); x.setName(g.name);
            if (g.nodes != null) x.setNodes(nodes(res, g.nodes, type));
            return x;
        });
    }

    /** The groups that hold parts for the car. */
    private Object tecDocGroups(Req r) {
        TecDocGroupsResponse res = new TecDocGroupsResponse();
        res.setItems(nodes(res, d.tecdoc, car(r, r.need("carId")).type));
        return res.getItems();
    }

    private Object tecDocParts(Req r) {
        int type = car(r, r.need("carId")).type;
        TecDocPartsResponse res = new TecDocPartsResponse();
        res.setParts(map(d.parts, p -> {
            if (!p.g.equals(r.need("groupId")) || !p.fits.contains(type)) return null;
            var x = new TecDocModelPart();
            x.setProductId(p.id); x.setPartNumber(p.n); x.setCatalogName(vendor(p.v).name); x.setDescription(p.d);
            x.setCriteria(map(p.params.entrySet(), e -> {
                var c = x.new Criterion();
                c.setKey(e.getKey()); c.setValue(e.getValue());
                return c;
            }));
            var info = x.new InfoObject();
            info.setKey("Страна производителя"); info.setValue(vendor(p.v).country);
            x.setInfo(new ArrayList<>(List.of(info)));
            return x;
        }));
        return res.getParts();
    }

    /** The parts that the car's maintenance takes. */
    private Object spareParts(Req r) {
        int type = car(r, r.need("carId")).type;
        SparePartsResponse res = new SparePartsResponse();
        res.setParts(map(d.parts, p -> {
            if (p.to == 0 || !p.fits.contains(type)) return null;
            var x = new SparePartTOItem();
            x.setProductId(p.id); x.setPartNumber(p.n); x.setDescription(vendor(p.v).name + " " + p.d);
            x.setComments(p.toc); x.setCount(p.to); x.setVinRequired(false);
            return x;
        }));
        return res.getParts();
    }

    // ---- garage

    private Object cars(Req r) {
        CarsResponse res = new CarsResponse();
        res.setItems(map(page(r.a.cars, r), c -> {
            Trim t = trim(c.type);
            var x = res.new Item();
            x.setCarId(c.id); x.setCarType("" + t.maker.type);
            x.setTitle(t.maker.name + " " + t.series.name + " " + t.name); x.setVin(c.vin); x.setYear(c.year);
            x.setImageUri(r.url("/Images/car-" + t.series.id + ".png"));
            return x;
        }));
        res.setRowsCount(r.a.cars.size());
        return res;
    }

    private Object carCreate(Req r) {
        CarCreateResponse res = new CarCreateResponse();
        res.setCarType(map(d.carTypes, n -> {
            var x = res.new CarType();
            x.setId(n.id); x.setName(n.name);
            return x;
        }));
        res.setMinYear(d.minYear); res.setVinRegExPattern(d.vinPattern);
        return res;
    }

    private Object producers(Req r) {
        int type = carType(r);
        ProducersResponse res = new ProducersResponse();
        res.setProducers(map(d.producers, m -> {
            if (m.type != type) return null;
            var x = res.new Producer();
            x.setProducerId(m.id); x.setName(m.name);
            return x;
        }));
        return res.getProducers();
    }

    /** The maker's models made in the year. */
    private Object models(Req r) {
        int type = carType(r);
        ModelsResponse res = new ModelsResponse();
        res.setModels(new ArrayList<>());
        for (Maker m : d.producers) {
            if (m.type != type || !m.id.equals(r.need("producerId"))) continue;
            res.setModels(map(m.models, s -> {
                if (!inYears(r, s.from, s.to)) return null;
                var x = res.new Model();
                x.setModelId(s.id); x.setName(s.name); x.setProduced(s.from + "-" + s.to);
                return x;
            }));
        }
        return res.getModels();
    }

    /** The model's modifications made in the year. */
    private Object modelTypes(Req r) {
        int type = carType(r), model = r.i("modelId");
        ModelTypesResponse res = new ModelTypesResponse();
        res.setModelTypes(map(d.trimById.values(), t -> {
            if (t.maker.type != type || t.series.id != model || !inYears(r, t.from, t.to)) return null;
            var x = res.new ModelType();
            x.setModelTypeId(t.id); x.setName(t.name); x.setDriveType(t.drive); x.setEngineType(t.fuel);
            x.setEngineModel(String.join(", ", map(t.engines, m -> m.name)));
            x.setHorsePower(String.join(", ", map(t.engines, m -> m.hp + " л.с."))); x.setLitres(t.litres);
            x.setProduced(t.from + "-" + t.to); x.setTransType(t.trans);
            return x;
        }));
        res.getModelTypes().sort((x, y) -> x.getModelTypeId() - y.getModelTypeId());
        return res.getModelTypes();
    }

    private Object engines(Req r) {
        Trim t = trim(r.i("modelTypeId"));
        if (t.maker.type != carType(r) || !inYears(r, t.from, t.to)) throw fail("Модификация не выпускалась в этом году");
        EnginesResponse res = new EnginesResponse();
        res.setEngines(map(t.engines, m -> {
            var x = res.new Engine();
            x.setEngineId(m.id); x.setName(m.name); x.setHorsePower(m.hp + " л.с.");
            return x;
        }));
        return res.getEngines();
    }

    private Object carFields(Req r) {
        Car c = car(r, r.need("carId"));
        Trim t = trim(c.type);
        Motor m = motor(c);
        CarFieldsResponse res = new CarFieldsResponse();
        res.setItems(new String[][]{{"Производитель", t.maker.name}, {"Модель", t.series.name}, {"Модификация", t.name},
                {"Год выпуска", c.year}, {"VIN", c.vin}, {"Двигатель", m.name}, {"Мощность", m.hp + " л.с."},
                {"Объём двигателя", t.litres + " л"}, {"Топливо", t.fuel}, {"Привод", t.drive}, {"Коробка передач", t.trans}});
        return res;
    }

    /** Adds a car to the garage; a VIN or a choice that does not fit answers 400. */
    private Object addCar(Req r) {
        try {
            var c = new Car();
            c.vin = r.need("vin").toUpperCase();
            if (!c.vin.matches(d.vinPattern)) throw fail("VIN указан неверно: " + c.vin);
            for (Car other : r.a.cars) if (other.vin.equals(c.vin)) throw fail("Автомобиль с этим VIN уже есть в гараже");
            Trim t = trim(r.i("modelTypeId"));
            if (t.maker.type != carType(r) || !t.maker.id.equals(r.p("producerId")) || t.series.id != r.i("modelId")) {
                throw fail("Модификация не относится к выбранной модели");
            }
            if (!inYears(r, t.from, t.to)) throw fail(t.name + " выпускался в " + t.from + "-" + t.to + " гг.");
            c.type = t.id; c.engine = r.i("engineId"); c.year = "" + r.i("year");
            motor(c);
            c.id = next();
            r.a.cars.add(c);
            AddCarResponse res = new AddCarResponse();
            res.setAddResult(c.id);
            return res;
        } catch (Fail f) {
            throw new Fail(400, f.getMessage());
        }
    }

    // ---- notepad

    private Note note(Req r) {
        for (Note n : r.a.notepad) if (n.id.equals(r.need("itemId"))) return n;
        throw fail("Запись блокнота не найдена");
    }

    /** Fills a new note (with its part from productId or catalogId) or changes one from the request. */
    private Note note(Req r, Note n) {
        if (r.i("count") < 1) throw fail("Количество должно быть больше нуля");
        String car = carOpt(r);
        if (n.id == null) {
            n.number = r.need("partNumber");
            if (r.opt("productId") != null) {
                Product p = product(r.opt("productId"));
                n.product = p.id; n.catalog = p.v; n.desc = p.d;
            } else if (r.opt("catalogId") != null && r.i("catalogId") > 0) {
                n.catalog = vendor(r.i("catalogId")).id;
            }
            n.id = next(); n.t = now();
        }
        if (r.opt("description") != null) n.desc = r.opt("description");
        n.comments = r.p("comments"); n.count = r.i("count"); n.car = car;
        return n;
    }

    /** The car's notes (all when carId is not given), newest first. */
    private Object notepad(Req r) {
        String car = r.opt("carId");
        NotepadResponse res = new NotepadResponse();
        List<NotepadResponse.Item> all = map(reversed(r.a.notepad), n -> {
            if (car != null && !car.equals(n.car)) return null;
            var x = res.new Item();
            x.setId(n.id); x.setCarId(n.car); x.setProductId(n.product); x.setPartNumber(n.number);
            x.setCatalogId(n.catalog); x.setCatalogName(n.catalog == 0 ? null : vendor(n.catalog).name);
            x.setDescription(n.desc); x.setComments(n.comments); x.setCount(n.count); x.setDateAdded(date(n.t));
            return x;
        });
        res.setItems(page(all, r)); res.setRowsCount(all.size());
        return res;
    }

    // ---- VIN queries

    private VinName vinName(String idOrName) {
        for (VinName n : d.vinNames) if (n.id.equals(idOrName) || n.name.equalsIgnoreCase(idOrName)) return n;
        return null;
    }

    /** The text of a query value: a name id, ids of its variants ("11.1,11.2"), or free text. */
    private String question(String value) {
        String name = null;
        List<String> variants = new ArrayList<>(), rest = new ArrayList<>();
        for (String token : value.split(",")) {
            String[] iv = token.trim().split("\\.");
            VinName n = vinName(iv[0]);
            int i = n != null && iv.length == 2 && iv[1].matches("\\d+") ? Integer.parseInt(iv[1]) : 0;
            if (n == null) {
                rest.add(token.trim());
            } else if (i < 1 || i > n.v.size()) {
                rest.add(n.name);
            } else if (name == null || name.equals(n.name)) {
                name = n.name;
                variants.add(n.v.get(i - 1));
            } else {
                rest.add(n.name + " " + n.v.get(i - 1));
            }
        }
        if (name != null) rest.add(0, name + " " + String.join(", ", variants));
        return String.join(", ", rest);
    }

    private Object autoComplete(Req r) {
        carType(r);
        AutoCompleteResponse res = new AutoCompleteResponse();
        res.setItems(map(d.vinNames, n -> {
            var x = res.new Item();
            x.setID(n.id); x.setText(n.name);
            return x;
        }));
        return res;
    }

    /** A name with variants gives them to choose from (list type 1: one of them, 2: several); other text is taken as it is. */
    private Object variants(Req r) {
        carType(r);
        String text = r.need("requestValue");
        VinName n = vinName(text);
        VariantsResponse res = new VariantsResponse();
        var value = new DefaultValueClass();
        value.setKey(n == null ? text : n.name); value.setValue(n == null ? text : n.id);
        res.setDefaultValue(value);
        if (n != null && !n.v.isEmpty()) {
            res.setListType(n.list);
            res.setItems(map(n.v, v -> {
                var x = res.new Item();
                x.setGroupID(n.id); x.setGroupName(n.group); x.setText(v);
                x.setValue(n.id + "." + (n.v.indexOf(v) + 1));
                return x;
            }));
        }
        return res;
    }

    /** One name for the variants chosen together. */
    private Object partName(Req r) {
        if (r.list("parts").isEmpty()) throw fail("Не выбраны детали");
        var x = new DefaultValueClass();
        x.setValue(String.join(",", r.list("parts"))); x.setKey(question(x.getValue()));
        PartNameResponse res = new PartNameResponse();
        var result = res.new PartNameResult();
        result.setItems(new ArrayList<>(List.of(x)));
        res.setPartNameResult(result);
        return res;
    }

    private Object addQuery(Req r) {
        var q = new Query();
        q.car = car(r, r.need("carId")).id;
        if (r.list("parts").isEmpty()) throw fail("Не выбраны детали для запроса");
        for (String p : r.list("parts")) {
            var i = new QItem();
            i.q = question(p);
            q.items.add(i);
        }
        q.id = next(); q.t = now();
        r.a.queries.add(q);
        AddQueryResponse res = new AddQueryResponse();
        var result = res.new AddResult();
        result.setQueryID(q.id);
        res.setAddResult(result);
        return res;
    }

    /** Waiting for the manager's answer: neither answered nor cancelled. */
    private static boolean open(Query q) {
        for (QItem i : q.items) if (i.answer != null) return false;
        return !q.cancelled;
    }

    private Object queries(Req r) {
        String car = car(r, r.need("carId")).id;
        QueriesResponse res = new QueriesResponse();
        res.setActive(new ArrayList<>()); res.setComplete(new ArrayList<>());
        for (Query q : reversed(r.a.queries)) {
            if (!q.car.equals(car)) continue;
            var x = res.new Query();
            x.setQueryId(q.id); x.setQueryDate(date(q.t)); x.setCancelable(open(q));
            x.setStatusName(open(q) ? "Ожидает ответа" : q.cancelled ? "Отменён" : "Обработан");
            x.setImageTypeId(open(q) ? 1 : q.cancelled ? 4 : 2);
            x.setItems(map(q.items, i -> {
                var y = res.new Item();
                y.setQueryId(q.id); y.setQuestion(i.q); y.setCount(1); y.setPartTypeId(1);
                y.setSuccess(i.answer != null);
                y.setColor(i.answer != null ? "DFF0D8" : q.cancelled ? "F2DEDE" : "F5F5F5");
                if (i.answer != null) {
                    Product p = product(i.answer);
                    y.setProductId(p.id); y.setPartNumber(p.n); y.setCatalogName(vendor(p.v).name);
                    y.setAnswer("Подходит: " + p.d);
                }
                return y;
            }));
            (open(q) ? res.getActive() : res.getComplete()).add(x);
        }
        return res;
    }

    private Object cancelQuery(Req r) {
        for (Query q : r.a.queries) {
            if (!q.id.equals(r.need("queryId"))) continue;
            if (!open(q)) throw fail("Запрос уже обработан или отменён");
            q.cancelled = true;
            return null; // an empty answer: CancelQueryTask takes it (a null response) as done and reloads the queries
        }
        throw fail("Запрос не найден");
    }
}
