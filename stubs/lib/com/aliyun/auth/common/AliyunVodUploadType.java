// Replacement of the vendor VOD-upload SDK's upload-type enum (outside code that can't be had): the values the app names.
package com.aliyun.auth.common;

public enum AliyunVodUploadType {
    VIDEO,
    IMAGE
}
