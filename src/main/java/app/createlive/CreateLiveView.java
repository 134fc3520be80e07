/*
 * Callbacks the create-live presenter and its observers use to deliver loaded or created live data
 * and error messages to the screen.
 */
package app.createlive;

import com.dorvizo.wmylink.bean.LiveBean;

import app.common.base.BaseView;

public interface CreateLiveView extends BaseView {
    void onLiveInfoLoaded(LiveBean liveInfo);
    void onLiveCreated(LiveBean liveData);
    void showError(String error);
}
