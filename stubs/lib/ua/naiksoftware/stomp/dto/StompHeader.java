// Replacement of StompProtocolAndroid's StompHeader (not served).
package ua.naiksoftware.stomp.dto;

/** Replacement of StompProtocolAndroid's StompHeader (not served): one frame header. */
public class StompHeader {
    public static final String VERSION = "accept-version";
    public static final String HEART_BEAT = "heart-beat";
    public static final String DESTINATION = "destination";
    public static final String ID = "id";
    public static final String SUBSCRIPTION = "subscription";
    public static final String MESSAGE = "message";

    private final String key;
    private final String value;

    public StompHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Gives key:value, whereas the library's StompHeader gives StompHeader{key=value}.
        return key + ':' + value;
    }
}
