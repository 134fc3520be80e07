// Replacement of the vendor VOD-upload SDK's error codes (outside code that can't be had): the codes the app compares,
// with the values the local VOD/storage replacements answer with.
package com.aliyun.auth.core;

public class AliyunVodErrorCode {
    public static final String VODERRORCODE_INVALIDVIDEO = "InvalidVideo.NotFound";
    public static final String VODERRORCODE_HTTP_ABNORMAL = "HttpAbnormal";
    public static final String VODERRORCODE_INVALIDSECURITYTOKEN_EXPIRED = "InvalidSecurityToken.Expired";
}
