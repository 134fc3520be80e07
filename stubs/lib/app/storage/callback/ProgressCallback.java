// Part of the replacement of the object-storage client (outside code that can't be had): bytes sent so far.
package app.storage.callback;

public interface ProgressCallback {
    void onProgress(Object request, long currentSize, long totalSize);
}
