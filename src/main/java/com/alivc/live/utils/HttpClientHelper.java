/*
 * Runs one GET on the caller's thread and keeps the body for getResponse. While the request runs,
 * the connection sits in a volatile field so stop, called from another thread, can disconnect it
 * and make doGet return false; the field is cleared when doGet ends.
 */
package com.alivc.live.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** A blocking HTTP GET (5 s timeouts) whose body can be read afterwards; {@link #stop()} aborts it. */
public class HttpClientHelper {
    public final String mUrl;
    public final Map<String, String> mHeaders;
    private volatile HttpURLConnection mConnection;
    private String mResponse;

    public HttpClientHelper(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /** True when the server answered 200. */
    public boolean doGet() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            mConnection = connection;
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            if (mHeaders != null) {
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            // Bodies of 400 and above come from the error stream, so getResponse can hold an error
            // page while doGet returns false.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                mResponse = out.toString("UTF-8");
            }
            // Only exactly 200 counts as success; e.g. 204 gives false even though its body was
            // read.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            // Any failure, timeouts and a disconnect by stop included, gives false, and mResponse
            // keeps whatever an earlier call stored.
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            mConnection = null;
        }
    }

    public String getResponse() {
        return mResponse;
    }

    public void stop() {
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
