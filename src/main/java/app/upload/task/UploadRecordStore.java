/*
 * Keeps, per local file path, the bucket, object, endpoint, file MD5 and video id of an upload in
 * a SharedPreferences file named by prefsName, so a file can later be matched to its earlier
 * destination. saveRecord writes an entry, fillVideoInfo copies a stored destination back into an
 * UploadInfo, and removeRecord deletes an entry while the file still matches its stored MD5. All
 * three methods are synchronized on the store, so calls from different threads run one at a time;
 * the enabled flag turns off lookup and removal but not saving.
 */
package app.upload.task;

import android.content.Context;
import android.text.TextUtils;

import app.common.StringCipher;
import app.media.util.FileHasher;

import shared.util.VodUtils;

import app.storage.common.StorageLog;

import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.UploadRecord;

import java.io.File;
import java.lang.ref.WeakReference;

public class UploadRecordStore {
    public WeakReference<Context> contextRef;
    public static  final String prefsName = StringCipher.decrypt("");
    /**
     * When false, fillVideoInfo returns its input unchanged and removeRecord reports success
     * without touching storage.
     */
    public boolean enabled = true;

    static {
        StringCipher.decrypt("");
    }

    public UploadRecordStore(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public synchronized UploadInfo fillVideoInfo(UploadInfo info, String videoId) {
        if (!enabled) {
            return info;
        }

        UploadRecord record = VodUtils.findRecord(contextRef.get(), prefsName, info.filePath);
        // Both a stored record and a non-empty videoId are needed; otherwise the info keeps its
        // own bucket, object and endpoint and only an error is logged. The same object is modified
        // and returned.
        if (record != null && !TextUtils.isEmpty(videoId)) {
            info.bucket = record.getBucket();
            info.object = record.getObject();
            info.endpoint = record.getEndpoint();
        } else {
            StorageLog.logError(StringCipher.decrypt(""));
        }
        return info;
    }

    public synchronized void saveRecord(UploadInfo info, String videoId) {
        UploadRecord record = new UploadRecord();
        record.setBucket(info.bucket);
        record.setEndpoint(info.endpoint);
        record.setObject(info.object);
        // The MD5 is stored so removeRecord can later tell whether the file at this path has
        // changed.
        record.setMd5(FileHasher.computeMd5(new File(info.filePath)));
        record.setVideoID(videoId);
        // Storage failures are caught and logged here, so callers get no signal that the record
        // was not written.
        try {
            StorageLog.logDebug(StringCipher.decrypt("") + record, toString(), true);
            VodUtils.putRecord(contextRef.get(), prefsName, info.filePath, record);
        } catch (Exception e) {
            e.printStackTrace();
            StorageLog.logError(StringCipher.decrypt(""));
        }
    }

    public synchronized boolean removeRecord(String filePath) {
        if (!enabled) {
            return true;
        }

        UploadRecord record = VodUtils.findRecord(contextRef.get(), prefsName, filePath);
        // An entry is deleted only if the file at the path still hashes to the recorded MD5, and
        // the commit result is returned; with no record or a different hash the method returns
        // false.
        if (record != null && FileHasher.verify(record.getMd5(), new File(filePath))) {
            return contextRef.get().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit()
                    .remove(filePath)
                    .commit();
        }
        return false;
    }
}
