// Replacement of StompProtocolAndroid's StompMessage (not served).
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of StompProtocolAndroid's StompMessage (not served): a STOMP frame (command, headers, body),
 * written and read in the STOMP 1.2 text form (headers escaped, NUL-terminated).
 */
public class StompMessage {
    public static final String TERMINATE_MESSAGE_SYMBOL = "\u0000";

    private final String command;
    private final List<StompHeader> headers;
    private final String payload;

    public StompMessage(String command, List<StompHeader> headers, String payload) {
        this.command = command;
        this.headers = headers == null ? new ArrayList<StompHeader>() : headers;
        this.payload = payload;
    }

    public String getStompCommand() {
        return command;
    }

    public List<StompHeader> getStompHeaders() {
        return headers;
    }

    public String getPayload() {
        return payload;
    }

    /** The value of the first header with this key, or null. */
    public String findHeader(String key) {
        for (StompHeader header : headers) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    public String compile() {
        StringBuilder builder = new StringBuilder();
        builder.append(command).append('\n');
        for (StompHeader header : headers) {
            builder.append(escape(header.getKey())).append(':').append(escape(header.getValue())).append('\n');
        }
        builder.append('\n');
        if (payload != null) {
            builder.append(payload);
        }
        builder.append(TERMINATE_MESSAGE_SYMBOL);
        return builder.toString();
    }

    /** Parses one frame; leading end-of-lines (heart-beats) are skipped; null for a bare heart-beat. */
    public static StompMessage from(String data) {
        if (data == null) {
            return null;
        }
        int start = 0;
        while (start < data.length() && (data.charAt(start) == '\n' || data.charAt(start) == '\r')) {
            start++;
        }
        if (start >= data.length()) {
            return null;
        }
        int end = data.indexOf(TERMINATE_MESSAGE_SYMBOL, start);
        String frame = data.substring(start, end < 0 ? data.length() : end);
        int bodyAt = frame.indexOf("\n\n");
        String head = bodyAt < 0 ? frame : frame.substring(0, bodyAt);
        String body = bodyAt < 0 ? "" : frame.substring(bodyAt + 2);
        String[] lines = head.split("\r?\n");
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon >= 0) {
                headers.add(new StompHeader(unescape(lines[i].substring(0, colon)), unescape(lines[i].substring(colon + 1))));
            }
        }
        return new StompMessage(lines[0].trim(), headers, body);
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                out.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return "StompMessage{command='" + command + "', headers=" + headers + ", payload='" + payload + "'}";
    }
}
