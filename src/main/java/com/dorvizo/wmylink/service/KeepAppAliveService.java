/*
 * Foreground service that keeps the app's process running by posting a high-importance
 * notification as soon as it is created. On Android 8.0 and later it first registers a
 * notification channel and tags the notification with the same channelId; earlier versions skip
 * both steps. It cannot be bound, since onBind returns null.
 */
package com.dorvizo.wmylink.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

public class KeepAppAliveService extends Service {
    // 定义通知渠道的ID和名称
    public String channelId = StringCipher.decrypt("");
    public String channelName = StringCipher.decrypt("");
    public NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取NotificationManager系统服务
        notificationManager = getSystemService(NotificationManager.class);
        // 创建通知渠道（仅在Android 8.0及以上版本需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id here and in setChannelId must be the same string, or the notification
            // has no registered channel.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // 创建前台服务通知
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setContentTitle(StringCipher.decrypt(""))
                .setContentText(StringCipher.decrypt(""));

        // 设置通知渠道ID（仅在Android 8.0及以上版本需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }

        // Id 1 identifies this notification; startForeground rejects an id of 0.
        startForeground(1, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
