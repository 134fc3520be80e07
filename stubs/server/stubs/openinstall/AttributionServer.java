// Replacement for the OpenInstall attribution server (it can't be had).
package stubs.openinstall;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.StringCipher;
import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Replacement for the OpenInstall attribution server (it can't be had): a small working HTTP server on this
 * machine that answers the POSTs the SDK internals build (app.sync.device InitTask, InstallTask, UriWakeUpTask,
 * WakeUpTask and the session upload of SessionStatsHandler).
 * <p>
 * What it keeps: the install data recorded for this device (as the web page of a link would record it), whether
 * the app's reports are switched on, and the wake-up links it knows with their data. A request that carries a
 * wake-up link (the SDK's hidden link header) is answered with that link's data (404 for a link it does not
 * know); any other request with the config / install data. Answers are JSON objects under the SDK's hidden keys,
 * which evaluate to "" (so one value serves as channel, data and flags: a string keeps the flags on, {@code false}
 * switches them off).
 * <p>
 * The SDK is pointed here by the system property app.openinstall.url, a URL pattern over (prefix, app key, link).
 */
public class AttributionServer extends Dispatcher {
    public static final String PROPERTY = "app.openinstall.url";
    public static final String KEY = StringCipher.decrypt("");   // the SDK's hidden JSON key / header / parameter name

    /** One request as it arrived. */
    public static class Received {
        public String path;
        public String link;     // the wake-up link it carried, or null
        public String body;     // the form body (the SDK's parameters)
    }

    public final MockWebServer server = new MockWebServer();
    public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    public final Map<String, String> links = new ConcurrentHashMap<>();   // wake-up link -> its data
    public volatile String installData = "";      // data recorded for this device's install
    public volatile boolean reportsEnabled = true;
    public volatile int failCode;                 // non-zero: every request fails with this HTTP code
    public volatile long delayMillis;             // answer this late

    public AttributionServer() {
        server.setDispatcher(this);
    }

    public AttributionServer start() throws IOException {
        server.start();
        System.setProperty(PROPERTY, server.url("/").toString() + "%2$s/%3$s");
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty(PROPERTY);
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        if (delayMillis > 0) {
            Thread.sleep(delayMillis);
        }
        Received r = new Received();
        r.path = request.getPath();
        r.link = link(request.getHeaders());
        r.body = request.getBody().readUtf8();
        received.add(r);

        if (failCode != 0) {
            return new MockResponse().setResponseCode(failCode);
        }
        JsonObject answer = new JsonObject();
        if (r.link != null) {
            String data = links.get(r.link);
            if (data == null) {
                return new MockResponse().setResponseCode(404);
            }
            answer.addProperty(KEY, data);
        } else if (reportsEnabled) {
            answer.addProperty(KEY, installData);
        } else {
            answer.addProperty(KEY, false);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }

    /** Requests that carried a wake-up link. */
    public int countWithLink() {
        int n = 0;
        synchronized (received) {
            for (Received r : received) {
                n += r.link != null ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * The value of the header named {@link #KEY}. That name is empty, so the header line arrives as ": value" and
     * the lenient parser splits it at the value's own first colon: join the pieces again.
     */
    public static String link(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            if (name.equals(KEY) || name.startsWith(":")) {
                String line = name.isEmpty() ? headers.value(i) : name.substring(1) + ":" + headers.value(i);
                return line.trim();
            }
        }
        return null;
    }
}
