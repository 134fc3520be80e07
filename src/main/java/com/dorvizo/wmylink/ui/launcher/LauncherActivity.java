/*
 * Passes the launch intent, and any later intent delivered to this instance, to OpenInstall, whose
 * wake-up callback only logs the data. After a 2000 ms delay posted on the handler, it opens the
 * main screen when a token is stored. Without a token, it shows the privacy dialog until the user
 * agrees once and then opens the login screen. In every path that navigates or declines, the
 * activity finishes itself. onDestroy removes pending callbacks so the delayed jump cannot run
 * after the screen is gone.
 */
package com.dorvizo.wmylink.ui.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.main.MainActivity;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.common.base.BaseView;
import app.dialog.PrivacyDialog;
import app.share.AppPrefs;
import app.placeholder.PlaceholderModel;

/**
 * 启动页：处理 OpenInstall 唤醒数据，延迟 2 秒后根据登录状态和隐私政策同意状态跳转。
 */
public class LauncherActivity extends BaseActivity implements BaseView {

    /**
     * OpenInstall 唤醒回调，记录唤醒数据。
     */
    public AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + appData.toString());
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so the delayed Runnable runs
     * on the main thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the 2000 ms
        // navigation Runnable.
        handler.removeCallbacksAndMessages(null);
        wakeUpAdapter = null;
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlaceholderModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView() {
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        handler.postDelayed(new Runnable() {
            public void run() {
                // 已登录进入首页；未登录时先确认隐私政策再进入登录页
                if (!getToken().equals("")) {
                    Intent mainActivity = new Intent(context, MainActivity.class);
                    startActivity(mainActivity);
                } else {
                    // The flag stays false until agree() writes true, so the dialog appears on
                    // every launch until the user agrees once.
                    if (!AppPrefs.get(context).prefs.getBoolean(StringCipher.decrypt(""), false)) {
                        new PrivacyDialog(context, new PrivacyDialog.PrivacyCallback() {
                            @Override
                            public void agree() {
                                AppPrefs.get(context).prefs.edit().putBoolean(StringCipher.decrypt(""), true).apply();
                                navigateToLogin();
                                finish();
                            }

                            @Override
                            public void disAgree() {
                                finish();
                            }

                            @Override
                            public void findPrivacyLink() {
                                // Opening the link does not finish the activity, so the dialog is
                                // still there when the user comes back.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringCipher.decrypt(""))));
                            }
                        }).show();
                        // Returning skips the finish below; while the dialog is open, its
                        // callbacks decide when the activity ends.
                        return;
                    }
                    navigateToLogin();
                }
                finish();
            }
        }, 2000);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
