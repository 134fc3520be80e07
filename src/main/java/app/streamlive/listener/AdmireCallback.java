/*
 * The view contract the admire observers report to: a plain message, a result paired with an open
 * id, or a success payload.
 */
package app.streamlive.listener;

import com.dorvizo.wmylink.bean.AdmireBean;

import app.common.base.BaseView;

public interface AdmireCallback extends BaseView {

    void showMessage(String msg);
    void showAdmireResult(AdmireBean bean, String openId);
    void showAdmireSuccess(AdmireBean admireBean);

}
