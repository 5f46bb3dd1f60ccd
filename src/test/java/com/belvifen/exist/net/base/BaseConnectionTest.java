/*
 * Runs BaseConnection against a local HttpServer that records each request as method, URI and
 * body. The server answers every path with the same one-producer JSON array. The api.url property
 * set before each test must route requests to this server, whatever host open is given. A GET with
 * a parameter and a POST_RAW with a raw body are sent, and their recorded forms are compared in
 * order.
 */
package com.belvifen.exist.net.base;

import static org.junit.Assert.assertEquals;

import com.belvifen.exist.net.producers.ProducersReader;
import com.belvifen.exist.net.producers.ProducersResponse;
import com.evtato.android.commons.net.RawString;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseConnectionTest {

    private HttpServer server;
    /**
     * Filled by answer in arrival order, so index 0 is the GET and index 1 the POST.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system pick a free port, which api.url then carries.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path, so both endpoints get the same answer.
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.url");
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // An empty body still leaves a trailing space after the URI.
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        byte[] bytes = "[{\"Name\":\"Audi\",\"ProducerId\":\"5\"}]".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void apiUrlTakesTheRequestsOfTheTasksHost() throws Exception {
        // as ProducersTask does it, against the https host it names
        BaseConnection<ProducersResponse> connection = new BaseConnection<>(null);
        connection.setParam("carType", "1");
        // The named host is not contacted; the request goes to the api.url address.
        connection.open(new ProducersReader(), "api.autoparts.example", "GET", true);
        ProducersResponse response = connection.request("/Mobile/v210/Car.svc/json/GetProducers", new ProducersResponse());
        assertEquals("Audi", response.getProducers().get(0).getName());

        // POST_RAW builds its address another way
        connection = new BaseConnection<>(null);
        connection.open(new ProducersReader(), "api.autoparts.example", "POST_RAW", true);
        // The RawString is sent as the request body as it is.
        connection.request(new RawString("{\"id\":1}"), "/Mobile/v210/Notepad.svc/json/Remove", new ProducersResponse());

        // The parameter goes into the query with a trailing '&', and the GET has an empty body.
        assertEquals("GET /Mobile/v210/Car.svc/json/GetProducers?carType=1& ", requests.get(0));
        // POST_RAW puts nothing in the query; the raw JSON is the whole body.
        assertEquals("POST /Mobile/v210/Notepad.svc/json/Remove {\"id\":1}", requests.get(1));
    }
}
