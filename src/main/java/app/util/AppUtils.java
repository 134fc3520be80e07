package app.util;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.parcel.error.ParcelReadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared helpers: null checks, file copy and the size check of a safe-parcel field.
 */
public final class AppUtils {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /**
     * Copies source to target (replacing it), through the given buffer or a new one when null.
     */
    public static void copyFile(byte[] buffer, File source, File target) throws IOException {
        if (buffer == null) {
            buffer = new byte[8192];
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Reads the size of the field the header starts and fails unless it is the expected one.
     */
    public static void checkFieldSize(Parcel parcel, int header, int expected) {
        int size = SafeParcelReader.readSize(parcel, header);
        if (size != expected) {
            throw new ParcelReadException("Expected size " + expected + " got " + size, parcel);
        }
    }
}
