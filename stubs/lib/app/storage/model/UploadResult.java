// Part of the replacement of the object-storage client (outside code that can't be had): the stored object's ETag.
package app.storage.model;

public class UploadResult extends BaseResult {
    public String etag;
}
