package app.common.base;

/** What every screen offers its presenter and callbacks. */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void onTokenInvalid();
}
