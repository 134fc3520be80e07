package app.share;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's media: the content resolver the pickers query, and the covers saved as JPEG files for upload. */
public class VideoCache {
    public static VideoCache instance;
    public Context context;
    public ContentResolver contentResolver;

    public VideoCache(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    public static VideoCache getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new VideoCache(context.getApplicationContext());
        }
        return instance;
    }

    /** Writes the bitmap as a JPEG file in the app's picture folder and returns its path ("" when it can't). */
    public String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("VideoCache", "saveBitmap", e);
            return "";
        }
        return file.getAbsolutePath();
    }

    /** Tells the media scanner about a saved file so that the gallery lists it. */
    public static void notifyFileSaved(String path) {
        if (instance != null && path != null && !path.isEmpty()) {
            MediaScannerConnection.scanFile(instance.context, new String[]{path}, null, null);
        }
    }
}
