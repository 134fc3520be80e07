/*
 * Turns an ApiResponse into one call on the app's AppInstallListener. On success it parses the
 * body as an ApiResult and passes an AppData whose channel is the result's message and whose data
 * is its body. If parsing fails or the status is not success, it passes null data with an Error
 * built from the response code and a message. With a null listener only logging happens.
 */
package app.sync.device;

import android.text.TextUtils;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

import app.common.StringCipher;
import app.http.ApiResponse;
import app.log.Logger;
import app.model.ApiResult;
import app.task.ResultListener;

import org.json.JSONException;

/**
 * 安装回调.
 *
 */
public class InstallCallback implements ResultListener {

    /**
     * May be null, and each use is guarded.
     */
    public final AppInstallListener installListener;

    public InstallCallback(InstallHandler installHandler, AppInstallListener installListener) {
        this.installListener = installListener;
    }

    @Override
    public void handleResult(ApiResponse response) {
        if (response.status == ApiResponse.ResponseStatus.SUCCESS) {
            if (Logger.enabled) {
                Logger.log(StringCipher.decrypt(""), response.body);
            }
            if (!TextUtils.isEmpty(response.message) && Logger.enabled) {
                Logger.logWarning(StringCipher.decrypt(""), response.message);
            }
            try {
                // Only JSONException is caught here. Any other exception from parsing reaches
                // whoever called handleResult.
                ApiResult result = ApiResult.parse(response.body);

                AppData data = new AppData();

                data.setChannel(result.getMessage());
                data.setData(result.getBody());

                if (installListener != null) {
                    // In every call made by this class exactly one of data and error is non-null,
                    // so receivers can tell success from failure.
                    installListener.onInstallFinish(data, null);
                }
            } catch (JSONException e) {
                if (Logger.enabled) {
                    Logger.logError(StringCipher.decrypt(""), e.toString());
                }
                if (installListener != null) {
                    installListener.onInstallFinish(null,
                            new com.fm.openinstall.model.Error(response.code, e.toString()));
                }
            }

        } else {
            if (Logger.enabled) {
                Logger.logError(StringCipher.decrypt(""), response.message);
            }
            if (installListener != null) {
                installListener
                        .onInstallFinish(null,
                                new com.fm.openinstall.model.Error(response.code, response.message));
            }
        }
    }
}
