/*
 * Observer for the account-forbidden check. It always hides the loading view first. On the success
 * code it passes the Boolean data to onAccountForbidden; otherwise it shows the sub-message. An
 * error whose text equals the token-invalid message shows a message and calls onTokenInvalid; any
 * other error text is shown as it is.
 */
package app.publish;

import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class AccountForbiddenCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        // Expects the stream to emit a ResponseBean whose data is a Boolean on success; any other
        // type fails the cast.
        ResponseBean responseBean = (ResponseBean) o;
        ((PublishView) model.view).hideLoading();
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((PublishView) model.view).onAccountForbidden((Boolean) responseBean.getData());
        } else {
            ((PublishView) model.view).showError(responseBean.getSubMsg());
        }
    }

    public final PublishModel model;

    public AccountForbiddenCallback(PublishModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((PublishView) model.view).hideLoading();
        // This is the text that BaseObserver.toMessage produces for an HTTP 401 answer.
        if (e.equals(StringCipher.decrypt(""))) {
            ((PublishView) model.view).showError(StringCipher.decrypt(""));
            ((PublishView) model.view).onTokenInvalid();
        } else {
            ((PublishView) model.view).showError(e);
        }
    }
}
