/*
 * Persists session cookies as one JSON string under the "cookies" key of a private
 * shared-preferences file. The constructor takes preferences from the context, cast to Activity,
 * or from the service when the context is null. setCookies serialises the list with Gson.
 * getCookies parses the string back into BasicClientCookie objects wrapped in an ExistCookies
 * list. clearCookies stores null, which removes the key, so a later getCookies returns null.
 */
package com.belvifen.exist.other;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvifen.exist.net.NetConstants;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.impl.cookie.BasicClientCookie;

public class CookiesPreferences implements NetConstants {
    private Activity activity;

    public SharedPreferences preferences;

    public CookiesPreferences(Context context, Service service) {
        if (context != null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            activity = (Activity) context;
            preferences = activity.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        } else {
            preferences = service.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        }
    }

    public void setCookies(ExistCookies cookies) {
        Gson gson = new Gson();
        String jsonCookiesString = gson.toJson(cookies);

        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("cookies", jsonCookiesString);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        ed.commit();
    }

    public ExistCookies getCookies() {
        ExistCookies existCookies = null;
        // A missing key yields null, and getCookies then returns null rather than an empty list.
        String jsonCookiesString = preferences.getString("cookies", null);

        if (jsonCookiesString != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<BasicClientCookie>>() {
            }.getType();
            ArrayList<BasicClientCookie> cookiesList = gson.fromJson(jsonCookiesString, type);
            // Sized to the parsed list and filled by index, keeping each cookie in its stored
            // order.
            existCookies = new ExistCookies(cookiesList.size());
            for (int i = 0; i < cookiesList.size(); i++) {
                BasicClientCookie basicClientCookie = cookiesList.get(i);
                existCookies.add(i, basicClientCookie);
            }
        }

        return existCookies;
    }

    public void clearCookies() {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("cookies", null);
        ed.commit();
    }

    /**
     * A non-static inner class, so each instance needs an enclosing CookiesPreferences; its three
     * constructors mirror ArrayList's.
     */
    public class ExistCookies extends ArrayList<BasicClientCookie> implements Serializable {

        public ExistCookies(int initialCapacity) {
            super(initialCapacity);
        }

        public ExistCookies() {
            super();
        }

        public ExistCookies(Collection<? extends BasicClientCookie> collection) {
            super(collection);
        }
    }
}
