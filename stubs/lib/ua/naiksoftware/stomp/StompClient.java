// Replacement of StompProtocolAndroid's StompClient (not served).
package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Replacement of StompProtocolAndroid's StompClient (not served): a STOMP 1.2 client over OkHttp's WebSocket.
 * {@link #connect} opens the socket (OPENED) and sends CONNECT; frames wait for CONNECTED; {@link #topic} sends
 * SUBSCRIBE on subscription and UNSUBSCRIBE on cancel and yields the MESSAGE frames of its destination; heart-beats
 * are negotiated as the spec says; a closed socket gives CLOSED, a failed one ERROR.
 */
public class StompClient {
    private final OkHttpClient okHttpClient;
    private final String uri;
    private int clientHeartbeat = 0;
    private int serverHeartbeat = 0;
    private final FlowableProcessor<LifecycleEvent> lifecycle = PublishProcessor.<LifecycleEvent>create().toSerialized();
    private final FlowableProcessor<StompMessage> messages = PublishProcessor.<StompMessage>create().toSerialized();
    private final FlowableProcessor<Boolean> connected = BehaviorProcessor.createDefault(false).toSerialized();
    private final CompositeDisposable heartbeats = new CompositeDisposable();
    private volatile WebSocket webSocket;
    private volatile long lastReceived;

    public StompClient(OkHttpClient okHttpClient, String uri) {
        this.okHttpClient = okHttpClient;
        this.uri = uri;
    }

    /** Heart-beat interval (ms) this client can send; 0 for none. */
    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    /** Heart-beat interval (ms) this client wants from the server; 0 for none. */
    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle.onBackpressureBuffer();
    }

    public synchronized void connect(final List<StompHeader> headers) {
        if (webSocket != null) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(uri).build();
        } catch (RuntimeException e) {
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, e));
            return;
        }
        webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                // Waits up to 100 × 20 ms, about 2 s, for a lifecycle subscriber before emitting
                // OPENED and sending CONNECT. StompProtocolAndroid's client emits OPENED at once
                // and does not wait.
                awaitLifecycleSubscriber();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                List<StompHeader> connectHeaders = new ArrayList<>();
                connectHeaders.add(new StompHeader(StompHeader.VERSION, "1.1,1.2"));
                connectHeaders.add(new StompHeader(StompHeader.HEART_BEAT, clientHeartbeat + "," + serverHeartbeat));
                if (headers != null) {
                    connectHeaders.addAll(headers);
                }
                ws.send(new StompMessage("CONNECT", connectHeaders, null).compile());
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                onFrame(text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (closedState(ws)) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (closedState(ws)) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                            t instanceof Exception ? (Exception) t : new Exception(t)));
                }
            }
        });
    }

    /** lifecycle() is usually subscribed on another thread just before connect(): give it a moment to arrive. */
    private void awaitLifecycleSubscriber() {
        for (int i = 0; i < 100 && !lifecycle.hasSubscribers(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Forgets the socket if it is still the current one; true if it was. */
    private synchronized boolean closedState(WebSocket ws) {
        heartbeats.clear();
        if (webSocket != ws) {
            return webSocket == null;
        }
        webSocket = null;
        connected.onNext(false);
        return true;
    }

    private void onFrame(String text) {
        lastReceived = System.currentTimeMillis();
        StompMessage frame = StompMessage.from(text);
        if (frame == null) {
            return;
        }
        switch (frame.getStompCommand()) {
            case "CONNECTED":
                startHeartbeats(frame.findHeader(StompHeader.HEART_BEAT));
                connected.onNext(true);
                break;
            case "MESSAGE":
                messages.onNext(frame);
                break;
            case "ERROR":
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                        new Exception(frame.findHeader(StompHeader.MESSAGE) + " " + frame.getPayload())));
                break;
            default:
                break;
        }
    }

    /** Client sends every max(cx, sy) if both non-zero; the server must be heard from every max(sx, cy). */
    private void startHeartbeats(String serverHeader) {
        int sx = 0;
        int sy = 0;
        if (serverHeader != null && serverHeader.contains(",")) {
            String[] parts = serverHeader.split(",");
            sx = Integer.parseInt(parts[0].trim());
            sy = Integer.parseInt(parts[1].trim());
        }
        heartbeats.clear();
        if (clientHeartbeat > 0 && sy > 0) {
            long every = Math.max(clientHeartbeat, sy);
            heartbeats.add(Flowable.interval(every, every, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) {
                    WebSocket ws = webSocket;
                    if (ws != null) {
                        ws.send("\n");
                    }
                }
            }));
        }
        if (serverHeartbeat > 0 && sx > 0) {
            final long every = Math.max(sx, serverHeartbeat);
            heartbeats.add(Flowable.interval(every, every, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) {
                    if (System.currentTimeMillis() - lastReceived > every * 2) {
                        lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                    }
                }
            }));
        }
    }

    /** Writes the frame once the session is connected. */
    public Completable send(final StompMessage message) {
        return connected.filter(isConnected -> isConnected).firstElement().ignoreElement()
                .andThen(Completable.fromAction(new Action() {
                    @Override
                    public void run() {
                        WebSocket ws = webSocket;
                        if (ws == null || !ws.send(message.compile())) {
                            throw new IllegalStateException("not connected");
                        }
                    }
                }));
    }

    public Flowable<StompMessage> topic(final String destinationPath) {
        // Each subscriber here gets its own SUBSCRIBE with a fresh id, and its own UNSUBSCRIBE
        // when it cancels. StompProtocolAndroid's topic instead keeps one shared stream per
        // destination. There, repeated calls for the same path send a single SUBSCRIBE, and
        // UNSUBSCRIBE goes out only when the last subscriber leaves.
        return Flowable.defer(() -> {
            final String id = UUID.randomUUID().toString();
            List<StompHeader> headers = new ArrayList<>();
            headers.add(new StompHeader(StompHeader.ID, id));
            headers.add(new StompHeader(StompHeader.DESTINATION, destinationPath));
            headers.add(new StompHeader("ack", "auto"));
            return messages.onBackpressureBuffer()
                    .filter(message -> destinationPath.equals(message.findHeader(StompHeader.DESTINATION)))
                    .doOnSubscribe(s -> send(new StompMessage("SUBSCRIBE", headers, null))
                            .subscribe(() -> { }, error -> { }))
                    .doOnCancel(() -> {
                        List<StompHeader> unsubscribe = new ArrayList<>();
                        unsubscribe.add(new StompHeader(StompHeader.ID, id));
                        WebSocket ws = webSocket;
                        if (ws != null) {
                            ws.send(new StompMessage("UNSUBSCRIBE", unsubscribe, null).compile());
                        }
                    });
        });
    }

    /** Sends DISCONNECT when connected and closes the socket (CLOSED follows when the close completes). */
    public void disconnect() {
        heartbeats.clear();
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.send(new StompMessage("DISCONNECT", null, null).compile());
            ws.close(1000, "");
        }
        connected.onNext(false);
    }
}
