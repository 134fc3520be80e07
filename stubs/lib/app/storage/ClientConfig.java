// Part of the replacement of the object-storage client (outside code that can't be had): its network settings.
package app.storage;

public class ClientConfig {
    public int maxRetries = 2;
    public int connectTimeout = 15000;
    public int socketTimeout = 15000;
}
