/*
 * Observer for the create-live request. It sends the server response, or the error string, to the
 * CreateLiveView held by the owning CreateLiveModel. A matching response code becomes
 * onLiveCreated; anything else becomes an error message.
 */
package app.createlive;

import android.util.Log;

import com.dorvizo.wmylink.bean.LiveBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class CreateLiveCreateCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        ResponseBean responseBean = (ResponseBean) o;
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + responseBean.getCode());
        // A code equal to the decrypted constant passes the data, cast to LiveBean, to
        // onLiveCreated, and any other code shows subMsg. Loading is hidden only after either
        // branch has run.
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((CreateLiveView) model.view).onLiveCreated((LiveBean) responseBean.getData());
        } else {
            ((CreateLiveView) model.view).showError(responseBean.getSubMsg());
        }
        ((CreateLiveView) model.view).hideLoading();
    }

    public final CreateLiveModel model;

    public CreateLiveCreateCallback(CreateLiveModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((CreateLiveView) model.view).hideLoading();
        // One specific error string shows a fixed message and then calls onTokenInvalid; any other
        // text is shown as it is.
        if (e.equals(StringCipher.decrypt(""))) {
            ((CreateLiveView) model.view).showError(StringCipher.decrypt(""));
            ((CreateLiveView) model.view).onTokenInvalid();
        } else {
            ((CreateLiveView) model.view).showError(e);
        }
    }
}
