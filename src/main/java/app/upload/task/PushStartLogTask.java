/*
 * Collects facts about the file being uploaded and sends them as one start-of-upload log entry
 * through the AliyunLogger it is given. VodUploadTask.start queues it on the logger's LogService
 * after the upload has been launched, so run executes on the log service and reads the task's
 * UploadInfo and tracker at that time. Its map keys come from StringCipher and are filled with the
 * MIME type, byte length, frame width and height, MD5, part size, bucket and object of the file.
 */
package app.upload.task;

import android.graphics.Bitmap;

import app.common.StringCipher;

import com.aliyun.vod.common.utils.FileUtils;
import com.aliyun.vod.log.core.AliyunLogger;

import app.vod.upload.model.UploadInfo;

import java.io.File;
import java.util.HashMap;

public class PushStartLogTask implements Runnable {
    public final VodUploadTask uploadTask;
    public final UploadInfo uploadInfo;
    public final AliyunLogger logger;

    @Override
    public void run () {
        Bitmap bitmap = null;
        // Only uploadType 1 has its dimensions read; for every other type the width and height
        // entries are set to empty strings.
        if (this.uploadTask.currentTask.uploadType == 1) {
            bitmap = FileUtils.getVideoSize(this.uploadInfo.filePath);
        }
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put(
                StringCipher.decrypt(""),
                FileUtils.getMimeType(this.uploadInfo.filePath)
        );
        File file = new File(this.uploadInfo.filePath);
        // File.length returns 0 for a missing file, so the size entry is then 0 and the part size
        // stays at 1 MB.
        long fileSize = file.length();

        extraParams.put(StringCipher.decrypt(""), String.valueOf(fileSize));
        extraParams.put(StringCipher.decrypt(""), bitmap == null ? "" : String.valueOf(bitmap.getWidth()));
        extraParams.put(StringCipher.decrypt(""), bitmap == null ? "" : String.valueOf(bitmap.getHeight()));
        extraParams.put(
                StringCipher.decrypt(""),
                FileUtils.getMd5OfFile(this.uploadInfo.filePath)
        );

        // parts are 1 MB unless that would give more than 5000 of them
        long partSize = 1 * 1024 * 1024L;
        // Repeats the part size rule of VodUploadTask.start so the log matches the request, e.g. a
        // 6000 MB file (6291456000 bytes) gives 6291456000 / 4999 = 1258542 bytes per part.
        if (fileSize / partSize > 5000) {
            partSize = fileSize / 4999;
        }
        extraParams.put(StringCipher.decrypt(""), String.valueOf(partSize));

        extraParams.put(StringCipher.decrypt(""), this.uploadInfo.bucket);
        extraParams.put(StringCipher.decrypt(""), this.uploadInfo.object);

        this.logger.pushLog(
                extraParams,
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                20002,
                StringCipher.decrypt(""),
                this.uploadTask.tracker.getRequestId()
        );
    }

    public PushStartLogTask(VodUploadTask task, UploadInfo info, AliyunLogger logger) {
        this.uploadTask = task;
        this.uploadInfo = info;
        this.logger = logger;
    }
}
