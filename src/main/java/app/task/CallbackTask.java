/*
 * Submits request to executor and blocks the calling thread for up to timeout seconds. It then
 * hands listener one response: the request's own, a TIMEOUT, or an ERROR built from the exception.
 */
package app.task;

import app.http.ApiResponse;
import app.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs a request on the background pool, waits for it at most {@link #timeout} seconds
 * and hands the response (or the timeout / failure) to the listener.
 */
public class CallbackTask implements Runnable {

    public static final long DEFAULT_TIMEOUT = 10;

    public final ThreadPoolExecutor executor;

    public final Callable<ApiResponse> request;

    public final ResultListener listener;

    /** Seconds to wait for the request. */
    public long timeout = DEFAULT_TIMEOUT;

    public CallbackTask(ThreadPoolExecutor executor, Callable<ApiResponse> request,
            ResultListener listener) {
        this.executor = executor;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        ApiResponse response;
        Future<ApiResponse> future = null;
        try {
            future = executor.submit(request);
            // timeout is read here, so it must be set before run; the default of 10 waits ten
            // seconds.
            response = future.get(timeout, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // future is non-null here because only get throws TimeoutException; cancel(true)
            // interrupts the request if it is still running.
            future.cancel(true);
            response = ApiResponse.error(ApiResponse.ResponseStatus.TIMEOUT,
                    "no result within " + timeout + " s");
        } catch (ExecutionException e) {
            // The request itself threw, so its cause, not the wrapper, becomes the message.
            response = ApiResponse.error(ApiResponse.ResponseStatus.ERROR, String.valueOf(e.getCause()));
        } catch (Exception e) {
            // Also covers a refused submission, such as the RejectedExecutionException thrown by
            // RejectedBackgroundTaskHandler, and an interrupted wait.
            response = ApiResponse.error(ApiResponse.ResponseStatus.ERROR, e.toString());
        }
        if (Logger.enabled) {
            Logger.log("", String.valueOf(response.status));
        }
        listener.handleResult(response);
    }
}
