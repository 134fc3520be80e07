package com.dorvizo.wmylink;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.backend.BackendServer;
import stubs.openinstall.AttributionServer;
import stubs.storage.StorageServer;

/**
 * Starts the replacement servers on this machine (they set the address properties the app reads), then the app
 * under Robolectric without Surefire: runs {@link LaunchApp} (not picked up as a test) with JUnitCore.
 * mvn -B -q test-compile exec:exec@run-app
 */
public final class AppMain {
    public static void main(String[] args) throws Exception {
        System.out.println("backend replacement: " + new BackendServer().start().url());
        System.out.println("storage replacement: " + StorageServer.shared().url());
        new AttributionServer().start();
        System.out.println("attribution replacement: " + System.getProperty(AttributionServer.PROPERTY));
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "app ran OK" : "app FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private AppMain() {
    }
}
