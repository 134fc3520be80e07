// Part of the replacement of the object-storage client (outside code that can't be had): base of the results.
package app.storage.model;

public class BaseResult {
    public int statusCode;
    public String requestId;
}
