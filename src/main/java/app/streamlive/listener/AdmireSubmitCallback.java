/*
 * Handles the submit response for an admire action, with the same flow as the code callback. A
 * response code equal to a decoded constant sends the payload to showAdmireSuccess; otherwise the
 * sub-message is shown. On error, one decoded error string shows a decoded message and hides
 * loading, and any other error text is shown directly.
 */
package app.streamlive.listener;

import com.dorvizo.wmylink.bean.AdmireBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class AdmireSubmitCallback extends BaseObserver {

    public final AdmireRequest presenter;

    @Override
    public void onNext(Object object) {
        ResponseBean<AdmireBean> responseBean = (ResponseBean<AdmireBean>) object;
        if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
            ((AdmireCallback)presenter.view).showAdmireSuccess(responseBean.getData());
        } else {
            ((AdmireCallback)presenter.view).showMessage(responseBean.getSubMsg());
        }
    }

    @Override
    public void onError(String error) {
        if (error.equals(StringCipher.decrypt(""))) {
            ((AdmireCallback)presenter.view).showMessage(StringCipher.decrypt(""));
            ((AdmireCallback)presenter.view).hideLoading();
        } else {
            ((AdmireCallback)presenter.view).showMessage(error);
        }
    }

    public AdmireSubmitCallback(AdmireRequest presenter) {
        this.presenter = presenter;
    }

}
