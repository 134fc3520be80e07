/*
 * Drives the launcher screen under Robolectric. A stored token leads to the main screen after a
 * delay. Without stored consent a privacy dialog appears, and its agree or cancel buttons decide
 * between the login screen and leaving. Each test builds the launcher with setup() and then
 * advances the main looper's clock, so delayed posts run without real waiting. A last test only
 * checks that the login screen's bound views are filled.
 */
package com.dorvizo.wmylink.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dorvizo.wmylink.MyApplication;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.login.LoginActivity;
import com.dorvizo.wmylink.ui.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.PrivacyDialog;
import app.share.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds the launcher from a launcher-category MAIN intent and advances the main looper by
     * 2000 ms, the same total after which the stored-token test sees its redirect.
     */
    private LauncherActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        return launcher;
    }

    @Test
    public void storedTokenOpensMainScreenAfterTheDelay() {
        // Fails early if Robolectric did not create MyApplication as the application, which the
        // prefs below are read through.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The token goes into the prefs before the activity is built, so the launcher sees it
        // during its first start-up.
        AppPrefs.get(RuntimeEnvironment.getApplication()).prefs.edit().putString("", "Bearer abc").apply();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // Advancing 1900 ms and then 100 ms brackets the delay: nothing is started at 1900 ms and
        // the main screen is started by 2000 ms, so the delay lies in (1900, 2000] ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void withoutConsentThePrivacyDialogAsksAndAgreeingContinuesToLogin() {
        LauncherActivity launcher = launch();
        // With no consent stored, the latest dialog must be the privacy dialog; the cast fails the
        // test if another dialog came up.
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        TextView content = dialog.findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The first clickable span in the dialog text starts an ACTION_VIEW intent, and the dialog
        // stays the deciding step.
        links[0].onClick(content);
        assertEquals(Intent.ACTION_VIEW, shadowOf(launcher).getNextStartedActivity().getAction());

        // Agreeing stores a true boolean consent flag, then starts login and finishes the
        // launcher.
        dialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(AppPrefs.get(launcher).prefs.getBoolean("", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void disagreeingLeavesWithoutStoringConsent() {
        LauncherActivity launcher = launch();
        // Cancel finishes the launcher without writing any consent key and without starting any
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertTrue(launcher.isFinishing());
        assertFalse(AppPrefs.get(launcher).prefs.contains(""));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void loginScreenOpensWithItsBoundViews() {
        // Built without an intent; the checks only cover view binding and that the remember box
        // starts unchecked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.user_name);
        assertNotNull(login.et_password);
        assertNotNull(login.site_code);
        assertNotNull(login.checkBox);
        assertEquals(login.findViewById(R.id.btn_login), login.btn_login);
        assertFalse(login.checkBox.isChecked());
    }
}
