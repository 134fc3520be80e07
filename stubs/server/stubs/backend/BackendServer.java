package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Replacement for the app's backend (it can't be had): a small working HTTP server on this machine that answers
 * the endpoints of app.network.api.ApiService in the envelope the app reads (ResponseBean code/data/subMsg).
 * The app's success code is a hidden value that evaluates to "", so success answers carry code "".
 * Each area registers its endpoints with {@link #route}; the app is pointed here by the system property app.api.url.
 */
public class BackendServer extends Dispatcher {
    public static final String SUCCESS = "";
    public static final String FAILURE = "1";

    public interface Route {
        MockResponse handle(RecordedRequest request) throws Exception;
    }

    public final Gson gson = new Gson();
    public final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();

    public BackendServer() {
        server.setDispatcher(this);
    }

    public BackendServer start() throws IOException {
        server.start();
        System.setProperty("app.api.url", url());
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public String url() {
        return server.url("/").toString();
    }

    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        Route route = routes.get(request.getMethod() + " " + url.encodedPath());
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return route.handle(request);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** A JSON body as the app sent it. */
    public JsonObject body(RecordedRequest request) {
        JsonObject body = gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
        return body != null ? body : new JsonObject();
    }

    public MockResponse json(Object value) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value));
    }

    public MockResponse ok(Object data) {
        Map<String, Object> envelope = new HashMap<>();
        envelope.put("code", SUCCESS);
        envelope.put("data", data);
        return json(envelope);
    }

    public MockResponse fail(String subMsg) {
        Map<String, Object> envelope = new HashMap<>();
        envelope.put("code", FAILURE);
        envelope.put("subMsg", subMsg);
        return json(envelope);
    }
}
