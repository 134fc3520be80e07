/*
 * Observer that reports a response to the VerifyView held by a VerifyModel. It hides loading, then
 * calls showSuccess on a matching response code or shows the server's subMsg.
 */
package app.verify;

import android.util.Log;

import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class VerifyCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        ResponseBean responseBean = (ResponseBean) o;
        ((VerifyView) model.view).hideLoading();
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((VerifyView) model.view).showSuccess();
        } else {
            ((VerifyView) model.view).showError(responseBean.getSubMsg());
        }
        // Logs the response code after the view has already been updated.
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + responseBean.getCode());
    }

    public final VerifyModel model;
    public VerifyCallback(VerifyModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((VerifyView) model.view).hideLoading();
        // A matching error string shows a fixed message and calls onTokenInvalid; other errors are
        // shown unchanged.
        if (e.equals(StringCipher.decrypt(""))) {
            ((VerifyView) model.view).showError(StringCipher.decrypt(""));
            ((VerifyView) model.view).onTokenInvalid();
        } else {
            ((VerifyView) model.view).showError(e);
        }
    }
}
