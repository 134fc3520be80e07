// Part of the replacement of the object-storage client (outside code that can't be had): base of the requests.
package app.storage.model;

public class BaseRequest {
}
