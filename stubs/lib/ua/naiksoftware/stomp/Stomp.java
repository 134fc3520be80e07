// Replacement of StompProtocolAndroid's Stomp factory (not served).
package ua.naiksoftware.stomp;

import okhttp3.OkHttpClient;

/** Replacement of StompProtocolAndroid's Stomp factory (not served): STOMP clients over OkHttp's WebSocket. */
public class Stomp {

    public enum ConnectionProvider {
        OKHTTP
    }

    public static StompClient over(ConnectionProvider provider, String uri) {
        return new StompClient(new OkHttpClient(), uri);
    }
}
