/*
 * Opens CheckDetailActivity with a filled PublishBean, checks that each field shows in its text
 * view, then submits the application to the loopback backend. On success the seed account's
 * applyState becomes 0, a NoticeDialog appears, and its OK button finishes the screen with
 * RESULT_OK and a true flag. When the seed's applyState is already 1, the server's message appears
 * as a toast and no result is set.
 */
package com.dorvizo.wmylink.ui.checkdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.PublishBean;
import com.dorvizo.wmylink.ui.ScreensTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.StringCipher;

@RunWith(RobolectricTestRunner.class)
public class CheckDetailActivityTest extends ScreensTestSupport {

    /** Opened as the main screen opens it: the PublishBean under the (hidden) extra key. */
    private CheckDetailActivity open() {
        // Every field gets a distinct value, so each assertion proves the right view shows the
        // right field.
        PublishBean bean = new PublishBean();
        bean.accountName = "ann";
        bean.accountFullName = "North College";
        bean.nickName = "Ann Lee";
        bean.mobile = "5550100";
        bean.orgName = "Music";
        bean.duty = "Teacher";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckDetailActivity.class)
                .putExtra(StringCipher.decrypt(""), bean);
        return Robolectric.buildActivity(CheckDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAccountAndSubmitsTheApplication() {
        // Signed in before open so the request carries a token the backend knows.
        signIn();
        CheckDetailActivity a = open();
        assertEquals("ann", a.tv_user_name.getText().toString());
        assertEquals("North College", a.tv_full_name.getText().toString());
        assertEquals("Ann Lee", a.tv_nick_name.getText().toString());
        assertEquals("5550100", a.tv_phone.getText().toString());
        assertEquals("Music", a.tv_development.getText().toString());
        assertEquals("Teacher", a.tv_post.getText().toString());

        a.findViewById(R.id.iv_query).performClick();
        // Other dialogs can be the latest while the request runs, so the wait is for a
        // NoticeDialog; await fails after about ten seconds.
        await(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.NoticeDialog);
        Dialog notice = latestDialog();
        assertEquals("Your application has been submitted.",
                ((TextView) notice.findViewById(R.id.tv_notice)).getText().toString());
        assertEquals(Integer.valueOf(0), backend.seed.applyState);

        notice.findViewById(R.id.bt_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra(StringCipher.decrypt(""), false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRefusedApplicationShowsTheServersMessage() {
        signIn();
        // A preset applyState of 1 makes the backend refuse the application.
        backend.seed.applyState = 1;
        CheckDetailActivity a = open();
        a.findViewById(R.id.iv_query).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("application already submitted", ShadowToast.getTextOfLatestToast());
        // A null result intent shows the screen never called setResult.
        assertNull(shadowOf(a).getResultIntent());
    }
}
