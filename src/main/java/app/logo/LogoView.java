/*
 * Callbacks LogoCallback uses to deliver the image address data or an error.
 */
package app.logo;

import com.dorvizo.wmylink.bean.LogoUrlBean;

import app.common.base.BaseView;

public interface LogoView extends BaseView {
    void showLogo(LogoUrlBean logoUrl);
    void showError(String error);
}
