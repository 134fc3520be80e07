/*
 * Unchecked exception that carries a string error code next to its message, read back through
 * getCode.
 */
package app.vod.upload.exception;

/** 上传参数或状态错误 */
public class VodException extends RuntimeException {
    private final String code;

    public VodException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
