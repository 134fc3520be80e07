package app.sync.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fm.openinstall.Configuration;

import app.common.StringCipher;
import app.device.NetworkChecker;
import app.device.PreferencesCache;
import app.device.ResultWaiter;
import app.params.ConfigParams;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the SDK's message handlers: holds the app key, the device and app parameters sent with
 * every request, the network check, the config, the stored state and the thread pools.
 */
public class BaseHandler extends Handler {

    public final Context context;

    public final ResultWaiter resultWaiter;

    public final PreferencesCache cache;

    public final ConfigParams configParams;

    public final Configuration configuration;

    public final NetworkChecker networkChecker;

    public final String appKey;

    /** The channel the server last named. */
    public volatile String channel;

    public final ThreadPoolExecutor executor;

    public final ThreadPoolExecutor backgroundExecutor;

    public BaseHandler(Context context, Looper looper, ResultWaiter resultWaiter,
            PreferencesCache cache, ConfigParams configParams, Configuration configuration) {
        super(looper);
        this.context = context;
        this.resultWaiter = resultWaiter;
        this.cache = cache;
        this.configParams = configParams;
        this.configuration = configuration;
        this.networkChecker = new NetworkChecker(context);
        this.appKey = readAppKey(context);
        this.executor = createExecutor();
        this.backgroundExecutor = createBackgroundExecutor();
    }

    /** Pool for the handler's tasks; none by default. */
    public ThreadPoolExecutor createExecutor() {
        return null;
    }

    /** Pool for the requests a callback task waits for; none by default. */
    public ThreadPoolExecutor createBackgroundExecutor() {
        return null;
    }

    /** The app key from the application's manifest meta-data. */
    public static String readAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(StringCipher.decrypt(""));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Device and app parameters of a request. */
    public Map<String, String> buildParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(StringCipher.decrypt(""), appKey);
        params.put(StringCipher.decrypt(""), context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put(StringCipher.decrypt(""), info.versionName);
            params.put(StringCipher.decrypt(""), String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
        }
        params.put(StringCipher.decrypt(""), String.valueOf(Build.VERSION.SDK_INT));
        params.put(StringCipher.decrypt(""), Build.MODEL);
        if (configuration != null && configuration.isAdEnabled()) {
            params.put(StringCipher.decrypt(""), configuration.getOaid());
            params.put(StringCipher.decrypt(""), configuration.getGaid());
        }
        if (!TextUtils.isEmpty(channel)) {
            params.put(StringCipher.decrypt(""), channel);
        }
        return params;
    }

    /** Keeps the channel a response named (a failed response names none). */
    public void updateChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
        }
    }
}
