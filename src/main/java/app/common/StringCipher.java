/*
 * Turns an encoded string back into text: RequestSigner.decode with mode 2 yields bytes,
 * KeyCipher.apply is run on them with a fixed key, and the bytes are then read as UTF-8.
 */
package app.common;

import java.io.UnsupportedEncodingException;

import cipher.KeyCipher;
import signing.RequestSigner;

public final class StringCipher {
    // 先解码再用密钥还原字符串，UTF-8 不可用时退回默认编码
    public static String decrypt(String value) {
        // If UTF-8 is reported as unsupported, the decode and key step run again on fresh bytes,
        // and the platform default charset is used to read them.
        try {
            byte[] raw = RequestSigner.decode(value, 2);
            KeyCipher.apply(raw, "CIPHER_KEY_PLACEHOLDER");
            return new String(raw, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        byte[] raw = RequestSigner.decode(value, 2);
        KeyCipher.apply(raw, "CIPHER_KEY_PLACEHOLDER");
        return new String(raw);
    }
}
