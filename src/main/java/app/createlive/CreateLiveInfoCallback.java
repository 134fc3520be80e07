/*
 * Observer used by CreateLiveModel.updateLive. It hides loading first, then passes a LiveBean to
 * onLiveInfoLoaded when the response code matches, or shows subMsg otherwise.
 */
package app.createlive;

import com.dorvizo.wmylink.bean.LiveBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class CreateLiveInfoCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        ResponseBean responseBean = (ResponseBean) o;
        ((CreateLiveView) model.view).hideLoading();
        // Unlike the create callback, loading is already hidden before this check runs.
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((CreateLiveView) model.view).onLiveInfoLoaded((LiveBean) responseBean.getData());
        } else {
            ((CreateLiveView) model.view).showError(responseBean.getSubMsg());
        }
    }

    public final CreateLiveModel model;

    public CreateLiveInfoCallback(CreateLiveModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((CreateLiveView) model.view).hideLoading();
        // A matching error string shows a fixed message and calls onTokenInvalid; any other text
        // is shown directly.
        if (e.equals(StringCipher.decrypt(""))) {
            ((CreateLiveView) model.view).showError(StringCipher.decrypt(""));
            ((CreateLiveView) model.view).onTokenInvalid();
        } else {
            ((CreateLiveView) model.view).showError(e);
        }
    }
}
