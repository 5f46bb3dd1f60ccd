package com.evtato.android.commons.net;

import android.net.http.AndroidHttpClient;

import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Application's single point for the network activities that use HTTP protocol.
 * It is implemented as abstract connection to the abstract server, that can be
 * configured for the given host and the method that should be used (GET, POST
 * and POST_RAW are supported) to communicate to the application server.
 * The response is read to the response instance by the configured
 * <code>ResponseReader</code>. Since ServerConnection holds apache
 * DefaultHttpClient for communication with server, it can't be concurrently
 * used for multi-threaded communication.
 */
public class ServerConnection {

    /**
     * Milliseconds; used as both the connect timeout and the socket read timeout.
     */
    public static final int DEFAULT_TIMEOUT = 8000;

    /**
     * Http client, actually used for communication to the server
     */
    private HttpClient mHttpClient;

    /**
     * Http cookies of active session. May only exist after successful response
     */
    private List<Cookie> cookies;

    /**
     * Server host to communicate with
     */
    private @NotNull String host;

    /**
     * Method to use for communication : GET, POST and POST_RAW
     * methods are allowed
     */
    private @NotNull String method;

    /**
     * This flag determines is it possible to use https scheme for sending requests.
     * By default it is false.
     */
    private boolean useSSL;

    /**
     * Reader - active strategy of reading response from the received InputStream
     */
    private @NotNull ResponseReader reader;

    /**
     * open must be called before any request; until then reader, host and method are null.
     */
    public ServerConnection() {
        super();
    }

    /**
     * Prepares server connection for communication
     *
     * @param reader - Response reader, that should be used for the response read
     * @param host   - Server host to sent message to
     * @param method - Method, that should be used (GET, POST or POST_RAW)
     */
    public void open(@NotNull ResponseReader reader,
                     @NotNull String host,
                     @NotNull String method) throws NetworkException {
        this.reader = reader;
        this.host = host;
        this.method = method;
        // Where the system property api.url (such as http://localhost:8089) is set, its scheme,
        // host and port replace those of the caller.
        String apiUrl = System.getProperty("api.url");
        if (apiUrl != null && !apiUrl.isEmpty()) {
            URI uri = URI.create(apiUrl);
            this.host = uri.getRawAuthority();
            this.useSSL = "https".equals(uri.getScheme());
        }
    }

    /**
     * Prepares server connection for communication
     *
     * @param reader - Response reader, that should be used for the response read
     * @param host   - Server host to sent message to
     * @param method - Method, that should be used (GET, POST or POST_RAW)
     * @param useSSL - if true https scheme is used for sending requests, otherwise http
     */
    public void open(@NotNull ResponseReader reader,
                     @NotNull String host,
                     @NotNull String method,
                     boolean useSSL) throws NetworkException {
        // The three-argument open leaves useSSL at its previous value unless api.url is set; it
        // runs last so that api.url wins.
        this.useSSL = useSSL;
        open(reader, host, method);
    }

    /**
     * Sends the request to the configured Server using method and path given
     * and reads Response with predefined reader
     *
     * @param params        request parameters (GET or POST)
     * @param path          to connect to (i.e. api/usersmanager)
     * @param responseClass class of the response, that should be returned as answer
     * @param <T>           Type of the response to be used as answer from server
     * @return Response object from server
     */
    @SuppressWarnings({"unchecked"})
    protected final <T extends AbstractResponse> T sendRequest(@Nullable Params params,
                                                               @NotNull String path,
                                                               Class<T> responseClass)
            throws NetworkException {
        validateParams(params, path, responseClass);
        // The logged URL shows parameter values unencoded, for GET and POST alike.
        AppLog.d("NET", url(path, params));

        HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(httpParams, 5);

        HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_TIMEOUT);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory sslSocFactory = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", sslSocFactory, 443));
        ClientConnectionManager cm = new
                ThreadSafeClientConnManager(httpParams, schemeRegistry);

        // The client is built only on the first call. Later calls keep the connection manager and
        // settings of that first call.
        if (mHttpClient == null) {
            mHttpClient = new DefaultHttpClient(cm, httpParams);
        }

        // A fresh store is created for each request and seeded with the cookies saved from the
        // last successful response, so the session carries over between calls.
        CookieStore cookieStore = new BasicCookieStore();

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieStore.addCookie(cookies.get(i));
            }
        }

        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        // For GET, params go into the query string; for POST, they become a form body.
        HttpRequestBase request = createMethod(path, null);
        fillParams(params, request);

        // Headers are applied after the params, so a subclass sees the final URI.
        fillHeaders(path, request);
        try {
            HttpResponse response = mHttpClient.execute(request, localContext);

            int code = response.getStatusLine().getStatusCode();
            // A non-200 body is still read into the response class, and onException always throws,
            // so the code below runs only for 200. A body that cannot be read leaves the response
            // null; the exception still carries the status code.
            if (code != 200) {
                InputStream is = response.getEntity().getContent();
                T res = null;
                try {
                    res = (T) reader.read(is, responseClass);
                } catch (ResponseErrorException | IOException e) {
                    // not a response body: the status code alone is passed on
                }

                onException("Incorrect status code " + code + " for url " + request.getURI(),
                        code, res);
            }

            // Cookies are saved only after a 200 response, and they replace the stored list.
            if (localContext != null) {
                cookieStore = (CookieStore) localContext.getAttribute(ClientContext.COOKIE_STORE);
                if (cookieStore != null) {
                    setCookies(cookieStore.getCookies());
                }
            }

            InputStream is = response.getEntity().getContent();
            return (T) reader.read(is, responseClass);
        } catch (NetworkException e) {
            throw e;
        } catch (IOException e) {
            onException(e);
        } catch (ResponseErrorException e) {
            onException(e);
        }
        // Reached only if an overriding onException returns without throwing; the caller then gets
        // null.
        return null;
    }

    /**
     * Sends the request to the configured Server using method and path given
     * and reads Response with predefined reader
     *
     * @param rawString             Raw JSON Data (POST_RAW)
     * @param path                  to connect to (i.e. api/usersmanager)
     * @param expectedResponseClass class of the response, that should be returned as answer
     * @return Response object from server
     */
    @SuppressWarnings({"unchecked"})
    protected final <T extends AbstractResponse> T sendRequest(@Nullable RawString rawString,
                                                               @NotNull String path,
                                                               Class<T> expectedResponseClass)
            throws NetworkException {

        // rawString is dereferenced here, so it must be non-null.
        AppLog.d("NET", url(path, null) + "; " + rawString.getString());

        HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(httpParams, 5);

        HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_TIMEOUT);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory sslSocFactory = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", sslSocFactory, 443));
        ClientConnectionManager cm = new
                ThreadSafeClientConnManager(httpParams, schemeRegistry);

        if (mHttpClient == null) {
            mHttpClient = new DefaultHttpClient(cm, httpParams);
        }

        CookieStore cookieStore = new BasicCookieStore();

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieStore.addCookie(cookies.get(i));
            }
        }

        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        // No Params are applied. Only POST_RAW attaches the raw string as the body; GET and POST
        // ignore it.
        HttpRequestBase request = createMethod(path, rawString);
        fillHeaders(path, request);
        try {
            HttpResponse response = mHttpClient.execute(request, localContext);

            int code = response.getStatusLine().getStatusCode();
            if (code != 200) {
                InputStream is = response.getEntity().getContent();
                T res = null;
                try {
                    res = (T) reader.read(is, expectedResponseClass);
                } catch (ResponseErrorException | IOException e) {
                    // not a response body: the status code alone is passed on
                }

                onException("Incorrect status code " + code + " for url " + request.getURI(),
                        code, res);
            }

            // Cookies are saved only after a 200 response, and they replace the stored list.
            if (localContext != null) {
                cookieStore = (CookieStore) localContext.getAttribute(ClientContext.COOKIE_STORE);
                if (cookieStore != null) {
                    setCookies(cookieStore.getCookies());
                }
            }

            InputStream is = response.getEntity().getContent();
            return (T) reader.read(is, expectedResponseClass);
        } catch (NetworkException e) {
            // This catch must stay ahead of the IOException catch, for the same reason as in the
            // Params overload.
            throw e;
        } catch (IOException e) {
            onException(e);
        } catch (ResponseErrorException e) {
            onException(e);
        }
        return null;
    }

    /**
     * Method occurs every time while any exception occur
     *
     * @param e Exception occured
     */
    protected void onException(Exception e) throws NetworkException {
        // Only the message is kept; the cause is dropped and the status stays -1.
        throw new NetworkException(e.getMessage());
    }

    /**
     * Method occurs every time a response with unexpected status code is received
     */
    protected void onException(String message, int code, AbstractResponse response)
            throws NetworkException {
        // 400 and 401 get their own subclasses so callers can catch them separately. Every branch
        // throws.
        switch (code) {
            case 400:
                Network400Exception badRequest = new Network400Exception(message, response);
                badRequest.setStatusCode(code);
                throw badRequest;

            case 401:
                Network401Exception unauthorized = new Network401Exception(message, response);
                unauthorized.setStatusCode(code);
                throw unauthorized;

            default:
                NetworkException failure = new NetworkException(message, response);
                failure.setStatusCode(code);
                throw failure;

        }
    }

    @NotNull
    protected ResponseReader getReader() {
        return reader;
    }

    public void setReader(@NotNull ResponseReader reader) {
        this.reader = reader;
    }

    /**
     * Apply headers for given path request
     *
     * @param path the path to execute
     */
    protected void fillHeaders(@NotNull String path, @NotNull HttpRequestBase request) {

    }

    /**
     * Creates the request for the configured method
     */
    @NotNull
    protected HttpRequestBase createMethod(String path, RawString rawString) {
        String scheme = getScheme();
        String url = scheme + "://" + host + path;

        if ("GET".equals(method)) {
            return new HttpGet(url);
        } else if ("POST".equals(method)) {
            // POST variants build the URI through getURI, which quotes illegal path characters;
            // GET does not.
            return new HttpPost(getURI(path));
        } else if ("POST_RAW".equals(method)) {
            return httpPostRaw(getURI(path), rawString);
        } else {
            // Any other value is rejected, including lower-case "get", because the comparison is
            // case-sensitive.
            throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private String getScheme() {
        return useSSL ? "https" : "http";
    }

    private HttpRequestBase httpPostRaw(URI uri, RawString rawString) {

        HttpPost httpPost = new HttpPost(uri);

        StringEntity se = null;
        try {
            // The body is sent as UTF-8 with a JSON content type.
            se = new StringEntity(rawString.getString(), "UTF8");
            se.setContentType("application/json");
            httpPost.setEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return httpPost;
    }

    public URI getURI(String path) {
        String scheme = getScheme();
        try {
            // host is passed as the authority, so it may carry a port such as "h:8080". path must
            // be empty or begin with "/".
            URI uri = new URI(scheme, host, path, null, null);
            // hosts the URI parser rejects are set directly on the field
            if (uri.getHost() == null) {
                Field hostField = URI.class.getDeclaredField("host");
                hostField.setAccessible(true);
                hostField.set(uri, host);
            }
            return uri;
        } catch (Exception e) {
            throw new RuntimeException("FAILED to create post request", e);
        }
    }

    /**
     * Fills the request with parameters from Params instance
     *
     * @param paramObj - Instance from Params(or its subclasses) with
     *                 fields filled to be serialized
     * @param request  to be filled with serialized params
     * @throws NetworkException if IO exception occurs
     */
    private void fillParams(@Nullable Params paramObj, @NotNull HttpRequestBase request) throws NetworkException {
        // Dispatches on the type of the created request, not on the method string.
        if (request instanceof HttpGet) {
            fillGet(paramObj, (HttpGet) request);
        } else if (request instanceof HttpPost) {
            fillPost(paramObj, (HttpPost) request);
        } else {
            throw new UnsupportedOperationException("Method not supported");
        }
    }

    /**
     * Fills the GET request with parameters from Params instance
     *
     * @param paramObj - Instance from Params(or its subclasses) with
     *                 fields filled to be serialized
     * @param request  to be filled with serialized params
     * @throws NetworkException if URI Exception or Encoding Exception
     *                          occurs
     */
    private void fillGet(@Nullable Params paramObj, HttpGet request) throws NetworkException {
        // Null params leave the URI untouched.
        if (paramObj != null) {
            StringBuilder query = new StringBuilder();
            Map<String, String> map = paramObj.asMap();
            // Every pair is followed by "&", and only values are encoded, not keys. For example,
            // {a=1} gives "?a=1&", and an empty map gives "?".
            query.append("?");
            try {
                for (Map.Entry<String, String> ent : map.entrySet()) {
                    String encoded = URLEncoder.encode(ent.getValue(), "UTF-8");
                    query.append(ent.getKey()).append("=").append(encoded);
                    query.append("&");
                }

                String requestString = request.getURI().toString();
                requestString += query.toString();
                // The query is appended to the full URI string, so the URI must not already
                // contain a query.
                request.setURI(new URI(requestString));
            } catch (URISyntaxException e) {
                throw new NetworkException("Failed to fill params, " + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                throw new NetworkException("Failed to fill params, " + e.getMessage());
            }
        }
    }

    /**
     * Fills the POST request with parameters from Params instance
     *
     * @param paramObj - Instance from Params(or its subclasses) with
     *                 fields filled to be serialized
     * @param request  to be filled with serialized params
     * @throws NetworkException if Encoding exception occurs
     */
    private void fillPost(@Nullable Params paramObj, HttpPost request) throws NetworkException {
        if (paramObj != null) {
            Map<String, String> params = paramObj.asMap();
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> ent : params.entrySet()) {
                data.add(new BasicNameValuePair(ent.getKey(), ent.getValue()));
            }
            try {
                // Keys and values are form-encoded with the charset from encoding(), which
                // subclasses may override.
                request.setEntity(new UrlEncodedFormEntity(data, encoding()));
            } catch (UnsupportedEncodingException e) {
                throw new NetworkException("Failed to encode data, " + e.getMessage());
            }
        }
    }

    /**
     * Provides encoding that should be used for the requests
     *
     * @return Encoding name (UTF-8 by default)
     */
    @NotNull
    protected String encoding() {
        return "UTF-8";
    }

    /**
     * Performs parameter validation for the send request
     *
     * @param params        request parameters (GET or POST)
     * @param path          to connect to (i.e. api/usersmanager)
     * @param responseClass class of the response, that should be returned as answer
     * @param <T>           Type of the response to be used as answer from server
     */
    protected <T extends AbstractResponse> void validateParams(@Nullable Params params,
                                                               @NotNull String path,
                                                               @NotNull Class<T> responseClass) {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs at garbage collection and closes the client only when it is an AndroidHttpClient.
        if (mHttpClient instanceof AndroidHttpClient) {
            ((AndroidHttpClient) mHttpClient).close();
        }
    }

    public List<Cookie> getCookies() {
        return cookies;
    }

    public void setCookies(List<Cookie> cookies) {
        this.cookies = cookies;
    }

    public String url(String path, Params params) {
        // Builds a URL for logging only. Values are not encoded, and pairs are joined without a
        // trailing "&", so {a=1,b=2} gives "?a=1&b=2".
        int counter = 0;
        String url;
        String args = "";
        if (params != null) {
            Map<String, String> postParams = params.asMap();
            for (Map.Entry ent : postParams.entrySet()) {
                if (counter++ == 0) {
                    args += "?";
                } else {
                    args += "&";
                }
                args += ent.getKey() + "=" + ent.getValue();
            }
            url = getScheme() + "://" + host + path;
            url += args;
            return url;

        } else {
            url = getScheme() + "://" + host + path;
        }
        return url;
    }
}
