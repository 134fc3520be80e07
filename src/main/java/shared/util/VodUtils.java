/*
 * Keeps upload records as Gson JSON in a named SharedPreferences file, with one entry per file
 * path. putRecord writes a record and findRecord reads it back by the same path.
 */
package shared.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.vod.upload.model.UploadRecord;

/** 上传记录的读写（SharedPreferences，按文件路径保存） */
public class VodUtils {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Returns null for a null context or path, for a missing or empty entry, and for JSON that
     * Gson cannot parse, so a caller needs only a null check.
     */
    public static UploadRecord findRecord(Context context, String prefsName, String filePath) {
        if (context == null || filePath == null) {
            return null;
        }
        String json = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(filePath, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UploadRecord.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void putRecord(Context context, String prefsName, String filePath, UploadRecord record) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(filePath, new Gson().toJson(record));
        // commit writes synchronously, so the record is stored before the method returns and a
        // following findRecord sees it.
        editor.commit();
    }
}
