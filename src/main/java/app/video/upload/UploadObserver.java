/*
 * Handles a VideoAuthBean response paired with a LogoUrlBean response for the upload screen.
 * Loading is hidden first. When both codes match the StringCipher constant, both data objects go
 * to showVideoAuth together. Otherwise the first failing response's sub-message is shown, with the
 * video side checked first.
 */
package app.video.upload;

import android.util.Pair;

import app.common.StringCipher;
import app.common.base.BaseObserver;

import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.ResponseBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;

public class UploadObserver extends BaseObserver {
    public final UploadPresenter presenter;
    public UploadObserver(UploadPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onNext(Object o) {
        // The cast is unchecked; a value of any other type fails here with a ClassCastException.
        @SuppressWarnings("unchecked") Pair<ResponseBean<VideoAuthBean>, ResponseBean<LogoUrlBean>> response = (Pair<ResponseBean<VideoAuthBean>, ResponseBean<LogoUrlBean>>) o;
        ((UploadView) presenter.view).hideLoading();
        if (response.first.getCode().equals(StringCipher.decrypt("")) && response.second.getCode().equals(StringCipher.decrypt(""))) {
            ((UploadView) presenter.view).showVideoAuth(response.first.getData(), response.second.getData());
        } else {
            if (!response.first.getCode().equals(StringCipher.decrypt(""))) {
                ((UploadView) presenter.view).showError(response.first.getSubMsg());
            } else if (!response.second.getCode().equals(StringCipher.decrypt(""))) {
                ((UploadView) presenter.view).showError(response.second.getSubMsg());
            }
        }
    }
    @Override
    public void onError(String message) {
        ((UploadView) presenter.view).hideLoading();
        // This follows the same token rule as the search observers: a matching message shows a
        // fixed error, then calls onTokenInvalid.
        if (message.equals(StringCipher.decrypt(""))) {
            ((UploadView) presenter.view).showError(StringCipher.decrypt(""));
            ((UploadView) presenter.view).onTokenInvalid();
        } else {
            ((UploadView) presenter.view).showError(message);
        }
    }
}
