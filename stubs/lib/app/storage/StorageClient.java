// Part of the replacement of the object-storage client (outside code that can't be had): the simple-upload face.
package app.storage;

import java.util.concurrent.Future;

import app.storage.callback.CompletedCallback;
import app.storage.model.UploadRequest;

public interface StorageClient {
    Future<?> uploadAsync(UploadRequest request, CompletedCallback callback);
}
