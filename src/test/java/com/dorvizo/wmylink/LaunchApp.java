/*
 * Launches the app under Robolectric from the launcher intent and follows the activities it opens,
 * for up to five hops, building each one from the intent that started it. When no further activity
 * starts, it lays out the last window at 480 by 800 and prints its visible non-empty texts, along
 * with those of any dialog still showing. When app.screenshot is set, it draws the window and the
 * dialog onto one bitmap and saves it as a PNG.
 */
package com.dorvizo.wmylink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvizo.wmylink.ui.launcher.LauncherActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (Surefire runs *Test classes only): the body of {@link AppMain}, which has started the replacement
 * servers. Starts the app the way Android does (MyApplication, then LauncherActivity from the launcher intent),
 * follows the screens it opens, prints the screen it reaches (activity and visible texts) and writes a screenshot
 * to -Dapp.screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // At most five hops, so screens that keep opening others cannot loop forever.
        for (int hops = 0; hops < 5; hops++) {
            // Runs up to 2.5 seconds of main-looper work so that delayed navigation has fired
            // before checking for a started activity.
            ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Consumes the recorded intent; null means this screen started no other activity.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println(screen.getClass().getSimpleName() + " opened " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The next screen is built from the recorded intent, so its extras reach it as they
            // would on a device.
            screen = Robolectric.buildActivity(type, next).setup().get();
        }

        System.out.println("screen reached: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // The window is measured to the full 800 height, while the dialog below uses AT_MOST so it
        // takes only its own height.
        layout(root, View.MeasureSpec.EXACTLY);
        dump(root.findViewById(android.R.id.content), "  ");
        // The latest dialog created during the run may already be dismissed, so isShowing is
        // checked before using it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top: " + dialog.getClass().getSimpleName());
            layout(dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST);
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        String png = System.getProperty("app.screenshot");
        if (png != null) {
            Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            root.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                canvas.save();
                // Centres the dialog vertically: a 300-pixel-high dialog is shifted down by (800 -
                // 300) / 2 = 250.
                canvas.translate(0, (800 - d.getMeasuredHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }
    }

    private static void layout(View v, int heightMode) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, heightMode));
        // Lays out to the measured height instead of 800, so a dialog keeps its own size.
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    private static void dump(View v, String indent) {
        // Hidden views are skipped together with their whole subtree; INVISIBLE and GONE both
        // count as hidden.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The indent is passed on unchanged, so the output is a flat list of texts rather
                // than a nested tree.
                dump(g.getChildAt(i), indent);
            }
        }
    }
}
