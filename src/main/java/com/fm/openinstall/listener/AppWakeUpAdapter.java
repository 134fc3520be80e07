package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Wake-up listener that hands only a successful result on, to {@link #onWakeUp(AppData)}.
 */
public abstract class AppWakeUpAdapter implements AppWakeUpListener {

    public abstract void onWakeUp(AppData appData);

    @Override
    public void onWakeUpFinish(AppData appData, com.fm.openinstall.model.Error error) {
        if (error == null && appData != null) {
            onWakeUp(appData);
        }
    }
}
