/*
 * Reports an app wake-up. It ends early when there is no network or when wakeUpEnabled is not
 * true. Otherwise it posts the handler's parameters to the strict URL, adding the launching Uri as
 * a header when there is one. It then passes the response channel to updateChannel and logs the
 * outcome.
 */
package app.sync.device;

import android.net.Uri;
import android.text.TextUtils;

import app.common.StringCipher;
import app.http.ApiResponse;
import app.http.HttpClient;
import app.log.Logger;
import app.text.Messages;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报任务.
 *
 */
public class WakeUpTask implements Runnable {

    public final InstallHandler owner;

    public final Uri uri;

    public WakeUpTask(InstallHandler owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void run() {

        // The reason is only logged, and no request is sent.
        if (!owner.networkChecker.isAvailable()) {
            String currentNetReason = owner.networkChecker.getReason();
            if (Logger.enabled) {
                Logger.log(Messages.appendString("", new StringBuilder(), currentNetReason));
            }
            return;
        }

        // 检验是否激活
        if (!owner.configParams.isTrue(owner.configParams.wakeUpEnabled)) {
            if (Logger.enabled) {
                Logger.log(StringCipher.decrypt(""));
            }
            return;
        }

        Map<String, String> headers = new HashMap<String, String>();
        // With a null uri the request still goes out, just without this header.
        if (uri != null) {
            headers.put(StringCipher.decrypt(""), uri.toString());
        }

        HttpClient client = new HttpClient(true);
        ApiResponse response = client.post(
                InstallHandler.buildRequestUrl(owner, true,
                        StringCipher.decrypt("")),
                owner.buildParams(), headers);
        // Runs before the status check, so a failed response still passes its channel along.
        owner.updateChannel(response.channel);

        if (response.status == ApiResponse.ResponseStatus.SUCCESS) {
            if (Logger.enabled) {
                Logger.log(StringCipher.decrypt(""), response.body);
            }
            if (!TextUtils.isEmpty(response.message) && Logger.enabled) {
                Logger.logWarning(StringCipher.decrypt(""), response.message);
            }
        } else {
            if (Logger.enabled) {
                Logger.logError(StringCipher.decrypt(""), response.message);
            }
        }
    }
}
