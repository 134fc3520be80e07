/*
 * Application subclass that initialises the OpenInstall SDK once per process, passing itself as
 * the context.
 */
package com.dorvizo.wmylink;

import android.app.Application;

import com.fm.openinstall.OpenInstall;

/**
 *@Description: OpenInstall初始化
 **/
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OpenInstall.init(this);//提供 OpenInstall的context
    }

}
