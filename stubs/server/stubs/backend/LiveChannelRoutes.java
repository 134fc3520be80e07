// Replacement of the app's backend (part of BackendServer): sign-in, live channel, application and live routes.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Part of the backend replacement (stubs.backend.BackendServer): sign-in, the student's live channel and its
 * application, and saving / editing / cancelling lives.
 * Body fields are read under the names below; the app writes its body keys as hidden values, which evaluate to "",
 * so fields it sends under "" are not found here and the defaults apply.
 */
public final class LiveChannelRoutes {
    /** The digest the app's CryptoUtil uses for credentials and the request signature. */
    public static final String ALGORITHM = "SHA-256";

    private LiveChannelRoutes() {
    }

    public static void install(BackendServer s) {
        s.route("POST", "/auth/oauth/token", r -> login(s, r));
        s.route("GET", "/live/student/liveChannel/get", r -> withAccount(s, r, a -> s.ok(publishInfo(s, a))));
        s.route("GET", "/common/student/commonForbbidenAccount/byAccountId/get", r -> withAccount(s, r, a -> {
            String id = r.getRequestUrl().queryParameter("accountId");
            BackendServer.Account target = id == null ? null : s.accounts.get(Long.parseLong(id));
            return target == null ? s.fail("account not found") : s.ok(target.forbidden);
        }));
        s.route("POST", "/live/student/liveChannel/save", r -> withAccount(s, r, a -> apply(s, a)));
        s.route("POST", "/live/student/liveChannel/update/cancel", r -> withAccount(s, r, a -> cancelApply(s, a)));
        s.route("POST", "/live/student/liveActivity/save", r -> withAccount(s, r, a -> saveLive(s, a, s.body(r))));
        s.route("POST", "/live/student/liveActivity/update", r -> withAccount(s, r, a -> updateLive(s, a, s.body(r))));
        s.route("POST", "/live/student/liveActivity/update/cancel",
                r -> withAccount(s, r, a -> cancelLive(s, a, s.body(r))));
    }

    interface AccountRoute {
        MockResponse handle(BackendServer.Account account) throws Exception;
    }

    static MockResponse withAccount(BackendServer s, RecordedRequest r, AccountRoute route) throws Exception {
        BackendServer.Account a = s.account(r);
        if (a == null) {
            return s.unauthorized();
        }
        synchronized (s) {
            return route.handle(a);
        }
    }

    /**
     * OAuth password grant as the app sends it: username = hash(account + salt), password = hash(password + salt),
     * loginCode = site code, sign = hex digest of the hashed credentials and the salt (the app's separators and date
     * pattern are hidden values, "" at run time). Answers the raw token body, or 400 with the reason.
     */
    static MockResponse login(BackendServer s, RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String username = url.queryParameter("username");
        String password = url.queryParameter("password");
        String siteCode = url.queryParameter("loginCode");
        String salt = url.queryParameter("salt");
        String sign = url.queryParameter("sign");
        if (username == null || password == null || siteCode == null || salt == null || sign == null) {
            return refuse("missing credentials");
        }
        if (!sign.equals(hash(username + password + salt + salt))) {
            return refuse("bad signature");
        }
        synchronized (s) {
            for (BackendServer.Account a : s.accounts.values()) {
                if (a.siteCode.equalsIgnoreCase(siteCode) && hash(a.accountName + salt).equals(username)
                        && hash(a.password + salt).equals(password)) {
                    String token = UUID.randomUUID().toString();
                    s.tokens.put(token, a);
                    Map<String, Object> body = new LinkedHashMap<>();
                    body.put("access_token", token);
                    body.put("token_type", "bearer");
                    body.put("expires_in", 43199);
                    return s.json(body);
                }
            }
        }
        return refuse("Bad credentials");
    }

    static MockResponse refuse(String reason) {
        return new MockResponse().setStatus("HTTP/1.1 400 " + reason)
                .setHeader("Content-Type", "application/json")
                .setBody("{\"error\":\"invalid_grant\",\"error_description\":\"" + reason + "\"}");
    }

    static String hash(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(ALGORITHM).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The PublishBean: the account, its channel application state and, once approved, its current live. */
    static Map<String, Object> publishInfo(BackendServer s, BackendServer.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.channelId);
        m.put("accountId", a.id);
        m.put("nickName", a.nickName);
        m.put("accountName", a.accountName);
        m.put("accountFullName", a.accountFullName);
        m.put("orgName", a.orgName);
        m.put("mobile", a.mobile);
        m.put("duty", a.duty);
        m.put("headPortrait", a.headPortrait);
        m.put("channel", a.channel);
        m.put("state", a.applyState);
        if (a.applyState != null && a.applyState == 2) {
            m.put("liveActivityAppVo", s.currentLive(a));
        }
        return m;
    }

    /** Submits a channel application: allowed with none yet or after a refusal. */
    static MockResponse apply(BackendServer s, BackendServer.Account a) {
        if (a.applyState != null && a.applyState != 3) {
            return s.fail("application already submitted");
        }
        a.applyState = 0;
        return s.ok(null);
    }

    /** Withdraws an application that is still in review. */
    static MockResponse cancelApply(BackendServer s, BackendServer.Account a) {
        if (a.applyState == null || a.applyState != 0) {
            return s.fail("no application in review");
        }
        a.applyState = null;
        return s.ok(null);
    }

    /**
     * Saves a live on the account's approved channel. With "id" naming one of the account's lives that live is
     * started; otherwise a new live is made from title, logoImage, startTime and scheduled (false: start now).
     */
    static MockResponse saveLive(BackendServer s, BackendServer.Account a, JsonObject body) {
        if (a.applyState == null || a.applyState != 2) {
            return s.fail("live channel not approved");
        }
        BackendServer.Live live = s.live(longField(body, "id", 0));
        if (live != null && live.accountId != a.id) {
            return s.fail("live not found");
        }
        if (live == null) {
            if (s.currentLive(a) != null && s.currentLive(a).liveStatus == 1) {
                return s.fail("a live is going on");
            }
            live = new BackendServer.Live();
            live.id = ++s.nextId;
            live.accountId = a.id;
            live.channelId = a.channelId;
            live.channel = a.channel;
            live.anchor = a.nickName;
            live.headPortrait = a.headPortrait;
            live.pushUrl = "rtmp://" + s.server.getHostName() + ":" + s.server.getPort() + "/live/" + live.id;
            live.pullUrl = s.url() + "live/" + live.id + ".flv";
            live.startTime = String.valueOf(System.currentTimeMillis());
            s.lives.add(live);
        }
        edit(live, body);
        if (!live.scheduled) {
            live.liveStatus = 1;
        }
        return s.ok(live);
    }

    /** Edits one of the account's lives that has not ended. */
    static MockResponse updateLive(BackendServer s, BackendServer.Account a, JsonObject body) {
        BackendServer.Live live = s.live(longField(body, "id", 0));
        if (live == null || live.accountId != a.id || live.state == 2 || live.liveStatus == 2) {
            return s.fail("live not found");
        }
        edit(live, body);
        if (!live.scheduled) {
            live.liveStatus = 1;
        }
        return s.ok(live);
    }

    /** Cancels one of the account's lives. */
    static MockResponse cancelLive(BackendServer s, BackendServer.Account a, JsonObject body) {
        BackendServer.Live live = s.live(longField(body, "id", 0));
        if (live == null || live.accountId != a.id || live.state == 2) {
            return s.fail("live not found");
        }
        live.state = 2;
        live.endTime = String.valueOf(System.currentTimeMillis());
        return s.ok(null);
    }

    static void edit(BackendServer.Live live, JsonObject body) {
        live.title = stringField(body, "title", live.title);
        live.logoImage = stringField(body, "logoImage", live.logoImage);
        live.startTime = stringField(body, "startTime", live.startTime);
        JsonElement scheduled = body.get("scheduled");
        live.scheduled = scheduled != null && !scheduled.isJsonNull() ? scheduled.getAsBoolean() : live.scheduled;
    }

    static long longField(JsonObject body, String name, long def) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static String stringField(JsonObject body, String name, String def) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }
}
