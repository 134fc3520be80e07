package app.verify;

import app.common.base.BaseView;

// ==================== MVP Contract ====================
public interface VerifyView extends BaseView {
    void showSuccess();
    void showError(String error);
}
