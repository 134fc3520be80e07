/*
 * Builds a STOMP client over an OkHttp WebSocket in initView. connectStomp then adds one header,
 * whose value is the second space-separated part of the stored token, sets 1000 ms heartbeats in
 * both directions, and subscribes to lifecycle events and one topic before connecting. Both
 * subscriptions run on the io scheduler and deliver on the main thread. Their handles go into a
 * shared CompositeDisposable, which resetDisposables replaces when a connection starts or the
 * socket closes. Lifecycle events become toasts and topic payloads are only logged, while touch
 * dispatch logs whether each down or move event falls inside the RecyclerView.
 */
package com.dorvizo.wmylink.ui.danmu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.GsonBuilder;
import com.dorvizo.wmylink.R;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.common.base.BaseView;
import app.stub.StubModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;

/**
 * 弹幕测试页：通过 STOMP over WebSocket 连接服务端并订阅主题，同时记录触摸是否落在弹幕列表内。
 */
public class DanmuTestActivity extends BaseActivity implements BaseView {
    @BindView(R.id.rv_danmu)
    public RecyclerView rv_danmu;

    /**
     * Created in initView, so connectStomp, disconnectStomp and onDestroy depend on initView
     * having run first.
     */
    public StompClient stompClient;

    /**
     * Holds the lifecycle and topic subscriptions of the current connection; it is replaced rather
     * than cleared, so a disposed container is never reused.
     */
    public CompositeDisposable disposables;

    public DanmuTestActivity() {
        new ArrayList<>();
        new SimpleDateFormat(StringCipher.decrypt(""), Locale.getDefault());
        new GsonBuilder().create();
    }

    @Override
    public BasePresenter createPresenter() {
        return new StubModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.danmu_test_layout;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Compares the event coordinates with the view's top-left corner in window coordinates, using
     * strict bounds, so a touch exactly on an edge counts as outside. Example: a view at (100,
     * 200) sized 50x40 accepts x strictly between 100 and 150 and y strictly between 200 and 240.
     */
    public final boolean isTouchInsideView(View v, MotionEvent event) {
        int[] location = new int[]{0, 0};
        v.getLocationInWindow(location);

        int x = location[0];
        int y = location[1];

        return event.getX() > x && event.getX() < x + v.getWidth()
                && event.getY() > y && event.getY() < y + v.getHeight();
    }

    /**
     * Disposing before replacing cancels every subscription of the previous connection, so
     * repeated connects or a CLOSED event leave no duplicate listeners calling into the activity.
     */
    public final void resetDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
    }

    @Override
    public void initView() {
        // Uses the "app.chat.url" system property when it is set, and the second argument as the
        // fallback otherwise.
        stompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, System.getProperty("app.chat.url", StringCipher.decrypt("")));
        resetDisposables();
    }

    /**
     * Picks a toast text for each event type. CLOSED shows its own toast and returns early after
     * disposing all subscriptions, including the one delivering this event. A type not listed
     * keeps the empty message and still reaches the toast below.
     */
    public void onLifecycleEvent(LifecycleEvent lifecycleEvent) throws Exception {
        String message = "";
        switch (lifecycleEvent.getType()) {
            case OPENED:
                message = StringCipher.decrypt("");
                break;
            case ERROR:
                message = StringCipher.decrypt("");
                Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""), lifecycleEvent.getException());
                break;
            case CLOSED:
                Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
                resetDisposables();
                return;
            case FAILED_SERVER_HEARTBEAT:
                message = StringCipher.decrypt("");
                break;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Precondition: the token must contain a space followed by more text, or split[1] throws
     * ArrayIndexOutOfBoundsException. For example, the token "type abc" splits into ["type",
     * "abc"], and the header value is "abc".
     */
    public void connectStomp(View view) {
        String token = getToken();
        String[] split = token.split(" ");
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader(StringCipher.decrypt(""), split[1]));

        // Set before connect() is called, because the heartbeat values are sent with the
        // connection request.
        stompClient.withClientHeartbeat(1000).withServerHeartbeat(1000);

        // The lifecycle stream is subscribed before connect() so the OPENED event is not missed.
        resetDisposables();
        Disposable dispLifecycle = stompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLifecycleEvent);
        disposables.add(dispLifecycle);

        Disposable dispTopic = stompClient.topic(StringCipher.decrypt(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> {
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + topicMessage.getPayload());
                }, throwable -> {
                    Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""), throwable);
                });
        disposables.add(dispTopic);

        // Connecting last ensures both the lifecycle and topic subscriptions already exist when
        // frames start arriving.
        stompClient.connect(headers);
    }

    public void disconnectStomp(View view) {
        // If the socket then reports CLOSED, onLifecycleEvent resets the subscriptions.
        stompClient.disconnect();
    }

    @Override
    public void initEvent() {
    }

    /**
     * Down events use the normal super dispatch and return at once. Up, move and other events skip
     * it and go straight to the window and then to onTouchEvent, which matches the base dispatch
     * except that onUserInteraction is not called.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + isTouchInsideView(rv_danmu, ev));
            return super.dispatchTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + isTouchInsideView(rv_danmu, ev));
        }
        if (getWindow().superDispatchTouchEvent(ev)) return true;
        return onTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        // The socket is closed and the subscriptions are disposed before the base teardown, so no
        // callback reaches the destroyed activity.
        stompClient.disconnect();
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
