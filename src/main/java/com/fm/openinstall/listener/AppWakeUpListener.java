package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Result of a wake-up: the data of the link, or an error.
 */
public interface AppWakeUpListener {

    void onWakeUpFinish(AppData appData, com.fm.openinstall.model.Error error);
}
