/*
 * Callbacks that PublishModel and its observers use to report to the screen. They cover live
 * creation, publish info, cancel outcomes tagged with an int type, account-forbidden status and
 * errors.
 */
package app.publish;

import com.dorvizo.wmylink.bean.LiveBean;
import com.dorvizo.wmylink.bean.PublishBean;

import app.common.base.BaseView;

public interface PublishView extends BaseView {
    void onLiveCreated(LiveBean liveData);
    void showError(String error);
    void onPublishSuccess(PublishBean bean);
    void onPublishFailed(String error);
    void onCancelled(int type);
    void onCancelFailed(int type, String error);
    void onAccountForbidden(Boolean forbidden);
}
