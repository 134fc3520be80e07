/*
 * Drives ChangeFrontActivity under Robolectric against the loopback backend and the shared storage
 * server. Each test signs in, registers MediaScreens.DeviceMedia for the media authority, then
 * opens the picker with a mode extra and lays out its grid so that view holders exist. Tests
 * either insert image rows and click grid cells, or set the selection fields directly and press
 * the publish button. MediaScreens.waitFor then runs the main looper until a started activity or
 * toast appears. Assertions read the activity's package-visible fields, the storage server's
 * stored objects and Robolectric's recorded intents and toasts.
 */
package com.dorvizo.wmylink.ui.changefront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.ScreensTestSupport;
import com.dorvizo.wmylink.ui.publishvideo.PublishVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.StringCipher;
import stubs.storage.StorageServer;

/** The media picker (ChangeFrontActivity) as the main screen and the cover callers open it. */
@RunWith(RobolectricTestRunner.class)
public class ChangeFrontActivityTest extends ScreensTestSupport {
    /**
     * The Robolectric application, used for scratch files, the content resolver and resource
     * lookups in every test.
     */
    private Application app;

    /**
     * JUnit runs the inherited startBackend first, so signIn finds the backend it puts the token
     * into.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        signIn();
        // Registered before any test inserts rows or opens the picker, since both go through the
        // media authority.
        Robolectric.setupContentProvider(MediaScreens.DeviceMedia.class, MediaStore.AUTHORITY);
    }

    private ChangeFrontActivity open() {
        Intent intent = new Intent(app, ChangeFrontActivity.class);
        intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));   // the mode, as the callers put it
        // setup() takes the activity through create, start and resume, so the grid's adapter is
        // set before layout.
        ChangeFrontActivity activity = Robolectric.buildActivity(ChangeFrontActivity.class, intent).setup().get();
        // Without measuring and laying out, the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null.
        layout(activity.rv_photo);
        return activity;
    }

    /**
     * Exact 1080 by 1920 specs give the grid a fixed size, so the first cells are laid out.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /**
     * Writes size zero bytes under the app's external files directory, replacing any file of that
     * name, e.g. 2048 bytes for the clip.
     */
    private File file(String name, int size) throws IOException {
        File f = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Only the path and display name are stored; the provider numbers rows by insertion order, so
     * the first image added gets _ID 1.
     */
    private void addImage(File f) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** The device's images, newest first after the camera cell; checking one enables "next". */
    @Test
    public void coverModeListsImagesNewestFirstAndCheckingOneSelectsIt() throws Exception {
        // Both files have the same size and content, so only their insertion order tells them
        // apart.
        File older = file("older.jpg", 10);
        File newer = file("newer.jpg", 10);
        addImage(older);
        addImage(newer);
        ChangeFrontActivity activity = open();

        RecyclerView rv = activity.rv_photo;
        // Three items: the camera cell plus the two inserted images.
        assertEquals(3, rv.getAdapter().getItemCount());
        // Position 0 is the camera cell, the only one showing R.id.item; image cells hide it.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).getVisibility());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).getVisibility());
        assertEquals(app.getString(R.string.next_step), activity.btn_publish.getText().toString());

        // Position 1 holds the image inserted second, so the grid lists the newest insertion
        // first.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check).performClick();
        assertTrue(activity.itemSelected);
        assertEquals(newer.getAbsolutePath(), activity.selectedPhotoPath);
        // A selection turns the button text textWhite; unchecking turns it back to colorHui.
        assertEquals(app.getColor(R.color.textWhite), activity.btn_publish.getCurrentTextColor());

        // Lays out again so position 1 has a bound view holder before the second click.
        layout(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check).performClick();   // uncheck
        assertFalse(activity.itemSelected);
        assertEquals(app.getColor(R.color.colorHui), activity.btn_publish.getCurrentTextColor());
    }

    /** Camera cell: opens the record screen with the picker's mode. */
    @Test
    public void cameraCellOpensTheRecordScreen() {
        ChangeFrontActivity activity = open();
        activity.rv_photo.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.dorvizo.wmylink.ui.videorecord.VideoRecordActivity.class.getName(),
                next.getComponent().getClassName());
    }

    /**
     * "next" on a chosen video grabs a frame, fetches video and image upload auth, uploads the frame as the cover
     * to the storage replacement and opens the publish screen. The video grid's selection is set as its callback sets
     * it: with the hidden mode values all "", the picker lists images (ChangeFrontActivity.java:136).
     */
    @Test
    public void videoNextUploadsTheCoverAndOpensPublish() throws Exception {
        ChangeFrontActivity activity = open();
        File video = file("clip.mp4", 2048);
        // Sets the fields the video grid's callback would set, because this picker shows images
        // and no video cell can be clicked.
        activity.itemSelected = true;
        activity.selectedPath = video.getAbsolutePath();
        activity.selectedDuration = 61000;

        activity.btn_publish.performClick();
        // waitFor gives up after 300 rounds of 20 ms, about six seconds, without failing; a late
        // start would then fail at the next line with a null intent.
        MediaScreens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertNotNull(activity.videoAuth.getVideoId());
        // The cover is looked up in the shared storage server by the image URL the activity kept
        // in logoUrl; its size must match the frame file at coverPath.
        byte[] cover = StorageServer.shared().object(activity.logoUrl.getImageUrl());
        assertNotNull(cover);
        assertEquals(new File(activity.coverPath).length(), cover.length);
        assertFalse(activity.progressDialog.isShowing());
    }

    /** Upload error: the storage refuses the cover; the message is shown and publishing is not opened. */
    @Test
    public void coverUploadErrorIsShownAndStaysOnThePicker() throws Exception {
        ChangeFrontActivity activity = open();
        activity.itemSelected = true;
        activity.selectedPath = file("clip.mp4", 2048).getAbsolutePath();
        // Only the next storage request fails, with status 400, so the cover upload is the one
        // refused.
        StorageServer.shared().failNext(1, 400, "InvalidArgument");

        activity.btn_publish.performClick();
        MediaScreens.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("injected failure", ShadowToast.getTextOfLatestToast());
        // No screen is started after the failure, and the progress dialog must already be
        // dismissed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.progressDialog.isShowing());
    }

    /** Nothing selected: "next" asks to choose one; cancel closes the picker. */
    @Test
    public void nextWithoutSelectionAsksToChooseAndCancelCloses() {
        ChangeFrontActivity activity = open();
        // No request is made here, so the toast is checked straight after the click without
        // waiting.
        activity.btn_publish.performClick();
        assertEquals(app.getString(R.string.please_select), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Cancel finishes the picker directly, with no confirmation.
        activity.tv_cancel.performClick();
        assertTrue(activity.isFinishing());
    }
}
