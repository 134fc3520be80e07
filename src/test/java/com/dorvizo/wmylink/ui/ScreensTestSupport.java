package com.dorvizo.wmylink.ui;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.common.StringCipher;
import app.share.AppPrefs;
import stubs.backend.BackendServer;

/** Shared set-up of the screens' tests: the backend replacement on loopback and a signed-in token. */
public abstract class ScreensTestSupport {
    public static final String TOKEN = "test-token";
    public BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start();
    }

    @After
    public void stopBackend() throws Exception {
        settle();
        backend.stop();
    }

    /** Lets answers still on their way reach this test's screens, not the next test's. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public SharedPreferences prefs() {
        return AppPrefs.get(RuntimeEnvironment.getApplication()).prefs;
    }

    /** Signs the seeded account in the way LoginActivity leaves it: the token under the (hidden) token key. */
    public void signIn() {
        synchronized (backend) {   // the backend reads its tokens under this lock
            backend.tokens.put(TOKEN, backend.seed);
        }
        prefs().edit().putString(StringCipher.decrypt(""), TOKEN).commit();
    }

    /** Runs the main looper until the condition holds (RxJava hands results from its io threads to main). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /** The next screen the activity started (permission requests skipped), or null. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the activity to start a screen and returns the name of that screen's class. */
    public static String awaitScreen(Activity activity) {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = nextScreen(activity)) != null);
        return found[0].getComponent().getClassName();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
