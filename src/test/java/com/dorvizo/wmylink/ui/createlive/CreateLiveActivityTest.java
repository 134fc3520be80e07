/*
 * Tests CreateLiveActivity opened the way MainActivity opens it. Each test starts with an
 * approved, signed-in seed account and a MainActivity whose name has loaded, takes the intent main
 * started and builds the create screen from it. The ActivityController is kept so coverArrives can
 * deliver the cropped cover through onNewIntent. Tests check the start button's state, the cover
 * picker request, the schedule switch and its date and time picker, and what the backend stores
 * after starting now or scheduling. The last test builds the screen from main's edit intent and
 * expects ClassCastException.
 */
package com.dorvizo.wmylink.ui.createlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.ui.ScreensTestSupport;
import com.dorvizo.wmylink.ui.changefront.ChangeFrontActivity;
import com.dorvizo.wmylink.ui.main.MainActivity;
import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.common.StringCipher;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CreateLiveActivityTest extends ScreensTestSupport {
    /**
     * Kept so that coverArrives sends its intent to the activity under test.
     */
    private ActivityController<CreateLiveActivity> controller;
    private MainActivity main;

    /**
     * Approval comes before MainActivity is built, since main loads the account when created.
     */
    @Before
    public void approvedAccount() {
        backend.approve(backend.seed);
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Text in the name view means main's account request has finished.
        await(() -> main.name.getText().length() > 0);
        signIn(); // MainActivity.java:235 put a long under the shared hidden key; the token goes back
    }

    /** Opens the screen with the intent the main screen's publish button sends. */
    private CreateLiveActivity openNew() {
        // nextScreen skips started intents without a component, such as permission requests.
        main.btn_publish.performClick();
        Intent intent = nextScreen(main);
        controller = Robolectric.buildActivity(CreateLiveActivity.class, intent).setup();
        return controller.get();
    }

    /** The cover as CropActivity hands it back: image path and uploaded-image bean, through onNewIntent. */
    private void coverArrives() {
        // The image URL points at the loopback backend.
        LogoUrlBean bean = new LogoUrlBean();
        bean.imageUrl = backend.url() + "covers/1.png";
        controller.newIntent(new Intent().putExtra(StringCipher.decrypt(""), "/sdcard/cover.png")
                .putExtra(StringCipher.decrypt(""), bean));
    }

    @Test
    public void newLiveHeaderCoverAndTitleEnableStart() {
        CreateLiveActivity a = openNew();
        assertFalse(a.editMode);
        // the six extras share the hidden key "": name and room number don't arrive (CreateLiveActivity.java:196-198)
        assertEquals("", a.tv_name.getText().toString());
        assertEquals("null", a.tv_room.getText().toString());
        // A selected start button marks that starting is not yet allowed: it clears only once both
        // a title and a cover are present.
        assertTrue(a.btn_start.isSelected());

        a.et_live_name.setText("Spring concert");
        assertTrue(a.btn_start.isSelected());
        a.findViewById(R.id.rl_change_front).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChangeFrontActivity.class.getName(), pick.intent.getComponent().getClassName());
        // 273 is the request code the cover pick is started with; the next test returns its result
        // through this same pick intent.
        assertEquals(273, pick.requestCode);
        coverArrives();
        assertTrue(a.imageSelected);
        assertFalse(a.btn_start.isSelected());

        a.et_live_name.setText("");
        assertTrue(a.btn_start.isSelected());
    }

    @Test
    public void aCoverResultWithoutItsUploadBeanStartsNoUploadThatWouldNeedIt() {
        CreateLiveActivity a = openNew();
        a.findViewById(R.id.rl_change_front).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // path and bean share the hidden extra key "" (a path there would be read as the bean), so neither is sent
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        // Even an empty result marks a cover as chosen.
        assertTrue(a.imageSelected);
    }

    @Test
    public void scheduleSwitchShowsTheTimeRowAndThePickerCallsBack() {
        CreateLiveActivity a = openNew();
        // Checking the switch shows the time row and turns the button into "Save".
        a.cb_switch.setChecked(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_title_setting).getVisibility());
        assertEquals("Save", a.btn_start.getText().toString());

        a.btn_date.performClick();
        assertTrue(a.picker.isShowing());
        // The year wheel reaches next year at most.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, a.picker.wheels[0].getMaxValue());
        a.picker.wheels[2].setValue(28);
        // Submitting closes the picker and calls the screen back with the chosen date.
        a.picker.btnSubmit.performClick();
        assertFalse(a.picker.isShowing());
        // onTimeSelect ran: the date is formatted with a hidden pattern, "" today (CreateLiveActivity.java:224)
        assertEquals("", a.btn_date.getText().toString());

        a.btn_time.performClick();
        a.picker.btnSubmit.performClick();
        assertEquals("", a.btn_time.getText().toString());
        // startTime stays 0 after both pickers are submitted.
        assertEquals(0, a.startTime);

        // Unchecking hides the time row and restores the "Start live" label.
        a.cb_switch.setChecked(false);
        assertEquals(View.GONE, a.findViewById(R.id.ll_title_setting).getVisibility());
        assertEquals("Start live", a.btn_start.getText().toString());
    }

    @Test
    public void startNowSavesTheLiveAndOpensTheStreamScreen() {
        CreateLiveActivity a = openNew();
        a.et_live_name.setText("Spring concert");
        // The first press has a title but no cover, so no live reaches the backend.
        a.btn_start.performClick();
        // no cover: refused with a hidden message before any request
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.lives.isEmpty());

        coverArrives();
        a.btn_start.performClick();
        // awaitScreen waits up to about ten seconds for the started screen.
        assertEquals(StreamLiveActivityNew.class.getName(), awaitScreen(a));
        BackendServer.Live live = backend.currentLive(backend.seed);
        // A live started now is saved with liveStatus 1 on the seed account's channel.
        assertEquals(1, live.liveStatus);
        assertEquals(backend.seed.channelId, live.channelId);
    }

    @Test
    public void aScheduledLiveIsSavedAndTheScreenGoesBackToMain() {
        CreateLiveActivity a = openNew();
        a.et_live_name.setText("Spring concert");
        coverArrives();
        a.cb_switch.setChecked(true);
        // With the switch on, the press saves a scheduled live and opens MainActivity instead of
        // streaming.
        a.btn_start.performClick();
        assertEquals(MainActivity.class.getName(), awaitScreen(a));
        assertEquals(1, backend.lives.size());
    }

    @Test
    public void editModeFromTheMainScreenCannotReadItsLiveWhileExtraKeysAreHidden() {
        // A live owned by the seed account, starting one hour ahead (3,600,000 ms), so main shows
        // it under my_live.
        BackendServer.Live l = new BackendServer.Live();
        l.id = 7;
        l.title = "Spring concert";
        l.startTime = String.valueOf(System.currentTimeMillis() + 3_600_000);
        l.accountId = backend.seed.id;
        backend.lives.add(l);
        // A fresh MainActivity is built so it loads the live added above.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.my_live.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_create_live).performClick();
        Intent edit = nextScreen(main);
        // the live info and the edit flag share the hidden key "": the flag is left and read back as the live info
        // (CreateLiveActivity.java:166)
        assertThrows(ClassCastException.class,
                () -> Robolectric.buildActivity(CreateLiveActivity.class, edit).setup());
    }
}
