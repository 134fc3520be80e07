/*
 * Handles a combined emission, a Pair whose first half is the admire response and whose second
 * half is an open-id response. When both halves are present, both payloads go together to
 * showAdmireResult. onError follows the same pattern as the other admire observers: one decoded
 * error string gets a decoded message plus hideLoading, and any other error is shown as is.
 */
package app.streamlive.listener;

import android.util.Pair;

import com.dorvizo.wmylink.bean.AdmireBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class AdmireResultCallback extends BaseObserver {

    public final AdmireRequest presenter;

    @Override
    public void onNext(Object object) {
        Pair pair = (Pair) object;
        // If either half is null, nothing is shown but a decoded message; the data inside non-null
        // beans is not checked.
        if (pair.first != null && pair.second != null) {
            ResponseBean<AdmireBean> resBean = (ResponseBean<AdmireBean>) pair.first;
            ResponseBean<String> openIdRes = (ResponseBean<String>) pair.second;
            ((AdmireCallback)presenter.view).showAdmireResult(resBean.getData(),openIdRes.getData());
        } else {
            ((AdmireCallback)presenter.view).showMessage(StringCipher.decrypt(""));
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

    public AdmireResultCallback(AdmireRequest presenter) {
        this.presenter = presenter;
    }
}
