package app.share;

import android.os.Environment;

import java.io.File;

/** Where the app keeps the media it records. */
public class FileStorage {
    public static File videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
}
