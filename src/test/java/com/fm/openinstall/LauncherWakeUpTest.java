package com.fm.openinstall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.dorvizo.wmylink.ui.launcher.LauncherActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


import stubs.openinstall.AttributionServer;

/**
 * Wake-up as the launch screen asks for it: the link of the launch intent (initView) and of a new intent
 * (onNewIntent) reaches the screen's adapter with the link's data.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherWakeUpTest {

    static AttributionServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AttributionServer().start();
        server.links.put("wmylink://open?room=12", "room-12");
        server.links.put("wmylink://open?room=34", "room-34");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Waits for the screen's adapter to log the wake-up data naming the given value. */
    static String loggedWakeUp(String value) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
                if (item.msg.contains("channel=" + value)) {
                    return item.msg;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void launchAndNewIntentLinksReachTheScreen() throws Exception {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wmylink://open?room=12")));
        controller.setup();
        assertEquals("AppData{channel=room-12, data=room-12}", loggedWakeUp("room-12"));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wmylink://open?room=34")));
        assertEquals("AppData{channel=room-34, data=room-34}", loggedWakeUp("room-34"));

        // each link was also reported (12)
        OpenInstallTest.drainTasks(OpenInstall.handler);
        assertEquals(4, server.countWithLink());
    }
}
