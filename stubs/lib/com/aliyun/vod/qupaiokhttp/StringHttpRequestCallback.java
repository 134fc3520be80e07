// Replacement of the vendor SDK's string HTTP callback (outside code that can't be had).
package com.aliyun.vod.qupaiokhttp;

public class StringHttpRequestCallback extends BaseHttpRequestCallback<String> {
}
