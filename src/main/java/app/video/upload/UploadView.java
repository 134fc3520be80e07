/*
 * Screen callbacks for upload: an error message, or the video auth and logo address delivered
 * together.
 */
package app.video.upload;

import app.common.base.BaseView;

import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;

public interface UploadView extends BaseView {
    void showError(String message);
    void showVideoAuth(VideoAuthBean videoAuth, LogoUrlBean logoUrl);
}
