// Part of the replacement of the object-storage client (outside code that can't be had): the temporary (STS) credential
// the client signs its requests with.
package app.storage.common;

public class Credentials {
    public final String accessKeyId;
    public final String accessKeySecret;
    public final String securityToken;

    public Credentials(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
