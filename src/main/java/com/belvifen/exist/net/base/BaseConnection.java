/*
 * Wraps ServerConnection with a replaceable parameter set and converts cookies between the app's
 * stored ExistCookies and the connection's cookie list. A caller builds it with stored cookies,
 * opens it through the inherited open, then calls request to send the current params to a path and
 * get back a response of the given class. getCookies copies the connection's cookies back into a
 * new ExistCookies.
 */
package com.belvifen.exist.net.base;

import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.other.CookiesPreferences;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;
import com.evtato.android.commons.net.ServerConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.jetbrains.annotations.NotNull;

public class BaseConnection<T extends BaseResponse> extends ServerConnection implements NetConstants {
    /**
     * Public and swapped out whole by setParams, so setParam always writes into whichever instance
     * is current at that moment.
     */
    public DefaultParams params = new DefaultParams();

    public BaseConnection() {
    }

    public BaseConnection(CookiesPreferences.ExistCookies cookies) {
        setCookies(cookies);
    }

    /**
     * Only the runtime class of response is passed on, so the argument selects the result type and
     * the value comes back from sendRequest.
     */
    public BaseResponse sendRequest(String path, BaseResponse response) throws NetworkException {
        return sendRequest(params, path, response.getClass());
    }

    /**
     * Sends this connection's params to path and reads the answer into the class of response.
     */
    @SuppressWarnings("unchecked")
    public T request(String path, T response) throws NetworkException {
        return (T) sendRequest(path, response);
    }

    /**
     * Sends rawString as the body (POST_RAW) to path and reads the answer into the class of
     * response.
     */
    @SuppressWarnings("unchecked")
    public T request(RawString rawString, String path, T response) throws NetworkException {
        return (T) sendRequest(rawString, path, response.getClass());
    }

    public void setParam(@NotNull String key, @NotNull String value) {
        params.set(key, value);
    }

    /**
     * Each cookie is cast to BasicClientCookie, so a connection holding any other Cookie
     * implementation throws ClassCastException here. The result is an inner ExistCookies bound to
     * pref.
     */
    public CookiesPreferences.ExistCookies getCookies(CookiesPreferences pref) {
        CookiesPreferences.ExistCookies cookies = pref.new ExistCookies();

        List<Cookie> cookieList = super.getCookies();

        for (int i = 0; i < cookieList.size(); ++i) {
            BasicClientCookie cookie = (BasicClientCookie) cookieList.get(i);
            cookies.add(cookie);
        }

        return cookies;
    }

    /**
     * A null cookies argument hands null to the superclass rather than an empty list, while a
     * non-null one is copied element by element in order.
     */
    public void setCookies(CookiesPreferences.ExistCookies cookies) {
        List<Cookie> cookieList = null;
        if (cookies != null) {
            cookieList = new ArrayList<>();

            for (int i = 0; i < cookies.size(); ++i) {
                Cookie cookie = cookies.get(i);
                cookieList.add(cookie);
            }
        }

        super.setCookies(cookieList);
    }

    /**
     * The cast means any Params that is not a DefaultParams throws ClassCastException.
     */
    public void setParams(Params params) {
        this.params = (DefaultParams) params;
    }
}
