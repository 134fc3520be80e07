package com.dorvizo.wmylink.ui.crop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorvizo.wmylink.ui.ScreensTestSupport;
import com.dorvizo.wmylink.ui.changefront.MediaScreens;
import com.dorvizo.wmylink.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.common.StringCipher;
import stubs.storage.StorageServer;

/**
 * The crop screen with a photo from the picker. The picker puts the photo path and its mode under the same hidden
 * extra key ("" at run time), so that the path would be lost (ChangeFrontActivity.java:344-345): the screen is
 * opened here with the path alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest extends ScreensTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    private CropActivity open() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent intent = new Intent(app, CropActivity.class);
        intent.putExtra(StringCipher.decrypt(""), photo.getAbsolutePath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        MediaScreens.waitFor(() -> activity.iv_crop.getCroppedImage() != null);
        return activity;
    }

    /** The 5:3 crop is saved, its upload auth fetched and the cover uploaded to the storage replacement. */
    @Test
    public void cropIsSavedAndUploadedAsTheCover() throws Exception {
        signIn();
        CropActivity activity = open();
        Bitmap crop = activity.iv_crop.getCroppedImage();
        assertEquals(crop.getWidth() * 3, crop.getHeight() * 5);

        StorageServer storage = StorageServer.shared();
        activity.btn_publish.performClick();
        MediaScreens.waitFor(() -> activity.logoBean != null
                && storage.object(activity.logoBean.getImageUrl()) != null
                && !activity.progressDialog.isShowing());

        assertArrayEquals(Files.readAllBytes(new File(activity.imagePath).toPath()),
                storage.object(activity.logoBean.getImageUrl()));
        assertFalse(activity.progressDialog.isShowing());
    }

    /** Upload error: the storage refuses the cover; the message is shown and the loading closes. */
    @Test
    public void uploadErrorIsShown() throws Exception {
        signIn();
        CropActivity activity = open();
        StorageServer.shared().failNext(1, 400, "InvalidArgument");

        activity.btn_publish.performClick();
        MediaScreens.waitFor(() -> "injected failure".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("injected failure", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
    }

    /** A refused token when asking for the upload auth leads back to sign-in. */
    @Test
    public void refusedTokenLeadsToSignIn() throws Exception {
        CropActivity activity = open();
        activity.btn_publish.performClick();
        MediaScreens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Cancel goes back. */
    @Test
    public void cancelGoesBack() throws Exception {
        CropActivity activity = open();
        activity.tv_old.performClick();
        assertTrue(activity.isFinishing());
    }
}
