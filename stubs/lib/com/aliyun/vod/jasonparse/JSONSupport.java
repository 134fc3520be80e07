// Replacement of the vendor VOD-upload SDK's JSON interface (outside code that can't be had).
package com.aliyun.vod.jasonparse;

public interface JSONSupport {
    <T> T readValue(String json, Class<T> type) throws Exception;

    String writeValue(Object value) throws Exception;
}
