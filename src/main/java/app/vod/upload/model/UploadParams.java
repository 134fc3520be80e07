/*
 * Holds two sets of keys plus the upload address, video id and expiry. getCredentials builds a new
 * storage Credentials from only accessKeyId, accessKeySecret and securityToken; the auth-prefixed
 * fields are not used by it.
 */
package app.vod.upload.model;

import app.storage.common.Credentials;

/** 上传凭证 */
public class UploadParams {
    public String authAccessKeyId;
    public String authAccessKeySecret;
    public String authSecurityToken;
    public String expireTime;
    public String uploadAddress;
    public String videoId;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;

    /** 存储客户端签名使用的临时凭证 */
    public Credentials getCredentials() {
        return new Credentials(accessKeyId, accessKeySecret, securityToken);
    }
}
