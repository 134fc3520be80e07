package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Result of a get-install-data request: the data, or an error.
 */
public interface AppInstallListener {

    void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error);
}
