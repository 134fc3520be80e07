/*
 * Contract for driving one upload: init supplies parameters and listener, setConfig the client
 * settings, start begins a file upload, and resume restarts the current one.
 */
package app.upload.task;

import app.storage.ClientConfig;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.UploadParams;

import java.io.FileNotFoundException;

public interface UploadController {
	void init(final UploadParams params, final UploadListener listener);

	void start(final UploadInfo info) throws FileNotFoundException;

	void resume();

	void setConfig(ClientConfig config);
}
