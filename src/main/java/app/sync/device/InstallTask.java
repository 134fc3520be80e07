/*
 * Reports an install. It ends early when the network checker reports no network or when
 * reportEnabled is not true. Otherwise it posts the handler's parameters to the strict URL, passes
 * the response channel to updateChannel, and logs success, a server warning or the failure.
 */
package app.sync.device;

import android.text.TextUtils;

import app.common.StringCipher;
import app.http.ApiResponse;
import app.http.HttpClient;
import app.log.Logger;
import app.text.Messages;

import java.util.Collections;

/**
 * 数据上报任务.
 *
 */
public class InstallTask implements Runnable {

    public final InstallHandler owner;

    public InstallTask(InstallHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // The reason is only logged, and the task ends without sending or retrying.
        if (!owner.networkChecker.isAvailable()) {
            String currentNetReason = owner.networkChecker.getReason();
            if (Logger.enabled) {
                Logger.log(Messages.appendString("", new StringBuilder(), currentNetReason));
            }
            return;
        }

        // 检验是否激活
        if (!owner.configParams.isTrue(owner.configParams.reportEnabled)) {
            if (Logger.enabled) {
                Logger.log(StringCipher.decrypt(""));
            }
            return;
        }

        HttpClient client = new HttpClient(true);
        // An empty map, so no extra headers are sent.
        ApiResponse response = client.post(
                InstallHandler.buildRequestUrl(owner, true,
                        StringCipher.decrypt("")),
                owner.buildParams(), Collections.<String, String>emptyMap());

        // Called before the status is checked, so the channel is passed on even for a failed
        // response.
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
