package app.publish;

import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class PublishTypeCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        ResponseBean responseBean = (ResponseBean) o;
        ((PublishView) model.view).hideLoading();
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((PublishView) model.view).onPublishTypeSet(0);
        } else {
            ((PublishView) model.view).onTypeFailed(0, responseBean.getSubMsg());
        }
    }

    public final PublishModel model;
    public PublishTypeCallback(PublishModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((PublishView) model.view).hideLoading();
        if (e.equals(StringCipher.decrypt(""))) {
            ((PublishView) model.view).onTypeFailed(0, StringCipher.decrypt(""));
            ((PublishView) model.view).onTokenInvalid();
        } else {
            ((PublishView) model.view).onTypeFailed(0, e);
        }
    }
}
