package com.fm.openinstall.listener;

import java.io.File;

/**
 * Result of an update-APK request: the copied APK, or null when the copy failed.
 */
public interface GetUpdateApkListener {

    void onGetFinish(File file);
}
