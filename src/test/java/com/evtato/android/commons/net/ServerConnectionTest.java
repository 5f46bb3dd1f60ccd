/*
 * Runs a local HTTP server on a free port that answers each request with JSON echoing its method,
 * raw query, body, Content-Type and Cookie. A path /status/N makes it answer with code N and an
 * error Message, and /login sets a session cookie. Each test opens a fresh Connection, parsed with
 * Gson, against that server. The tests check how params travel for GET, POST and POST_RAW, that a
 * cookie from one answer goes with the next request, and which NetworkException type each error
 * status gives.
 */
package com.evtato.android.commons.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evtato.android.commons.auth.DefaultParams;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerConnectionTest {

    /** The answer of the test server: what it was sent, and a Message where the test asks for one. */
    public static class Echo implements AbstractResponse {
        /**
         * Capitalised so that Gson writes and reads JSON keys of the same names on both sides of
         * the test.
         */
        String Method, Query, Body, ContentType, Cookie, Message;

        public boolean isSuccess() {
            return Message == null;
        }

        public String getErrorMessage() {
            return Message;
        }
    }

    static class GsonReader implements ResponseReader<AbstractResponse> {
        public AbstractResponse read(InputStream is, Class<? extends AbstractResponse> cls) {
            return new Gson().fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), cls);
        }
    }

    /**
     * Opens up sendRequest so tests can send DefaultParams or a RawString body and get the answer
     * parsed as Echo.
     */
    static class Connection extends ServerConnection {
        Echo get(String path, DefaultParams params) throws NetworkException {
            return sendRequest(params, path, Echo.class);
        }

        Echo raw(String path, Object body) throws NetworkException {
            return sendRequest(new RawString(body), path, Echo.class);
        }
    }

    private HttpServer server;
    private String host;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into host; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Echo echo = new Echo();
        echo.Method = exchange.getRequestMethod();
        // The raw query keeps its encoding, so tests compare it as sent, such as OC+90.
        echo.Query = exchange.getRequestURI().getRawQuery();
        echo.Body = body.toString(StandardCharsets.UTF_8);
        echo.ContentType = exchange.getRequestHeaders().getFirst("Content-Type");
        echo.Cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String path = exchange.getRequestURI().getPath();
        // For /status/401, substring(8) gives "401", so the server answers with that code; any
        // other path gets 200.
        int code = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
        if (code != 200) {
            echo.Message = "refused " + code;
        }
        if (path.equals("/login")) {
            // Path=/ lets the cookie go with requests to other paths, such as /next.
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
        }
        byte[] bytes = new Gson().toJson(echo).getBytes(StandardCharsets.UTF_8);
        // The headers, with the body's byte length, must go out before the body is written.
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Connection open(String method) throws NetworkException {
        Connection connection = new Connection();
        connection.open(new GsonReader(), host, method, false);
        return connection;
    }

    @Test
    public void getSendsParamsInQueryAndPostAsForm() throws Exception {
        DefaultParams params = new DefaultParams();
        params.set("number", "OC 90");
        params.set("page", "1");

        Echo get = open("GET").get("/get", params);
        assertEquals("GET", get.Method);
        // The space in OC 90 is form-encoded as +, and the GET query keeps a trailing & that the
        // POST body below lacks.
        assertEquals("number=OC+90&page=1&", get.Query);

        Echo post = open("POST").get("/post", params);
        assertEquals("POST", post.Method);
        assertEquals("number=OC+90&page=1", post.Body);
        assertTrue(post.ContentType.startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void postRawSendsJsonBody() throws Exception {
        DefaultParams body = new DefaultParams();
        body.set("login", "Иван");
        // POST_RAW reaches the server as a POST whose body is the map as JSON, with the non-ASCII
        // text left unescaped in UTF-8.
        Echo echo = open("POST_RAW").raw("/raw", body.asMap());
        assertEquals("POST", echo.Method);
        assertEquals("{\"login\":\"Иван\"}", echo.Body);
        assertEquals("application/json", echo.ContentType);
    }

    @Test
    public void cookiesOfOneAnswerGoWithTheNextRequest() throws Exception {
        Connection connection = open("GET");
        // The first request has no cookie; the answer to /login sets session=abc, which the
        // connection keeps and sends with the next request.
        assertEquals(null, connection.get("/login", null).Cookie);
        assertEquals("session", connection.getCookies().get(0).getName());
        assertEquals("session=abc", connection.get("/next", null).Cookie);
    }

    @Test
    public void statusCodesAreThrownWithTheirTypes() throws Exception {
        assertThrown(400, Network400Exception.class);
        assertThrown(401, Network401Exception.class);
        // 500 has no type of its own, so the test expects exactly NetworkException, since getClass
        // is compared.
        assertThrown(500, NetworkException.class);
    }

    private void assertThrown(int code, Class<?> type) throws NetworkException {
        try {
            open("GET").get("/status/" + code, null);
            // fail throws an AssertionError, not a NetworkException, so the catch below does not
            // swallow it.
            fail("no exception for " + code);
        } catch (NetworkException e) {
            assertEquals(type, e.getClass());
            assertEquals(code, e.getStatusCode());
            // The exception carries the parsed Echo of the error answer, whose Message the server
            // set.
            assertEquals("refused " + code, e.getResponse().getErrorMessage());
        }
    }
}
