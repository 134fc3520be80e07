/*
 * Callbacks VerifyCallback uses to report success, which has no payload, or an error message.
 */
package app.verify;

import app.common.base.BaseView;

public interface VerifyView extends BaseView {
    void showSuccess();
    void showError(String error);
}
