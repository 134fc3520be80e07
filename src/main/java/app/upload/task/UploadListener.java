/*
 * Receives an upload's final outcome: either an error code and message, or completion.
 */
package app.upload.task;

public interface UploadListener {
    void onUploadError(String code, String message);

    void onUploadComplete();
}
