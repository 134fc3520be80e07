/*
 * Waits up to timeout seconds on the cache latch, then returns the stored init data as a
 * successful response with code 0.
 */
package app.sync.device;

import android.text.TextUtils;

import app.http.ApiResponse;

import java.util.concurrent.Callable;

/**
 * Gives the install data kept from the init request, waiting at most {@code timeout} seconds for init.
 */
public class StoredChannelTask implements Callable<ApiResponse> {

    public final InstallHandler owner;

    public final long timeout;

    public StoredChannelTask(InstallHandler owner, long timeout) {
        this.owner = owner;
        this.timeout = timeout;
    }

    @Override
    public ApiResponse call() {
        // When await reports false, the caller gets a TIMEOUT response instead of the data.
        if (!owner.resultWaiter.await(owner.cache.latch, timeout)) {
            return ApiResponse.error(ApiResponse.ResponseStatus.TIMEOUT,
                    "init not finished within " + timeout + " s");
        }
        String data = owner.cache.getInitData();
        // Null or empty stored data, as when no init request has succeeded yet, gives a FAIL
        // response.
        if (TextUtils.isEmpty(data)) {
            return ApiResponse.error(ApiResponse.ResponseStatus.FAIL, "no install data");
        }
        return new ApiResponse(ApiResponse.ResponseStatus.SUCCESS, 0, null, data);
    }
}
