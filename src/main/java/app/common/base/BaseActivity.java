/*
 * Base class for the app's screens. onCreate creates the presenter and attaches this activity to
 * it, then sets the layout and binds the views with ButterKnife. It then runs the hooks initView,
 * initData, loadAccountDetails and initEvent, in that order. onDestroy reverses this: it hides the
 * progress dialog, detaches the presenter and unbinds the views. Subclasses override the hooks and
 * the boolean flags. The sign-in token is read from AppPrefs, and onTokenInvalid clears it before
 * starting LoginActivity in a new task.
 */
package app.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorvizo.wmylink.ui.login.LoginActivity;

import app.common.StringCipher;
import app.share.AppPrefs;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/** The screens' base: creates and attaches the presenter, sets the layout, binds the views and runs the init hooks. */
public abstract class BaseActivity extends Activity implements BaseView {
    public Context context;
    public BasePresenter presenter;
    /**
     * Holds the same object as presenter; both are assigned once, in onCreate.
     */
    public BasePresenter basePresenter;
    public Unbinder unbinder;
    public ProgressDialog progressDialog;

    public abstract BasePresenter createPresenter();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // createPresenter may return null, and then no attach or detach happens. When there is a
        // presenter, it is attached before the hooks run, so they can use it.
        presenter = basePresenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        setContentView(getLayoutId());
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // layout just set. The unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        loadAccountDetails();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity's window goes away, so it is not left showing
        // on a destroyed screen.
        hideLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public void loadAccountDetails() {
    }

    public void refreshView() {
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isToolbarEnabled() {
        return true;
    }

    public boolean needsTitleBar() {
        return true;
    }

    public boolean hasToolbar() {
        return true;
    }

    public boolean shouldShowToolbar() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isImmersive() {
        return false;
    }

    public boolean isImmersiveBar() {
        return false;
    }

    /** The stored Authorization header value, "" when signed out. */
    public String getToken() {
        // Reads the token under a key given by StringCipher and returns "" when nothing is stored
        // under it.
        return AppPrefs.get(this).prefs.getString(StringCipher.decrypt(""), "");
    }

    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity of the current task, so Back
        // cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void showTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String msg) {
        showTip(msg);
    }

    @Override
    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String msg) {
        // The dialog is created on first use and reused afterwards. It is not cancelable, so Back
        // cannot dismiss it while work runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        // Skips showing the dialog on an activity that is already finishing.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The token was refused: forget it and sign in again. */
    @Override
    public void onTokenInvalid() {
        // Writes "" under the same key getToken reads, so getToken then returns "", as when signed
        // out.
        AppPrefs.get(this).prefs.edit().putString(StringCipher.decrypt(""), "").apply();
        navigateToLogin();
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view or no input method manager, there is no keyboard to hide.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
