/*
 * Restores the window when a popup closes: it returns alpha to full, drops focus from the input
 * field and hides the soft keyboard.
 */
package app.streamlive.listener;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import app.common.StringCipher;

public class PopupDismissListener implements PopupWindow.OnDismissListener{

    public final StreamLiveActivityNew activity;
    public final View anchorView;

    public PopupDismissListener(StreamLiveActivityNew activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // An alpha of 1.0f makes the window fully opaque again.
        attributes.alpha = 1.0f;
        activity.getWindow().setAttributes(attributes);
        if(activity.et_input.isFocused()){
            activity.et_input.clearFocus();
        }
        Context context = activity.context;
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringCipher.decrypt(""));
        if (imm != null) {
            imm.hideSoftInputFromWindow(anchorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Setting ALWAYS_HIDDEN keeps the keyboard from reopening when the window regains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
