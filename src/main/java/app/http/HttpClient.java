/*
 * Sends one POST and turns every outcome into an ApiResponse instead of throwing. post sets the
 * headers, writes the parameters as a form or as JSON according to form, and reads the body from
 * the input or the error stream. A 2xx answer gives SUCCESS with the channel parsed from the body,
 * and any other code gives FAIL. A timeout gives TIMEOUT, and any other IO or runtime failure
 * gives ERROR. The connection is disconnected on every path.
 */
package app.http;

import android.text.TextUtils;

import app.common.StringCipher;
import app.util2.StreamReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small HTTP client of the SDK: POSTs the parameters and reads the answer into an {@link ApiResponse}.
 */
public class HttpClient {

    /**
     * Ten seconds, applied separately to connecting and to reading.
     */
    public static final int TIMEOUT_MILLIS = 10000;

    /** true: parameters go as a form body; false: as a JSON object. */
    public final boolean form;

    public HttpClient(boolean form) {
        this.form = form;
    }

    public ApiResponse post(String url, Map<String, String> params, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    form ? "application/x-www-form-urlencoded; charset=UTF-8" : "application/json; charset=UTF-8");
            // Caller headers are set after Content-Type, so a caller header of that name replaces
            // the default.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            OutputStream out = connection.getOutputStream();
            // All request headers must already be set at this point, because opening the output
            // stream connects.
            out.write(encode(params).getBytes("UTF-8"));
            out.close();

            int code = connection.getResponseCode();
            // Codes 400 and above carry their body on the error stream. The error stream can be
            // null, and then the body text is "".
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : StreamReader.readAll(new BufferedInputStream(in));
            if (in != null) {
                in.close();
            }

            ApiResponse response;
            // Only 2xx succeeds. Any other code, including an unfollowed 3xx, is FAIL with a
            // message such as "404 Not Found".
            if (code >= 200 && code < 300) {
                response = new ApiResponse(ApiResponse.ResponseStatus.SUCCESS, code, null, text);
                response.channel = readChannel(text);
            } else {
                response = new ApiResponse(ApiResponse.ResponseStatus.FAIL, code,
                        code + " " + connection.getResponseMessage(), text);
            }
            return response;
        } catch (java.net.SocketTimeoutException e) {
            return ApiResponse.error(ApiResponse.ResponseStatus.TIMEOUT, e.toString());
        } catch (IOException | RuntimeException e) {
            // a request that cannot be made (bad address or header) is an error answer too
            return ApiResponse.error(ApiResponse.ResponseStatus.ERROR, e.toString());
        } finally {
            if (connection != null) {
                // Runs after any return or catch as well.
                connection.disconnect();
            }
        }
    }

    public String encode(Map<String, String> params) throws IOException {
        if (!form) {
            // In JSON mode the whole map becomes one object, e.g. {"a":"1"}.
            return new JSONObject(params).toString();
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // An '&' goes before every pair except the first. For example, a=1 and b="x y" give
            // "a=1&b=x+y", in the map's iteration order.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return builder.toString();
    }

    /** The channel the server names in its answer, or null. */
    public static String readChannel(String text) {
        // An empty body, a null body or text that is not JSON gives null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            String key = StringCipher.decrypt("");
            // The key comes from StringCipher. An absent key gives null; a present one gives its
            // string value.
            return json.has(key) ? json.optString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
