/*
 * Dialog confirm action that calls the static MainActivity.cancelLive on the activity given. It
 * overrides onAction, so the default forwarding to onConfirm is bypassed.
 */
package app.publish;

import com.dorvizo.wmylink.ui.main.MainActivity;

import app.share.ActionCallback;

public class CancelLiveAction implements ActionCallback {
    public final MainActivity activity;

    public CancelLiveAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        MainActivity.cancelLive(activity);
    }
}
