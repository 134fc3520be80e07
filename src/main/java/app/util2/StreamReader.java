/*
 * Reads a buffered stream to its end in 512-byte chunks and decodes the bytes with the platform
 * default charset.
 */
package app.util2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StreamReader {

    public static String readAll(BufferedInputStream in) throws IOException {
        byte[] buffer = new byte[512];
        int len;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        // The stream is not closed here, so the caller still owns it.
        return out.toString();
    }
}
