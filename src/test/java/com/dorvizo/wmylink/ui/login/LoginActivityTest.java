/*
 * Exercises the login screen against the backend server held by the shared test base. A good login
 * stores the server's token and opens the main screen, empty fields are refused before any
 * request, and bad credentials show the server's error text. Each test builds a fresh screen with
 * open(), fills the three fields with fill() and clicks login. Asynchronous results are awaited
 * through the base's helpers before asserting. Further tests cover the password visibility toggle
 * and what the remember path writes to the prefs.
 */
package com.dorvizo.wmylink.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.dorvizo.wmylink.ui.ScreensTestSupport;
import com.dorvizo.wmylink.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.StringCipher;
import app.core.common.share.Permissions;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ScreensTestSupport {

    /**
     * setup() runs the whole create-to-resume lifecycle, so the permission request and view
     * binding have already happened when the screen is returned.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void fill(LoginActivity a, String account, String password, String siteCode) {
        a.user_name.setText(account);
        a.et_password.setText(password);
        a.site_code.setText(siteCode);
    }

    @Test
    public void goodLoginStoresTheServersTokenAndOpensMain() {
        LoginActivity a = open();
        // The screen asks for the full permission set as soon as it opens.
        assertArrayEquals(Permissions.PERMISSIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        fill(a, BackendServer.SEED_ACCOUNT, BackendServer.SEED_PASSWORD, "wmy");
        // The site code field upper-cases its input, so "wmy" reads back as "WMY".
        assertEquals("WMY", a.site_code.getText().toString());
        a.btn_login.performClick();

        assertEquals(MainActivity.class.getName(), awaitScreen(a));
        String token = prefs().getString(StringCipher.decrypt(""), null);
        // The stored token must be one the server actually issued, not just any non-null string.
        assertTrue(backend.tokens.containsKey(token));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        LoginActivity a = open();
        // Each case blanks exactly one of account, password and site code.
        String[][] cases = {{"", "p", "S"}, {"a", "", "S"}, {"a", "p", ""}};
        for (String[] c : cases) {
            // Reset per case so each assertion sees the toast from this click and not the one
            // before.
            ShadowToast.reset();
            fill(a, c[0], c[1], c[2]);
            a.btn_login.performClick();
            // the three messages are hidden values ("")
            assertEquals("", ShadowToast.getTextOfLatestToast());
        }
        // The request count stays 0, so the field checks run before anything is sent.
        assertEquals(0, backend.server.getRequestCount());
    }

    @Test
    public void badCredentialsShowTheServersError() {
        LoginActivity a = open();
        fill(a, BackendServer.SEED_ACCOUNT, "wrong", BackendServer.SEED_SITE);
        a.btn_login.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // With a wrong password the HTTP status and the server's message are shown as they are,
        // and no screen opens.
        assertEquals("HTTP 400 Bad credentials", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(a));

        // A correct account and password with an unknown site code get the same refusal, so the
        // site code takes part in the credential check.
        fill(a, BackendServer.SEED_ACCOUNT, BackendServer.SEED_PASSWORD, "OTHER");
        ShadowToast.reset();
        a.btn_login.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 400 Bad credentials", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordToggleShowsThenHides() {
        LoginActivity a = open();
        // The eye icon swaps the transformation on each click, starting from the hidden one.
        assertTrue(a.et_password.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.iv_pass.performClick();
        assertTrue(a.et_password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        a.iv_pass.performClick();
        assertTrue(a.et_password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void rememberedLoginCannotBeReadBackWhileAllPrefsKeysAreTheHiddenEmptyKey() {
        LoginActivity a = open();
        a.checkBox.setChecked(true);
        fill(a, BackendServer.SEED_ACCOUNT, BackendServer.SEED_PASSWORD, BackendServer.SEED_SITE);
        a.btn_login.performClick();
        awaitScreen(a);
        // remember flag, password, site code, account and token all went to the one key "": the token is left,
        // and the next visit reads it as the remember flag (LoginActivity.java:92)
        assertThrows(ClassCastException.class, this::open);
    }

    @Test
    public void rememberPasswordWritesNoPlainPasswordToThePrefs() {
        List<Object> written = new ArrayList<>();
        // Records the value behind every changed key, read from the prefs at the moment of the
        // change.
        SharedPreferences.OnSharedPreferenceChangeListener each = (p, key) -> written.add(p.getAll().get(key));
        prefs().registerOnSharedPreferenceChangeListener(each);
        LoginActivity a = open();
        a.checkBox.setChecked(true);
        fill(a, BackendServer.SEED_ACCOUNT, BackendServer.SEED_PASSWORD, BackendServer.SEED_SITE);
        a.btn_login.performClick();
        awaitScreen(a);
        prefs().unregisterOnSharedPreferenceChangeListener(each);
        // The site code is among the written values, while the plain password never is.
        assertTrue(written.contains(BackendServer.SEED_SITE));
        assertFalse(written.contains(BackendServer.SEED_PASSWORD));
    }
}
