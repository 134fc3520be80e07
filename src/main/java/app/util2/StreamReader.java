package app.util2;

import java.io.BufferedInputStream;

public class StreamReader {

    public static String readAll(BufferedInputStream in) {
        byte[] buffer = new byte[512];
        int len;
        StringBuilder c = new StringBuilder();

        try {
            while ((len = in.read(buffer)) > 0) {
                c.append(new String(buffer, 0, len));

                if (len < buffer.length) {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return c.toString();
    }
}
