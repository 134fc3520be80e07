/*
 * Computes a hex digest of the leading part of a file and compares it with an expected value.
 * computeMd5 opens the file, feeds roughly its first megabyte through a MessageDigest whose
 * algorithm name is the decrypted TAG, and formats the result as hex. verify calls it and compares
 * the two values case-insensitively. A missing algorithm or file yields null, while a read error
 * is rethrown unchecked.
 */
package app.media.util;

import android.text.TextUtils;
import android.util.Log;

import app.common.StringCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {
    /**
     * Serves both as the log tag and as the algorithm name passed to MessageDigest.getInstance.
     */
    public static final String TAG;

    static {
        TAG = StringCipher.decrypt("");
    }

    public static String computeMd5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(TAG);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, StringCipher.decrypt(""), e);
            return null;
        }
        InputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, StringCipher.decrypt(""), e);
            return null;
        }
        byte[] buffer = new byte[8192];
        long position = 0;
        try {
            // 只计算文件前约 1MB 的摘要
            for (; ; ) {
                int read = fis.read(buffer);
                if (read > 0) {
                    digest.update(buffer, 0, read);
                    // Bytes are digested before the limit check. With full 8192-byte reads, 128
                    // reads bring position to 1048576, and the 129th read is still digested before
                    // the break, so at most 1056768 bytes are hashed.
                    if (position < 1048576) {
                        position += read;
                    } else {
                        break;
                    }
                } else {
                    break;
                }

            }
            byte[] hashBytes = digest.digest();
            // Signum 1 reads the digest as unsigned, so no minus sign appears; the hex text drops
            // leading zero digits, and any spaces in the formatted string are then turned into
            // '0'.
            String s = new BigInteger(1, hashBytes).toString(16);
            return String.format(StringCipher.decrypt(""), s).replace(' ', '0');
        } catch (IOException e) {
            throw new RuntimeException(StringCipher.decrypt(""), e);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                Log.e(TAG, StringCipher.decrypt(""), e);
            }
        }
    }

    /**
     * Returns false for an empty expected value or when hashing yields null; an IOException while
     * reading escapes as a RuntimeException.
     */
    public static boolean verify(String md5, File file) {
        if (!TextUtils.isEmpty(md5)) {
            String userMd5 = computeMd5(file);
            if (userMd5 != null) {
                Log.v(TAG, StringCipher.decrypt("") + userMd5);
                Log.v(TAG, StringCipher.decrypt("") + md5);
                return userMd5.equalsIgnoreCase(md5);
            } else {
                Log.e(TAG, StringCipher.decrypt(""));
            }
        } else {
            Log.e(TAG, StringCipher.decrypt(""));
        }
        return false;
    }
}
