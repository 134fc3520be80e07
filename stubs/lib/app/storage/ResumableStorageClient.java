// Part of the replacement of the object-storage client (outside code that can't be had): the resumable-upload face.
package app.storage;

import app.storage.callback.CompletedCallback;
import app.storage.model.ResumableUploadRequest;
import app.storage.model.ResumableUploadResult;

public interface ResumableStorageClient {
    StorageTask<ResumableUploadResult> resumableUploadAsync(ResumableUploadRequest request,
                                                            CompletedCallback callback);
}
