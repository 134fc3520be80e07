/*
 * Collects session records and uploads them in one request. enqueueRecord adds a record under the
 * records lock from any thread, requestUpload sends MSG_UPLOAD with the force flag in arg1, and
 * handleMessage runs upload on this handler's looper. A record leaves the list only after a
 * successful upload; with no network or a failed response it stays for the next attempt.
 */
package app.sync.device;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.fm.openinstall.Configuration;

import app.common.StringCipher;
import app.device.PreferencesCache;
import app.device.ResultWaiter;
import app.http.ApiResponse;
import app.http.HttpClient;
import app.log.Logger;
import app.params.ConfigParams;
import app.session.SessionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Session statistics reporter: queues session records and uploads them on its own thread.
 */
public class SessionStatsHandler extends BaseHandler {

    public static final int MSG_UPLOAD = 1;

    public final List<SessionInfo> records = new ArrayList<SessionInfo>();

    public SessionStatsHandler(Context context, Looper looper, ResultWaiter resultWaiter,
            PreferencesCache cache, ConfigParams configParams, Configuration configuration) {
        super(context, looper, resultWaiter, cache, configParams, configuration);
    }

    public void enqueueRecord(SessionInfo info) {
        synchronized (records) {
            records.add(info);
        }
    }

    /** Asks for an upload of the queued records; a forced one is sent even with none queued. */
    public void requestUpload(boolean force) {
        obtainMessage(MSG_UPLOAD, force ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_UPLOAD) {
            upload(msg.arg1 == 1);
        }
    }

    public void upload(boolean force) {
        List<SessionInfo> batch;
        synchronized (records) {
            // An unforced upload with nothing queued sends nothing, while a forced one goes on
            // with an empty batch.
            if (records.isEmpty() && !force) {
                return;
            }
            // The copy lets the lock be released during the network call, so enqueueRecord is not
            // blocked while the request runs.
            batch = new ArrayList<SessionInfo>(records);
        }
        if (!networkChecker.isAvailable()) {
            if (Logger.enabled) {
                Logger.log(networkChecker.getReason());
            }
            return;
        }

        StringBuilder text = new StringBuilder();
        for (SessionInfo info : batch) {
            // The records' toString texts are joined with no separator.
            text.append(info);
        }
        Map<String, String> params = buildParams();
        params.put(StringCipher.decrypt(""), text.toString());

        HttpClient client = new HttpClient(true);
        ApiResponse response = client.post(
                InstallHandler.buildRequestUrl(this, true, StringCipher.decrypt("")),
                params, Collections.<String, String>emptyMap());
        updateChannel(response.channel);

        if (response.status == ApiResponse.ResponseStatus.SUCCESS) {
            synchronized (records) {
                // Only the copied records are removed, so records enqueued during the request stay
                // queued.
                records.removeAll(batch);
            }
            for (SessionInfo info : batch) {
                info.finished = true;
            }
        } else if (Logger.enabled) {
            Logger.logError(StringCipher.decrypt(""), response.message);
        }
    }
}
