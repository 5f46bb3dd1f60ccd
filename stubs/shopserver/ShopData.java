/*
 * Stand-in for the shop's server (see ShopServer): its state, read from shop-data.json beside this
 * class on the class path, and changed by the requests while the server runs.
 */
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopData {
    List<Account> accounts;
    List<Vendor> vendors;
    List<Product> parts;
    String[][] partGroups;
    List<Named> carTypes, payments;
    int minYear;
    String vinPattern;
    List<Maker> producers;
    List<Group> tecdoc;
    List<Office> offices;
    List<Integer> domains;
    List<News> news;
    List<Country> countries;
    List<Notif> notifications;
    List<Delivery> deliveries;
    List<VinName> vinNames;

    transient Map<String, Product> productById = new HashMap<>();
    transient Map<String, Offer> offerById = new HashMap<>();
    transient Map<Integer, Trim> trimById = new HashMap<>();

    static class Named { int id; String name; }
    static class Account {
        String login, password, userId, name, email, phone, address, priceLevel;
        int office, domain;
        double balance;
        Integer delivery, money;
        List<Car> cars = new ArrayList<>();
        List<Note> notepad = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Query> queries = new ArrayList<>();
        List<Hit> searches = new ArrayList<>();
        List<Line> basket = new ArrayList<>();
        Map<String, List<Integer>> notify = new HashMap<>();
        transient String md5;
    }
    static class Car { String id, vin, year; int type, engine; }
    static class Note { String id, car, product, number, desc, comments, date; int catalog, count; long t; }
    static class Order { String id, date, car, comments; boolean done; List<Line> items = new ArrayList<>(); long t; }
    /** A basket line, or an order line (then without id). */
    static class Line { int id; String offer; int count; }
    static class Query { String id, car, date; boolean cancelled; List<QItem> items = new ArrayList<>(); long t; }
    static class QItem { String q, answer; }
    static class Hit { String p, date; long t; }
    static class Vendor { int id; String name, country, d; }
    static class Product {
        String id, n, d, g, toc;
        int v, to, photos;
        List<String> a = new ArrayList<>();
        List<Integer> fits = new ArrayList<>();
        List<double[]> o = new ArrayList<>();
        Map<String, String> params = new LinkedHashMap<>();
        transient List<Offer> offers = new ArrayList<>();
    }
    /** An offer of a product: price, stock, delivery days and the office it comes to. */
    static class Offer { String id; Product p; double price; int stock, days, office; }
    static class Maker { String id, name; int type; List<Series> models = new ArrayList<>(); }
    static class Series { int id, from, to; String name; List<Trim> types = new ArrayList<>(); }
    static class Trim {
        int id, from, to;
        String name, drive, fuel, trans, litres;
        List<Motor> engines = new ArrayList<>();
        transient Maker maker;
        transient Series series;
    }
    static class Motor { int id, hp; String name; }
    static class Group { String id, name; List<Group> nodes; }
    static class Office { int id, region; String addr, city, hours; double lat, lng; List<String> phones; Manager manager; }
    static class Manager { String name, phone, email, hours; }
    static class News { int id, domain; String date, title, text; }
    static class Country { int id, domain; String name; List<Region> regions = new ArrayList<>(); }
    static class Region { int id; String name; List<String> cities = new ArrayList<>(); }
    static class Notif { String id, name; List<Integer> send, def; }
    static class Delivery { int id, price; String name, d; }
    static class VinName { String id, name, group; int list; List<String> v = new ArrayList<>(); }

    static ShopData load() {
        ShopData d = new Gson().fromJson(new InputStreamReader(
                ShopData.class.getResourceAsStream("shop-data.json"), StandardCharsets.UTF_8), ShopData.class);
        for (Product p : d.parts) {
            d.productById.put(p.id, p);
            for (double[] o : p.o) {
                Offer x = new Offer();
                x.id = p.id + "-" + (p.offers.size() + 1);
                x.p = p;
                x.price = o[0];
                x.stock = (int) o[1];
                x.days = (int) o[2];
                x.office = (int) o[3];
                p.offers.add(x);
                d.offerById.put(x.id, x);
            }
        }
        // analogs go both ways
        for (Product p : d.parts) {
            for (String a : p.a) {
                List<String> back = d.productById.get(a).a;
                if (!back.contains(p.id)) back.add(p.id);
            }
        }
        for (Maker m : d.producers) {
            for (Series s : m.models) {
                for (Trim t : s.types) {
                    t.maker = m;
                    t.series = s;
                    d.trimById.put(t.id, t);
                }
            }
        }
        for (Account a : d.accounts) d.init(a);
        return d;
    }

    void init(Account a) {
        a.md5 = md5(a.password);
        for (Note n : a.notepad) {
            n.t = ms(n.date);
            Product p = productById.get(n.product);
            if (p != null && n.number == null) {
                n.number = p.n;
                n.desc = p.d;
                n.catalog = p.v;
            }
        }
        for (Order o : a.orders) o.t = ms(o.date);
        for (Query q : a.queries) q.t = ms(q.date);
        for (Hit h : a.searches) h.t = ms(h.date);
    }

    static long ms(String day) {
        return LocalDate.parse(day).atTime(12, 0).toInstant(ZoneOffset.ofHours(3)).toEpochMilli();
    }

    static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
