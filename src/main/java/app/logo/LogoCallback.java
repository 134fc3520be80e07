/*
 * Observer for the image auth and address request made by LogoModel.setLogo. It hides loading,
 * then hands the LogoUrlBean to showLogo on a matching response code or shows an error.
 */
package app.logo;

import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class LogoCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        ResponseBean responseBean = (ResponseBean) o;
        ((LogoView) model.view).hideLoading();
        // Any non-matching code shows the server's subMsg instead.
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((LogoView) model.view).showLogo((LogoUrlBean) responseBean.getData());
        } else {
            ((LogoView) model.view).showError(responseBean.getSubMsg());
        }
    }

    public final LogoModel model;
    public LogoCallback(LogoModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((LogoView) model.view).hideLoading();
        // One specific error string shows a fixed message and then calls onTokenInvalid; other
        // errors are shown unchanged.
        if (e.equals(StringCipher.decrypt(""))) {
            ((LogoView) model.view).showError(StringCipher.decrypt(""));
            ((LogoView) model.view).onTokenInvalid();
        } else {
            ((LogoView) model.view).showError(e);
        }
    }
}
