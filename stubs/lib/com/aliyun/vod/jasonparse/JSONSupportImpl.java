// Replacement of the vendor VOD-upload SDK's JSON implementation (outside code that can't be had): hands on to Gson.
package com.aliyun.vod.jasonparse;

import com.google.gson.Gson;

public class JSONSupportImpl implements JSONSupport {
    private final Gson gson = new Gson();

    @Override
    public <T> T readValue(String json, Class<T> type) throws Exception {
        return gson.fromJson(json, type);
    }

    @Override
    public String writeValue(Object value) throws Exception {
        return gson.toJson(value);
    }
}
