/*
 * Runs the start-up sequence on a worker thread. It reads the stored init data as config, posts
 * the device parameters to the init URL when the network is up, and on success stores the body and
 * prefers it over the stored config. A changed config is copied into owner.configParams and pushed
 * to its listeners, and message 11 is sent to the owner.
 */
package app.sync.device;

import app.common.StringCipher;
import app.http.ApiResponse;
import app.http.HttpClient;
import app.log.Logger;
import app.params.ConfigParams;
import app.text.Messages;

import java.util.Collections;

/**
 * Start-up task: loads the config (the stored one, then the server's), keeps the server's answer,
 * asks for the install report and then releases whoever waits for init.
 */
public class InitTask implements Runnable {

    public final InstallHandler owner;

    public InitTask(InstallHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            ConfigParams config = ConfigParams.parse(owner.cache.getInitData());

            if (owner.networkChecker.isAvailable()) {
                HttpClient client = new HttpClient(true);
                ApiResponse response = client.post(
                        InstallHandler.buildRequestUrl(owner, false, StringCipher.decrypt("")),
                        owner.buildParams(), Collections.<String, String>emptyMap());
                owner.updateChannel(response.channel);

                if (response.status == ApiResponse.ResponseStatus.SUCCESS) {
                    owner.cache.putInitData(response.body);
                    config = ConfigParams.parse(response.body);
                } else if (Logger.enabled) {
                    Logger.logError(StringCipher.decrypt(""), response.message);
                }
            } else if (Logger.enabled) {
                Logger.log(Messages.appendString("", new StringBuilder(), owner.networkChecker.getReason()));
            }

            // Listeners are notified only when the loaded config differs from the current one.
            if (!config.equals(owner.configParams)) {
                owner.configParams.copyFrom(config);
                owner.configParams.notifyListeners();
            }
            owner.sendEmptyMessage(11);
        } finally {
            // Posted in finally, so it is queued even when parsing or the request throws; after a
            // normal run it follows message 11 in the owner's queue.
            owner.post(new CountDownTask(owner));
        }
    }
}
