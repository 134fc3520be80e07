// Replacement for the app's backend (it can't be had).
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /** A student account the server was seeded with (the plain credentials it checks logins against). */
    public static class Account {
        public long id;
        public String accountName;       // the login account, plain
        public String password;          // plain; the app sends it salted and hashed
        public String siteCode;          // the site (organisation) code, upper case
        public String nickName;
        public String accountFullName;
        public String orgName;
        public String mobile;
        public String duty;
        public String headPortrait;
        public boolean forbidden;        // answer of commonForbbidenAccount/byAccountId/get
        public long channelId;           // the account's live channel (room) id, 0 before one is set up
        public String channel;           // the room number shown to the user
        public Integer applyState;       // channel application: null none, 0 in review, 1 being set up, 2 approved, 3 refused
    }

    /** A live activity, with the field names the app's LiveBean / PublishBean.LiveInfo read. */
    public static class Live {
        public long id;
        public long accountId;
        public String channel;           // room number
        public long channelId;
        public String anchor;
        public String title;
        public String pullUrl;
        public String pushUrl;
        public String headPortrait;
        public String logoImage;         // cover URL
        public String startTime;         // epoch millis as text
        public String endTime;
        public int liveStatus;           // 0 not started, 1 going on, 2 over
        public int state;                // 2 cancelled, otherwise active
        public transient boolean scheduled;          // saved for later (true) or started at once
        public transient int likeCount;              // admire count (stream-live routes)
        public transient Set<Long> admirers = new HashSet<>();   // accounts that admired this live
        public transient int onlineNum;              // audience count (stream-live routes)
    }

    public final Map<Long, Account> accounts = new HashMap<>();       // by account id
    public final Map<String, Account> tokens = new HashMap<>();       // access_token -> signed-in account
    public final List<Live> lives = new ArrayList<>();                // every live ever saved, oldest first
    public long nextId = 1000;                                        // ids handed out for accounts, channels, lives
    public final List<VideoRoutes.Classify> classifies = new ArrayList<>();     // video channel classifies (picker tabs)
    public final List<VideoRoutes.Channel> videoChannels = new ArrayList<>();   // video channels, each in one classify
    public final List<VideoRoutes.Video> videos = new ArrayList<>();            // published videos, oldest first
    public final LiveRoutes.ChatBroker chat = new LiveRoutes.ChatBroker();      // live chat sessions and subscriptions

    public static final String SEED_ACCOUNT = "student";    // the account seeded at start: account / password / site code
    public static final String SEED_PASSWORD = "secret123";
    public static final String SEED_SITE = "WMY";
    public final Account seed;                                 // that account

    public BackendServer() {
        server.setDispatcher(this);
        seed = addAccount(SEED_ACCOUNT, SEED_PASSWORD, SEED_SITE);
        seed.nickName = "Student One";
        seed.accountFullName = "WMY Demo School";
        seed.orgName = "Media Club";
        seed.mobile = "5550100";
        seed.duty = "Presenter";
        LiveChannelRoutes.install(this);
        VideoRoutes.install(this);
        LiveRoutes.install(this);
        MediaRoutes.install(this);
    }

    /** The reviewer's side: approves the account's application and sets up its live channel (room). */
    public synchronized void approve(Account a) {
        a.applyState = 2;
        if (a.channelId == 0) {
            a.channelId = ++nextId;
            a.channel = String.valueOf(100000 + a.channelId);
        }
    }

    /** Seeds an account; the server checks logins against these plain credentials. */
    public synchronized Account addAccount(String accountName, String password, String siteCode) {
        Account a = new Account();
        a.id = ++nextId;
        a.accountName = accountName;
        a.password = password;
        a.siteCode = siteCode.toUpperCase();
        a.nickName = accountName;
        accounts.put(a.id, a);
        return a;
    }

    /** The signed-in account the request's Authorization header names, or null. */
    public synchronized Account account(RecordedRequest request) {
        String auth = request.getHeader("Authorization");
        if (auth == null) {
            return null;
        }
        int space = auth.lastIndexOf(' ');
        return tokens.get(space >= 0 ? auth.substring(space + 1) : auth);
    }

    /** A refused token: HTTP 401, which the app's observers turn into the token-invalid path. */
    public MockResponse unauthorized() {
        return new MockResponse().setResponseCode(401).setBody("{\"error\":\"invalid_token\"}");
    }

    /** The account's current live: the newest one neither cancelled nor over. */
    public synchronized Live currentLive(Account a) {
        for (int i = lives.size() - 1; i >= 0; i--) {
            Live l = lives.get(i);
            if (l.accountId == a.id && l.state != 2 && l.liveStatus != 2) {
                return l;
            }
        }
        return null;
    }

    public synchronized Live live(long id) {
        for (Live l : lives) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    public BackendServer start() throws IOException {
        server.start();
        System.setProperty("app.api.url", url());
        LiveRoutes.started(this);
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
