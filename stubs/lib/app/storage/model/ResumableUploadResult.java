// Part of the replacement of the object-storage client (outside code that can't be had): the joined object's ETag.
package app.storage.model;

public class ResumableUploadResult extends BaseResult {
    public String etag;
}
