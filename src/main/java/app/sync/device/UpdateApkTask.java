/*
 * Copies the file at source to target, then gives the listener the target File, or null if the
 * copy throws IOException.
 */
package app.sync.device;

import com.fm.openinstall.listener.GetUpdateApkListener;

import app.log.Logger;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * 获取更新APK任务.
 *
 */
public class UpdateApkTask implements Runnable {

    public final String source;

    public final String target;

    /**
     * Called without a null check, so a null listener makes run throw NullPointerException.
     */
    public final GetUpdateApkListener listener;

    public UpdateApkTask(InstallHandler owner, String source, String target,
            GetUpdateApkListener listener) {
        this.source = source;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            File sourceFile = new File(source);
            File targetFile = new File(target);

            AppUtils.copyFile(null, sourceFile, targetFile);

            listener.onGetFinish(targetFile);
        } catch (IOException e) {
            if (Logger.enabled) {
                // The stack trace is printed only when logging is enabled, but the listener is
                // told in either case.
                e.printStackTrace();
            }
            listener.onGetFinish(null);
        }
    }
}
