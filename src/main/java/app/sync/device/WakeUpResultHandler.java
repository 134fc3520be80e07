/*
 * Hands a wake-up response to the app's listener. A successful body is parsed by
 * InstallHandler.parseAppData into AppData, while a parse failure or any other status is reported
 * as an Error with the response code. Each result with a listener set leads to one onWakeUpFinish
 * call.
 */
package app.sync.device;

import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;

import app.common.StringCipher;
import app.http.ApiResponse;
import app.log.Logger;
import app.task.ResultListener;

import org.json.JSONException;

/**
 * Wake-up callback: turns the server's answer for the link into {@link AppData} or an error.
 */
public class WakeUpResultHandler implements ResultListener {

    public final InstallHandler owner;

    public final AppWakeUpListener listener;

    public final Uri uri;

    public WakeUpResultHandler(InstallHandler owner, AppWakeUpListener listener, Uri uri) {
        this.owner = owner;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void handleResult(ApiResponse response) {
        if (listener == null) {
            // With no listener the result is dropped without logging.
            return;
        }
        if (response.status == ApiResponse.ResponseStatus.SUCCESS) {
            try {
                AppData data = InstallHandler.parseAppData(owner, response.body);
                listener.onWakeUpFinish(data, null);
            } catch (JSONException e) {
                if (Logger.enabled) {
                    Logger.logError(StringCipher.decrypt(""), e.toString());
                }
                // The error carries the code of the successful response, because the failure came
                // from parsing and not from the request.
                listener.onWakeUpFinish(null, new com.fm.openinstall.model.Error(response.code, e.toString()));
            }
        } else {
            if (Logger.enabled) {
                Logger.logError(StringCipher.decrypt(""), response.message);
            }
            listener.onWakeUpFinish(null, new com.fm.openinstall.model.Error(response.code, response.message));
        }
    }
}
