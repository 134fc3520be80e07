/*
 * A Handler on a background looper that turns numbered messages into tasks on its thread pools.
 * The tasks cover init, the install report, wake-up reports with and without a callback, a stored
 * channel lookup with a timeout, a copy of the app's own APK, and shutdown. Work that must return
 * a result is wrapped in a CallbackTask, which is given backgroundExecutor along with the work and
 * its listener. The two static helpers parse AppData from JSON and build request URLs from a
 * format pattern, a prefix, the app key and a link.
 */
package app.sync.device;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fm.openinstall.Configuration;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.listener.GetUpdateApkListener;
import com.fm.openinstall.model.AppData;

import app.binding.InstallStatistics;
import app.common.StringCipher;
import app.device.ChannelStore;
import app.device.PreferencesCache;
import app.device.ResultWaiter;
import app.params.ConfigParams;
import app.task.CallbackTask;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装消息处理者.
 */
public class InstallHandler extends BaseHandler {

    public InstallStatistics statistics = null;

    public ChannelStore store = null;

    public InstallHandler(Context context, Looper looper, ResultWaiter resultWaiter,
            PreferencesCache cache, ConfigParams configParams, Configuration configuration) {
        super(context, looper, resultWaiter, cache, configParams, configuration);
        StringCipher.decrypt("");

        this.store = new ChannelStore();
        this.statistics = new InstallStatistics();
    }

    /**
     * Exactly three threads and a queue of ten, and idle threads, core ones included, end after 60
     * seconds. A task that arrives while three threads are busy and ten tasks are queued goes to
     * RejectedTaskHandler.
     */
    @Override
    public ThreadPoolExecutor createExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue(10), new NamedThreadFactory(this),
                new RejectedTaskHandler(this));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Same shape as the main pool, but rejections go to RejectedBackgroundTaskHandler. This pool
     * is handed to CallbackTask, so callback work does not take queue slots in the main pool.
     */
    @Override
    public ThreadPoolExecutor createBackgroundExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue(10), new NamedThreadFactory(this),
                new RejectedBackgroundTaskHandler(this));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Runs on the looper thread, so each case only builds a task and hands it to a pool. Codes not
     * listed are ignored.
     */
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                InitTask task = new InitTask(this);
                executor.execute(task);
            }
            break;
            case 11: {
                InstallTask task = new InstallTask(this);
                executor.execute(task);
            }
            break;
            case 31: {
                // msg.obj must be a MessagePayload whose listener is a GetUpdateApkListener,
                // otherwise a ClassCastException is thrown on the looper thread.
                MessagePayload payload = (MessagePayload) msg.obj;

                GetUpdateApkListener listener =
                        (GetUpdateApkListener) payload.listener;

                // Source is this app's installed APK path. Target is in the private files
                // directory, named from the package name plus a fixed suffix.
                String source = context.getApplicationInfo().sourceDir;
                String target = context.getFilesDir()
                        + File.separator
                        + context.getPackageName()
                        + StringCipher.decrypt("");

                UpdateApkTask task = new UpdateApkTask(this, source, target, listener);
                executor.execute(task);
            }
            break;
            case 2: {
                MessagePayload payload = (MessagePayload) msg.obj;

                Uri data = (Uri) payload.data;
                AppWakeUpListener listener = (AppWakeUpListener) payload.listener;

                UriWakeUpTask wakeUpTask = new UriWakeUpTask(this, data);
                WakeUpResultHandler wakeUpListener = new WakeUpResultHandler(this, listener, data);
                CallbackTask task = new CallbackTask(backgroundExecutor, wakeUpTask, wakeUpListener);

                executor.execute(task);
            }
            break;
            case 12: {
                MessagePayload payload = (MessagePayload) msg.obj;

                // The cast accepts a null Uri, and WakeUpTask then sends the request without the
                // extra header.
                Uri data = (Uri) payload.data;

                WakeUpTask task = new WakeUpTask(this, data);
                executor.execute(task);
            }
            break;
            case 3: {
                MessagePayload payload = (MessagePayload) msg.obj;
                AppInstallListener listener = (AppInstallListener)
                        payload.listener;

                // A timeout of zero or less falls back to CallbackTask.DEFAULT_TIMEOUT, so 0 uses
                // the default while 5000 is kept. The same value goes to both StoredChannelTask
                // and the CallbackTask.
                long timeout = payload.timeout <= 0 ? CallbackTask.DEFAULT_TIMEOUT : payload.timeout;

                StoredChannelTask channelTask = new StoredChannelTask(this, timeout);
                InstallCallback channelListener = new InstallCallback(this, listener);

                CallbackTask task = new CallbackTask(backgroundExecutor, channelTask,
                        channelListener);
                task.timeout = timeout;

                executor.execute(task);
            }
            break;
            // Both pools stop accepting work but still run tasks already submitted. Quitting the
            // looper then discards messages not yet handled, so no case runs after this one.
            case 0: {
                if (executor != null) {
                    executor.shutdown();
                }
                if (backgroundExecutor != null) {
                    backgroundExecutor.shutdown();
                }
                getLooper().quit();
            }
            break;
        }
    }

    /**
     * Returns null for null or empty text. Otherwise it returns an AppData whose channel and data
     * are set only when their keys exist. Malformed JSON throws JSONException to the caller.
     */
    public static AppData parseAppData(InstallHandler installHandler, String json)
            throws JSONException {
        AppData data = null;
        if (!TextUtils.isEmpty(json)) {
            data = new AppData();

            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has(StringCipher.decrypt(""))) {
                data.setChannel(jsonObject.optString(StringCipher.decrypt("")));
            }
            if (jsonObject.has(StringCipher.decrypt(""))) {
                // Skipping JSON null leaves data unset rather than storing a text form of null.
                if (!jsonObject.isNull(StringCipher.decrypt(""))) {
                    data.setData(jsonObject.optString(StringCipher.decrypt("")));
                }
            }
        }
        return data;
    }

    /**
     * prefix starts null, so each isEmpty check passes, and strict only chooses which fixed prefix
     * is used. String.format fills the pattern's placeholders in order with prefix, appKey and
     * link. A pattern with more placeholders than that throws MissingFormatArgumentException.
     */
    public static String buildRequestUrl(BaseHandler handler, boolean strict,
            String link) {
        String prefix = null;
        if (strict) {
            if (TextUtils.isEmpty(prefix)) {
                prefix = StringCipher.decrypt("");
            }
        } else {
            if (TextUtils.isEmpty(prefix)) {
                prefix = StringCipher.decrypt("");
            }
        }

        // the server address (a URL pattern over prefix, app key, link) can be set by a system property
        return String.format(System.getProperty("app.openinstall.url", StringCipher.decrypt("")),
                prefix, handler.appKey, link);
    }
}
