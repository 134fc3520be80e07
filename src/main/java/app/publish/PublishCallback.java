/*
 * Observer for the request made by PublishModel.fetchPublishInfo. After hiding loading, it passes
 * a PublishBean to onPublishSuccess on a matching code, and otherwise reports failure through
 * onPublishFailed.
 */
package app.publish;

import android.util.Log;

import com.dorvizo.wmylink.bean.PublishBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class PublishCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        ResponseBean responseBean = (ResponseBean) o;
        ((PublishView) model.view).hideLoading();
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((PublishView) model.view).onPublishSuccess((PublishBean) responseBean.getData());
        } else {
            ((PublishView) model.view).onPublishFailed(responseBean.getSubMsg());
        }
    }

    public final PublishModel model;

    public PublishCallback(PublishModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((PublishView) model.view).hideLoading();
        // A matching error string shows a fixed message and calls onTokenInvalid; other errors go
        // to onPublishFailed rather than showError.
        if (e.equals(StringCipher.decrypt(""))) {
            ((PublishView) model.view).showError(StringCipher.decrypt(""));
            ((PublishView) model.view).onTokenInvalid();
        } else {
            ((PublishView) model.view).onPublishFailed(e);
        }
        // Runs after either branch and logs the error text.
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + e);
    }
}
