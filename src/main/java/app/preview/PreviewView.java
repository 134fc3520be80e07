/*
 * Preview screen contract. showAuth receives both beans only after PreviewAuthCallback finds both
 * response codes matching.
 */
package app.preview;

import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;

import app.common.base.BaseView;

public interface PreviewView extends BaseView {

    void showAuth(VideoAuthBean videoAuthBean, LogoUrlBean logoUrlBean);
    void showError(String msg);
}
