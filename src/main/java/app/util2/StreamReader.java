package app.util2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;

public class StreamReader {

    public static String readAll(BufferedInputStream in) {
        byte[] buffer = new byte[512];
        int len;
        ByteArrayOutputStream c = new ByteArrayOutputStream();

        try {
            while ((len = in.read(buffer)) > 0) {
                c.write(buffer, 0, len);
            }
        } catch (Exception e) {
        }
        return c.toString();
    }
}
