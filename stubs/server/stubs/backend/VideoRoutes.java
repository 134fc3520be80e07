// Replacement of the app's backend (part of BackendServer): video classifies, channels, channel search, upload credential refresh and video save.
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import stubs.storage.StorageServer;

/**
 * Part of the backend replacement (stubs.backend.BackendServer): the video channels a student publishes into
 * (classifies, channels by classify with paging, the interested-channel search), a fresh upload credential for a
 * video whose credential expired (from the storage replacement) and saving a published video.
 * A saved video belongs to its channel and counts in the channel's and its classify's video numbers.
 * Body fields are read under the names below; the app writes its body keys as hidden values, which evaluate to "",
 * so fields it sends under "" are not found here and a save without a channel or title is refused.
 */
public final class VideoRoutes {

    /** A tab of the channel picker. */
    public static class Classify {
        public long id;
        public String name;
    }

    /** A video channel, in one classify. */
    public static class Channel {
        public long id;
        public long classifyId;
        public String name;
        public String description;
        public String logo;
        public int subscribeNum;
        public int playNum;
    }

    /** A published video. */
    public static class Video {
        public String videoId;
        public long accountId;
        public long channelId;
        public String title;
        public String introduce;
        public String coverUrl;
        public long duration;            // seconds
    }

    private VideoRoutes() {
    }

    public static void install(BackendServer s) {
        seed(s);
        s.route("GET", "/video/student/videoClassify/classify/list",
                r -> LiveChannelRoutes.withAccount(s, r, a -> s.ok(classifies(s))));
        s.route("GET", "/video/student/videoClassify/channel/by/classify/list",
                r -> LiveChannelRoutes.withAccount(s, r, a -> channelsByClassify(s, r.getRequestUrl())));
        s.route("GET", "/video/student/videoClassify/interested/channel/list",
                r -> LiveChannelRoutes.withAccount(s, r, a -> search(s, r.getRequestUrl().queryParameter("query"))));
        s.route("GET", "/aliyun/student/video/address/auth/refresh/get",
                r -> LiveChannelRoutes.withAccount(s, r, a -> refreshAuth(s, r.getRequestUrl().queryParameter("videoId"))));
        s.route("POST", "/video/student/video/save",
                r -> LiveChannelRoutes.withAccount(s, r, a -> save(s, a, s.body(r))));
    }

    /** The classifies and channels the server starts with. */
    static void seed(BackendServer s) {
        Classify maths = addClassify(s, "Maths");
        addChannel(s, maths, "Algebra", "Equations step by step");
        addChannel(s, maths, "Geometry", "Shapes and proofs");
        Classify science = addClassify(s, "Science");
        addChannel(s, science, "Physics", "Motion, energy and light");
    }

    public static Classify addClassify(BackendServer s, String name) {
        Classify c = new Classify();
        c.id = ++s.nextId;
        c.name = name;
        s.classifies.add(c);
        return c;
    }

    public static Channel addChannel(BackendServer s, Classify classify, String name, String description) {
        Channel c = new Channel();
        c.id = ++s.nextId;
        c.classifyId = classify.id;
        c.name = name;
        c.description = description;
        s.videoChannels.add(c);
        return c;
    }

    static Channel channel(BackendServer s, long id) {
        for (Channel c : s.videoChannels) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static int videoCount(BackendServer s, Channel channel) {
        int n = 0;
        for (Video v : s.videos) {
            if (v.channelId == channel.id) {
                n++;
            }
        }
        return n;
    }

    /** ChannelClassify: id, name, num = the videos published in its channels. */
    static List<Map<String, Object>> classifies(BackendServer s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Classify c : s.classifies) {
            int num = 0;
            for (Channel ch : s.videoChannels) {
                if (ch.classifyId == c.id) {
                    num += videoCount(s, ch);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", c.name);
            m.put("num", num);
            list.add(m);
        }
        return list;
    }

    /** ChannelRecords of one channel. */
    static Map<String, Object> record(BackendServer s, Channel c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("description", c.description);
        m.put("logo", c.logo);
        m.put("subscribeNum", c.subscribeNum);
        m.put("playNum", c.playNum);
        m.put("videoNum", videoCount(s, c));
        m.put("isSubscribed", 0);
        return m;
    }

    /** ChannelDetail: one page of a classify's channels; pageNo counts from 1 (0 is taken as the first page). */
    static MockResponse channelsByClassify(BackendServer s, HttpUrl url) {
        long id = parseLong(url.queryParameter("id"), -1);
        int pageNo = Math.max(1, (int) parseLong(url.queryParameter("pageNo"), 1));
        int pageSize = (int) parseLong(url.queryParameter("pageSize"), 10);
        if (pageSize <= 0) {
            return s.fail("pageSize must be positive");
        }
        boolean known = false;
        for (Classify c : s.classifies) {
            known |= c.id == id;
        }
        if (!known) {
            return s.fail("classify not found");
        }
        List<Channel> all = new ArrayList<>();
        for (Channel c : s.videoChannels) {
            if (c.classifyId == id) {
                all.add(c);
            }
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            records.add(record(s, all.get(i)));
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("pageNo", pageNo);
        detail.put("pageSize", pageSize);
        detail.put("pageRecords", all.size());
        detail.put("pageTotal", (all.size() + pageSize - 1) / pageSize);
        detail.put("records", records);
        return s.ok(detail);
    }

    /** Channels whose name or description holds the query (any case); no data when none does. */
    static MockResponse search(BackendServer s, String query) {
        if (query == null || query.trim().isEmpty()) {
            return s.fail("query is required");
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Channel c : s.videoChannels) {
            if (c.name.toLowerCase(Locale.ROOT).contains(q)
                    || (c.description != null && c.description.toLowerCase(Locale.ROOT).contains(q))) {
                found.add(record(s, c));
            }
        }
        return s.ok(found.isEmpty() ? null : found);
    }

    /** VideoAuthBean with a fresh upload credential of the storage replacement, for an upload whose credential expired. */
    static MockResponse refreshAuth(BackendServer s, String videoId) throws Exception {
        if (videoId == null || videoId.isEmpty()) {
            return s.fail("videoId is required");
        }
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("videoId", videoId);
        auth.put("uploadAuth", StorageServer.shared().uploadAuth());
        return s.ok(auth);
    }

    /** Saves a published video into its channel. */
    static MockResponse save(BackendServer s, BackendServer.Account a, JsonObject body) {
        String videoId = LiveChannelRoutes.stringField(body, "videoId", null);
        long channelId = LiveChannelRoutes.longField(body, "channelId", 0);
        String title = LiveChannelRoutes.stringField(body, "title", null);
        if (videoId == null || videoId.isEmpty()) {
            return s.fail("videoId is required");
        }
        if (channel(s, channelId) == null) {
            return s.fail("channel not found");
        }
        if (title == null || title.trim().isEmpty()) {
            return s.fail("title is required");
        }
        for (Video v : s.videos) {
            if (v.videoId.equals(videoId)) {
                return s.fail("video already saved");
            }
        }
        Video v = new Video();
        v.videoId = videoId;
        v.accountId = a.id;
        v.channelId = channelId;
        v.title = title;
        v.introduce = LiveChannelRoutes.stringField(body, "introduce", "");
        v.coverUrl = LiveChannelRoutes.stringField(body, "coverUrl", null);
        v.duration = LiveChannelRoutes.longField(body, "duration", 0);
        s.videos.add(v);
        return s.ok(null);
    }

    static long parseLong(String text, long def) {
        try {
            return text == null ? def : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
