/*
 * Tests the main screen's load, application, live card, sign-out and publish flows against the
 * base's backend server. Each test edits the server's seeded account and lives before opening the
 * screen. account() names the seed and signs in before every test. live() approves the seed and
 * adds a live on its channel. open() builds the screen, waits until the load has shown something,
 * then signs in again so that later requests carry the token. Dialog questions are checked through
 * their message view, and text links are clicked through their spans. Failures come from stopping
 * the server, after which a fresh one is started.
 */
package com.dorvizo.wmylink.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.PublishBean;
import com.dorvizo.wmylink.service.KeepAppAliveService;
import com.dorvizo.wmylink.ui.ScreensTestSupport;
import com.dorvizo.wmylink.ui.changefront.ChangeFrontActivity;
import com.dorvizo.wmylink.ui.checkdetail.CheckDetailActivity;
import com.dorvizo.wmylink.ui.createlive.CreateLiveActivity;
import com.dorvizo.wmylink.ui.login.LoginActivity;
import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.StringCipher;
import app.dialog.ActionDialog;
import app.dialog.DismissDialog;
import app.publish.PublishView;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreensTestSupport {
    /**
     * Holds the last opened screen's controller so a test can drive its lifecycle, as the pause
     * and resume in the failed-load test do.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void account() {
        backend.seed.nickName = "Ann Lee";
        backend.seed.accountFullName = "North College";
        signIn();
    }

    /**
     * Approves the seed first, so the live belongs to an approved channel; ids come from the
     * server's counter, so each live is distinct.
     */
    private BackendServer.Live live(long startTime) {
        backend.approve(backend.seed);
        BackendServer.Live l = new BackendServer.Live();
        l.id = ++backend.nextId;
        l.accountId = backend.seed.id;
        l.channelId = backend.seed.channelId;
        l.channel = backend.seed.channel;
        l.title = "Spring concert";
        // startTime is epoch milliseconds as a string; callers pass now plus an hour for a future
        // start, or now minus a minute for a past one.
        l.startTime = String.valueOf(startTime);
        backend.lives.add(l);
        return l;
    }

    /** Opens the main screen and waits for its load (name shown, or a toast, or another screen). */
    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // Any of the three outcomes ends the wait, so a failed load or a redirect does not hang
        // the test.
        await(() -> a.publishBean != null || ShadowToast.getTextOfLatestToast() != null
                || shadowOf(a).peekNextStartedActivity() != null);
        settle();
        // every hidden prefs key is "": MainActivity.java:235 has just put a long where getToken() reads the token;
        // put the token back to follow the rest of the job
        signIn();
        return a;
    }

    private static void clickSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Clicks the first clickable span in the view's text, calling onClick as a tap on the link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void loadShowsTheApplicationStateAndTheLiveCard() {
        // Paired by index with texts: no state and state 3 both show the unopened text, 0 shows
        // filed and 1 shows being set up.
        Integer[] states = {null, 0, 1, 3};
        String none = "Not open. Apply for a live channel";
        String[] texts = {none, "Filed. Cancel application", "Being set up", none};
        for (int i = 0; i < states.length; i++) {
            backend.seed.applyState = states[i];
            MainActivity a = open();
            assertEquals(backend.seed.accountName, a.name.getText().toString());
            assertEquals(texts[i], a.apply.getText().toString());
            // Without a live on the account, the live card stays hidden for every state.
            assertEquals(View.GONE, a.my_live.getVisibility());
            assertFalse(a.isLive);
        }

        BackendServer.Live l = live(System.currentTimeMillis() + 3_600_000);
        // The seed is marked forbidden, yet the live card still shows and replaces the apply text
        // once the live loads.
        backend.seed.forbidden = true;
        MainActivity a = open();
        // The card is filled after open() returns, so the test waits for isLive.
        await(() -> a.isLive);
        assertEquals(View.VISIBLE, a.my_live.getVisibility());
        assertEquals(View.GONE, a.apply.getVisibility());
        assertEquals("Spring concert", a.title.getText().toString());
        assertEquals("Room " + backend.seed.channel, a.room_number.getText().toString());
        assertEquals("Not started", a.tv_status.getText().toString());
        // the start time is formatted with a hidden pattern, "" today
        assertEquals("Start time\n", a.tv_start.getText().toString());
        // The card keeps the live the server returned, matched by id.
        assertEquals(l.id, a.liveActivityInfo.getId());
    }

    @Test
    public void aFailedLoadReachesTheScreenAndARefusedTokenGoesToLogin() throws Exception {
        // With the server stopped the load fails: a toast appears and the apply text falls back to
        // the unopened state.
        backend.stop();
        MainActivity a = open();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Not open. Apply for a live channel", a.apply.getText().toString());

        // A fresh server replaces the stopped one, so the token is written again for it.
        backend = new BackendServer().start();
        signIn();
        MainActivity b = open();
        // Clearing the server's tokens and then pausing and resuming makes the screen request
        // again with a token the server refuses; that leads to login and empties the stored token.
        backend.tokens.clear();
        controller.pause().resume();
        assertEquals(LoginActivity.class.getName(), awaitScreen(b));
        assertEquals("", prefs().getString(StringCipher.decrypt(""), null));
    }

    @Test
    public void applyingOpensTheDetailAndItsResultMarksTheApplicationInProgress() {
        MainActivity a = open();
        clickSpan(a.apply);
        // The detail screen is started for a result and carries a PublishBean as a serializable
        // extra.
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CheckDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertSame(PublishBean.class, detail.getSerializableExtra(StringCipher.decrypt("")).getClass());

        // A RESULT_OK reply with a true boolean extra marks the application as filed without a
        // reload.
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra(StringCipher.decrypt(""), true));
        assertTrue(a.applyInProgress);
        assertEquals("Filed. Cancel application", a.apply.getText().toString());
    }

    @Test
    public void cancellingTheApplicationAsksItsOwnQuestionAndClearsIt() {
        backend.seed.applyState = 0;
        MainActivity a = open();
        // The card's cancel icon asks about the live, a different question from the one the apply
        // link asks about the application.
        a.findViewById(R.id.iv_cancel_apply).performClick();
        assertEquals("Cancel this live?", message(latestDialog()));
        latestDialog().dismiss();

        clickSpan(a.apply);
        Dialog ask = latestDialog();
        assertEquals("Cancel this application?", message(ask));
        // Confirming clears applyState on the server, and the screen returns to the unopened text.
        ask.findViewById(R.id.bt_ok).performClick();
        await(() -> !a.applyInProgress);
        assertNull(backend.seed.applyState);
        assertEquals("Not open. Apply for a live channel", a.apply.getText().toString());
    }

    @Test
    public void goLiveNowStartsOnlyAfterTheStartTime() {
        BackendServer.Live l = live(System.currentTimeMillis() + 3_600_000);
        MainActivity a = open();
        // Before the start time, a click on the setting row leaves every live on the server
        // unstarted.
        a.findViewById(R.id.rl_setting).performClick();
        assertEquals(0, backend.lives.stream().filter(x -> x.liveStatus == 1).count());

        // Moving the start one minute into the past and reopening makes the same click start
        // streaming.
        l.startTime = String.valueOf(System.currentTimeMillis() - 60_000);
        MainActivity b = open();
        b.findViewById(R.id.rl_setting).performClick();
        assertEquals(StreamLiveActivityNew.class.getName(), awaitScreen(b));
        // the body's keys are hidden (""), so the server got no live id and opened a new live on the channel
        BackendServer.Live started = backend.currentLive(backend.seed);
        // The started live has status 1 and a push URL set by the server.
        assertEquals(1, started.liveStatus);
        assertNotNull(started.pushUrl);
    }

    @Test
    public void cancellingMyLiveAsksThenSendsTheRequest() {
        BackendServer.Live l = live(System.currentTimeMillis() + 3_600_000);
        MainActivity a = open();
        a.findViewById(R.id.iv_cancel_apply).performClick();
        assertEquals("Cancel this live?", message(latestDialog()));
        latestDialog().findViewById(R.id.bt_ok).performClick();
        // the body {channelId, id} is sent under the hidden key "" only, so the server can't tell which live
        await(() -> "live not found".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the card stays visible and the live's state remains 0.
        assertEquals(View.VISIBLE, a.my_live.getVisibility());
        assertEquals(0, l.state);

        // With state 1, the create-live icon shows an ActionDialog instead of opening a screen.
        l.state = 1;
        MainActivity b = open();
        b.findViewById(R.id.iv_create_live).performClick();
        assertTrue(latestDialog() instanceof ActionDialog);
        assertNull(nextScreen(b));
    }

    @Test
    public void aFailedCancelOfMyLiveIsReportedAsThatRequest() throws Exception {
        live(System.currentTimeMillis() + 3_600_000);
        MainActivity a = open();
        // Receives the first argument of every onCancelFailed call.
        List<Object> types = new ArrayList<>();
        // the screen as its presenter's view, noting which request each failure names (the screen only toasts it)
        a.presenter.view = (PublishView) Proxy.newProxyInstance(PublishView.class.getClassLoader(),
                new Class<?>[] {PublishView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onCancelFailed")) {
                        types.add(args[0]);
                    }
                    // Every call, recorded or not, is passed on to the screen itself, so toasts
                    // and view changes still happen.
                    return method.invoke(a, args);
                });
        a.findViewById(R.id.iv_cancel_apply).performClick();
        latestDialog().findViewById(R.id.bt_ok).performClick();
        await(() -> types.size() == 1);
        // Stopping the server turns the second attempt into a request that never reaches it.
        backend.stop();
        a.findViewById(R.id.iv_cancel_apply).performClick();
        latestDialog().findViewById(R.id.bt_ok).performClick();
        await(() -> types.size() == 2);
        // 1 is the cancel-live request, refused or not reached (0 is the application's cancel)
        assertEquals(Arrays.asList(1, 1), types);
        // Started again so the base's backend field points at a running server after this test.
        backend = new BackendServer().start();
    }

    @Test
    public void signingOutClearsTheTokenAndOpensLogin() {
        MainActivity a = open();
        a.sign_out.performClick();
        Dialog ask = latestDialog();
        assertEquals("Sign out?", message(ask));
        // Confirming sign-out starts login, leaves an empty token in the prefs and finishes the
        // screen.
        ask.findViewById(R.id.bt_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertEquals("", prefs().getString(StringCipher.decrypt(""), null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void publishAndVideoRowsFollowTheState() {
        // Paired by index with tips: no state, state 1 and state 0 each give their own toast when
        // publish is tapped.
        Integer[] states = {null, 1, 0};
        String[] tips = {"Apply for a live channel first.", "Your channel is being set up.",
                "Your application is in review."};
        for (int i = 0; i < states.length; i++) {
            backend.seed.applyState = states[i];
            MainActivity a = open();
            a.btn_publish.performClick();
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }

        // Once the seed is approved, publish opens the create-live screen and the video row opens
        // the cover changer.
        backend.approve(backend.seed);
        MainActivity a = open();
        a.btn_publish.performClick();
        Intent create = nextScreen(a);
        assertEquals(CreateLiveActivity.class.getName(), create.getComponent().getClassName());
        a.rl_video.performClick();
        assertEquals(ChangeFrontActivity.class.getName(), nextScreen(a).getComponent().getClassName());

        // Forcing isLive makes both rows show a DismissDialog instead of opening a screen; dialogs
        // are reset in between so the second check sees its own dialog.
        a.isLive = true;
        a.btn_publish.performClick();
        assertTrue(latestDialog() instanceof DismissDialog);
        ShadowDialog.reset();
        a.rl_video.performClick();
        assertTrue(latestDialog() instanceof DismissDialog);
        assertNull(nextScreen(a));
    }

    @Test
    public void theMainScreenStartsTheKeepAliveServiceInTheForeground() {
        MainActivity a = open();
        // Opening the screen started the keep-alive service, and the shadow application recorded
        // that intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepAppAliveService.class.getName(), service.getComponent().getClassName());

        // A separately built service instance posts a foreground notification and leaves exactly
        // one notification channel.
        KeepAppAliveService s = Robolectric.buildService(KeepAppAliveService.class).create().get();
        assertNotNull(s.notificationManager);
        assertNotNull(shadowOf(s).getLastForegroundNotification());
        assertEquals(1, ((NotificationManager) a.getSystemService(NotificationManager.class))
                .getNotificationChannels().size());
    }
}
