package app.task;

import app.http.ApiResponse;

/**
 * Receives the response a {@link CallbackTask} waited for.
 */
public interface ResultListener {

    void handleResult(ApiResponse response);
}
