/*
 * Posts the device parameters to the wake-up URL, with the link in a header, and returns the
 * server's response. Without network it sends nothing and returns an ERROR response carrying the
 * checker's reason.
 */
package app.sync.device;

import android.net.Uri;

import app.common.StringCipher;
import app.http.ApiResponse;
import app.http.HttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Asks the server for the data behind a wake-up link.
 */
public class UriWakeUpTask implements Callable<ApiResponse> {

    public final InstallHandler owner;

    public final Uri uri;

    public UriWakeUpTask(InstallHandler owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public ApiResponse call() {
        if (!owner.networkChecker.isAvailable()) {
            return ApiResponse.error(ApiResponse.ResponseStatus.ERROR, owner.networkChecker.getReason());
        }
        Map<String, String> headers = new HashMap<String, String>();
        // A null uri still makes the request, only without the link header.
        if (uri != null) {
            headers.put(StringCipher.decrypt(""), uri.toString());
        }
        HttpClient client = new HttpClient(true);
        ApiResponse response = client.post(
                InstallHandler.buildRequestUrl(owner, false, StringCipher.decrypt("")),
                owner.buildParams(), headers);
        // The channel is kept on the owner, so later buildParams calls send it; an empty channel
        // leaves the previous one.
        owner.updateChannel(response.channel);
        return response;
    }
}
