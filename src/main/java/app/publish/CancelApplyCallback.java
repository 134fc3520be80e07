/*
 * Observer for cancelling an application. It hides the loading view, then reports onCancelled(0)
 * or onCancelFailed(0, reason). The 0 marks this kind of cancel; CancelLiveCallback passes 1
 * instead. A token-invalid error reports the failure and then calls onTokenInvalid.
 */
package app.publish;

import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class CancelApplyCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        ResponseBean responseBean = (ResponseBean) o;
        ((PublishView) model.view).hideLoading();
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((PublishView) model.view).onCancelled(0);
        } else {
            ((PublishView) model.view).onCancelFailed(0, responseBean.getSubMsg());
        }
    }

    public final PublishModel model;
    public CancelApplyCallback(PublishModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((PublishView) model.view).hideLoading();
        // Matches the 401 text from BaseObserver.toMessage. The failure is reported first, and
        // then the view is asked to drop the token.
        if (e.equals(StringCipher.decrypt(""))) {
            ((PublishView) model.view).onCancelFailed(0, StringCipher.decrypt(""));
            ((PublishView) model.view).onTokenInvalid();
        } else {
            ((PublishView) model.view).onCancelFailed(0, e);
        }
    }
}
