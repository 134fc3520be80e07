/*
 * Upload screen contract, called back by AuthCallback and AuthVideoCallback.
 */
package app.auth;

import com.dorvizo.wmylink.bean.VideoAuthBean;

import app.common.base.BaseView;

public interface AuthView extends BaseView {
    void showVideoAuth(VideoAuthBean videoAuthBean);
    void showAuthSuccess();
    void showError(String msg);
    void onPublishDone();
}
