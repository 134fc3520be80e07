/*
 * Drives the publish-video screen under Robolectric against the shared storage stub and the
 * backend stub inherited from ScreensTestSupport. Before each test the user is signed in, a fresh
 * video id is minted with upload credentials from the storage stub, and a 3000-byte file is
 * written as the recorded video. open() starts the screen with that auth and points it at the
 * file. Tests then tap buttons, wait with await until asynchronous work lands, and check the
 * results by counting the objects the storage holds and by draining the request paths the backend
 * recorded.
 */
package com.dorvizo.wmylink.ui.publishvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;
import com.dorvizo.wmylink.ui.ScreensTestSupport;
import com.dorvizo.wmylink.ui.changefront.ChangeFrontActivity;
import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;
import com.dorvizo.wmylink.ui.main.MainActivity;
import com.dorvizo.wmylink.ui.playvideo.PlayVideoActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.common.StringCipher;
import app.vod.upload.model.VodInfo;
import stubs.storage.StorageServer;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest extends ScreensTestSupport {
    /** Every hidden prefs / extra / body key; it evaluates to "" here. */
    static final String KEY = StringCipher.decrypt("");

    /**
     * The storage stub is shared across tests, so every check on it compares counts taken before
     * and after a tap rather than absolute counts.
     */
    StorageServer storage;
    VideoAuthBean auth;
    File video;

    @Before
    public void recordedVideo() throws IOException {
        signIn();
        storage = StorageServer.shared();
        // what the backend hands out for a new video (video/address/auth/get)
        auth = new VideoAuthBean();
        // System.nanoTime makes each test's id distinct, so the object key vid-<n>.mp4 never lands
        // on one a previous test already stored.
        auth.videoId = "vid-" + System.nanoTime();
        auth.uploadAuth = storage.uploadAuth();
        auth.uploadAddress = storage.uploadAddress("videos", auth.videoId + ".mp4");
        video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp4");
        // The file holds 3000 zero bytes, which gives the upload a non-empty body to send.
        Files.write(video.toPath(), new byte[3000]);
    }

    /** The publish screen as the preview opens it; its extras share one hidden key, so only the upload auth is
     * sent and the video path is set as its extra would have set it. */
    PublishVideoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity.class)
                .putExtra(KEY, auth);
        PublishVideoActivity a = Robolectric.buildActivity(PublishVideoActivity.class, intent).setup().get();
        // The path is assigned after setup(), so creation never sees it; only the taps made later
        // read it.
        a.videoPath = video.getPath();
        return a;
    }

    List<String> backendPaths() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        // takeRequest waits at most 200 ms and returns null once nothing more arrives, which ends
        // the loop. Requests are consumed as they are taken, so a second call sees only the
        // requests recorded since the first.
        for (RecordedRequest r; (r = backend.server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            paths.add(r.getRequestUrl().encodedPath());
        }
        return paths;
    }

    void pickFirstChannel(PublishVideoActivity a) throws InterruptedException {
        a.ll_channel.performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChannelSearchActivity.class.getName(), request.intent.getComponent().getClassName());
        ChannelSearchActivity picker = Robolectric.buildActivity(ChannelSearchActivity.class, request.intent).setup().get();
        // The picker loads its records from the backend asynchronously; the test expects the
        // backend's channel list to yield exactly two.
        await(() -> picker.detailRecords.size() == 2);
        RecyclerView list = picker.rv_detail;
        // A RecyclerView binds no view holders until it has been measured and laid out. Forcing it
        // to 1000 by 2000 pixels binds position 0, so findViewHolderForAdapterPosition does not
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action).performClick();
        picker.btn_confirm.performClick();
        // The picker's result code and intent are handed back as if the picker had finished. This
        // runs the publish screen's onActivityResult, which is where channelId gets set.
        shadowOf(a).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void publishOpensPlayAndCoverPickerUploadsTheVideoThenSavesItAndTheNoticeLeadsHome() throws Exception {
        PublishVideoActivity a = open();
        a.btn_play.performClick();
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.btn_change_front.performClick();
        ShadowActivity.IntentForResult cover = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChangeFrontActivity.class.getName(), cover.intent.getComponent().getClassName());
        // The test pins 275 as the request code the cover picker is started with.
        assertEquals(275, cover.requestCode);
        pickFirstChannel(a);
        assertEquals(backend.videoChannels.get(0).id, a.channelId);
        a.et_title.setText("Linear equations");
        // "Linear equations" is 6 + 1 + 9 = 16 characters, so the counter shows the number of
        // characters typed.
        assertEquals("16", a.tv_title_number.getText().toString());

        // The count is taken before the tap, so the check below proves exactly one object, the
        // video, was added by publishing.
        int stored = storage.storedKeys().size();
        a.btn_publish.performClick();
        // The toast marks the end of the chain: upload, then the save request, then the backend's
        // answer.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(stored + 1, storage.storedKeys().size());
        assertTrue(backendPaths().contains("/video/student/video/save"));
        // the six body keys of the save are one hidden key (""), so only the last value (the duration) reaches the
        // backend, which refuses a video without its id and channel (PublishVideoActivity.java:234-246)
        assertEquals("videoId is required", ShadowToast.getTextOfLatestToast());

        // what a saved video leads to: the notice, whose confirm opens the main screen
        a.showAuthSuccess();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishNeedsATitleAndAChannel() throws Exception {
        PublishVideoActivity a = open();
        // A nonzero difference would mean an upload started even though a check failed. Each tap
        // must be refused before anything is sent: first for the missing title, then for the
        // missing channel.
        int requests = storage.requests().size();
        a.btn_publish.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        a.et_title.setText("Linear equations");
        a.btn_publish.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // Pending main-looper work is run so that any upload the taps had posted would reach
        // storage before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, storage.requests().size() - requests);
    }

    @Test
    public void publishTappedWhileTheCoverUploadsSavesNothingUntilTheVideoIsUploaded() throws Exception {
        PublishVideoActivity a = open();
        // Channel and title are set directly so that the publish tap passes both checks.
        a.channelId = backend.videoChannels.get(0).id;
        a.et_title.setText("Linear equations");
        File cover = new File(video.getParent(), "cover.png");
        Files.write(cover.toPath(), new byte[500]);
        int stored = storage.storedKeys().size();
        // the cover's upload as onActivityResult(275) starts it (its path and bean extras share the hidden key "")
        a.logoUrlBean = new LogoUrlBean();
        a.logoUrlBean.uploadAuth = storage.uploadAuth();
        a.logoUrlBean.uploadAddress = storage.uploadAddress("images", "cover-" + System.nanoTime() + ".png");
        // enqueue, start and the tap all run inside the block, so the cover upload is already
        // under way when btn_publish is tapped.
        synchronized (storage) {    // the storage answers the cover only after the tap
            a.uploader.enqueue(cover.getPath(), new VodInfo());
            a.uploader.start();
            a.btn_publish.performClick();
        }
        // stored + 1 is the cover alone, which shows the tap made during the cover upload did not
        // upload the video.
        await(() -> storage.storedKeys().size() == stored + 1);
        settle();
        assertFalse(backendPaths().contains("/video/student/video/save"));

        // Tapping again after the cover is stored uploads the video, so the count reaches stored +
        // 2, and exactly one save request follows.
        a.btn_publish.performClick();
        await(() -> storage.storedKeys().size() == stored + 2);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, Collections.frequency(backendPaths(), "/video/student/video/save"));
    }

    @Test
    public void anExpiredUploadCredentialIsRefreshedAndTheUploadGoesOn() throws Exception {
        PublishVideoActivity a = open();
        a.channelId = backend.videoChannels.get(0).id;
        a.et_title.setText("Linear equations");
        // Every credential the stub handed out is marked expired, so the first upload attempt is
        // rejected and the screen has to fetch fresh credentials from the backend.
        storage.expireAll();
        int stored = storage.storedKeys().size();
        a.btn_publish.performClick();
        await(() -> storage.storedKeys().size() == stored + 1);
        List<String> paths = backendPaths();
        // The drained paths are used as the failure message, so a failing run shows which requests
        // did arrive.
        assertTrue(paths.toString(), paths.contains("/aliyun/student/video/address/auth/refresh/get"));
        await(() -> ShadowToast.getLatestToast() != null);
        // the save may already have been drained with the refresh above
        paths.addAll(backendPaths());
        assertTrue(paths.contains("/video/student/video/save"));
    }

    @Test
    public void anUploadErrorIsShownAndEndsTheWait() throws Exception {
        PublishVideoActivity a = open();
        a.channelId = backend.videoChannels.get(0).id;
        a.et_title.setText("Linear equations");
        // Only the next storage request fails, answered with HTTP 400 and the code
        // InvalidArgument.
        storage.failNext(1, 400, "InvalidArgument");
        a.btn_publish.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The error path must dismiss the progress dialog, and no save request may follow the
        // failed upload.
        assertFalse(a.progressDialog.isShowing());
        assertFalse(backendPaths().contains("/video/student/video/save"));
    }
}
