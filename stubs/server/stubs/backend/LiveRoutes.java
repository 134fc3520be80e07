// Part of the backend replacement (stubs.backend.BackendServer).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Part of the backend replacement (stubs.backend.BackendServer): the stream-live screen's likes (admire save / get /
 * delete), its online count, and the live chat, a STOMP 1.2 broker over WebSocket at {@link #CHAT_PATH}: a client
 * CONNECTs, SUBSCRIBEs to a destination (its room's topic), and every SEND to a destination is broadcast as MESSAGE to
 * that destination's subscribers. The chat address is given to the app by the system property app.chat.url.
 * Body fields are read under the names below ("roomId"); the app writes its body keys as hidden values, which evaluate
 * to "", so without the room the signed-in account's current live is meant.
 */
public final class LiveRoutes {
    public static final String CHAT_PATH = "/live/chat";

    private LiveRoutes() {
    }

    public static void install(BackendServer s) {
        s.route("POST", "/common/student/commonAdmire/save", r -> withLive(s, r, (a, live) -> {
            if (live.admirers.add(a.id)) {
                live.likeCount++;
            }
            return s.ok(admire(a, live));
        }));
        s.route("POST", "/common/student/commonAdmire/delete", r -> withLive(s, r, (a, live) -> {
            if (live.admirers.remove(a.id)) {
                live.likeCount--;
            }
            return s.ok(admire(a, live));
        }));
        s.route("POST", "/common/student/commonAdmire/get", r -> withLive(s, r, (a, live) -> s.ok(admire(a, live))));
        s.route("POST", "/live/student/liveActivity/get/onlineNum", r -> withLive(s, r, (a, live) -> {
            live.onlineNum = s.chat.subscribers(String.valueOf(live.id));
            return s.ok(String.valueOf(live.onlineNum));
        }));
        s.route("GET", CHAT_PATH, r -> new MockResponse().withWebSocketUpgrade(s.chat.newSession()));
    }

    /** Called when the server has started: points the app's chat at this machine. */
    public static void started(BackendServer s) {
        System.setProperty("app.chat.url", "ws://" + s.server.getHostName() + ":" + s.server.getPort() + CHAT_PATH);
    }

    interface LiveRoute {
        MockResponse handle(BackendServer.Account account, BackendServer.Live live) throws Exception;
    }

    /** The live the body's "roomId" names, else the account's current live; 401 without a signed-in account. */
    static MockResponse withLive(BackendServer s, RecordedRequest r, LiveRoute route) throws Exception {
        BackendServer.Account a = s.account(r);
        if (a == null) {
            return s.unauthorized();
        }
        JsonElement room = s.body(r).get("roomId");
        synchronized (s) {
            BackendServer.Live live = room == null || room.isJsonNull() ? s.currentLive(a) : s.live(room.getAsLong());
            if (live == null) {
                return s.fail("live not found");
            }
            return route.handle(a, live);
        }
    }

    /** The AdmireBean: the live, its like count and whether this account likes it (1) or not (0). */
    static Map<String, Object> admire(BackendServer.Account a, BackendServer.Live live) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bizId", live.id);
        m.put("count", live.likeCount);
        m.put("state", live.admirers.contains(a.id) ? 1 : 0);
        return m;
    }

    /** The chat broker: sessions and their subscriptions. */
    public static final class ChatBroker {
        private final List<Session> sessions = new ArrayList<>();
        private final AtomicLong messageIds = new AtomicLong();
        public final List<String> received = new ArrayList<>();     // every frame clients sent, in order

        Session newSession() {
            return new Session();
        }

        /** How many subscriptions the destination has. */
        public synchronized int subscribers(String destination) {
            int n = 0;
            for (Session session : sessions) {
                n += session.subscriptions.containsValue(destination) ? 1 : 0;
            }
            return n;
        }

        /** Sends the body to every subscriber of the destination as a MESSAGE frame. */
        public synchronized void broadcast(String destination, String body) {
            String messageId = String.valueOf(messageIds.incrementAndGet());
            for (Session session : sessions) {
                for (Map.Entry<String, String> sub : session.subscriptions.entrySet()) {
                    if (sub.getValue().equals(destination)) {
                        session.socket.send(frame("MESSAGE", body, "destination", destination,
                                "subscription", sub.getKey(), "message-id", messageId,
                                "content-type", "application/json"));
                    }
                }
            }
        }

        synchronized void handle(Session session, String text) {
            received.add(text);
            Frame f = Frame.parse(text);
            if (f == null) {
                return;     // a heart-beat
            }
            switch (f.command) {
                case "CONNECT":
                case "STOMP":
                    session.connected = true;
                    session.socket.send(frame("CONNECTED", null, "version", "1.2", "heart-beat", "0,0",
                            "session", UUID.randomUUID().toString()));
                    return;
                case "SUBSCRIBE":
                    if (!session.connected || f.headers.get("id") == null || f.headers.get("destination") == null) {
                        error(session, "SUBSCRIBE needs a connected session, an id and a destination");
                        return;
                    }
                    session.subscriptions.put(f.headers.get("id"), f.headers.get("destination"));
                    break;
                case "UNSUBSCRIBE":
                    session.subscriptions.remove(f.headers.get("id"));
                    break;
                case "SEND":
                    if (!session.connected || f.headers.get("destination") == null) {
                        error(session, "SEND needs a connected session and a destination");
                        return;
                    }
                    broadcast(f.headers.get("destination"), f.body);
                    break;
                case "DISCONNECT":
                    receipt(session, f);
                    session.socket.close(1000, "");
                    return;
                default:
                    error(session, "unknown command " + f.command);
                    return;
            }
            receipt(session, f);
        }

        private void receipt(Session session, Frame f) {
            if (f.headers.get("receipt") != null) {
                session.socket.send(frame("RECEIPT", null, "receipt-id", f.headers.get("receipt")));
            }
        }

        /** A protocol error: ERROR frame, then the connection is closed (STOMP 1.2). */
        private void error(Session session, String message) {
            session.socket.send(frame("ERROR", null, "message", message));
            session.socket.close(1000, message);
        }

        synchronized void closed(Session session) {
            sessions.remove(session);
        }

        /** One client connection. */
        final class Session extends WebSocketListener {
            WebSocket socket;
            boolean connected;
            final Map<String, String> subscriptions = new LinkedHashMap<>();   // subscription id -> destination

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (ChatBroker.this) {
                    socket = webSocket;
                    sessions.add(this);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handle(this, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
                closed(this);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed(this);
            }
        }
    }

    static String frame(String command, String body, String... headers) {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (int i = 0; i + 1 < headers.length; i += 2) {
            sb.append(headers[i]).append(':').append(headers[i + 1]).append('\n');
        }
        sb.append('\n');
        if (body != null) {
            sb.append(body);
        }
        return sb.append('\u0000').toString();
    }

    /** A received STOMP frame (leading end-of-lines are heart-beats and skipped). */
    static final class Frame {
        String command;
        final Map<String, String> headers = new LinkedHashMap<>();
        String body;

        static Frame parse(String text) {
            int start = 0;
            while (start < text.length() && (text.charAt(start) == '\n' || text.charAt(start) == '\r')) {
                start++;
            }
            if (start >= text.length()) {
                return null;
            }
            int nul = text.indexOf('\u0000', start);
            String raw = text.substring(start, nul < 0 ? text.length() : nul);
            int split = raw.indexOf("\n\n");
            String[] lines = (split < 0 ? raw : raw.substring(0, split)).split("\r?\n");
            Frame f = new Frame();
            f.command = lines[0].trim();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon >= 0 && !f.headers.containsKey(lines[i].substring(0, colon))) {
                    f.headers.put(unescape(lines[i].substring(0, colon)), unescape(lines[i].substring(colon + 1)));
                }
            }
            f.body = split < 0 ? "" : raw.substring(split + 2);
            return f;
        }

        static String unescape(String s) {
            return s.replace("\\c", ":").replace("\\n", "\n").replace("\\r", "\r").replace("\\\\", "\\");
        }
    }
}
