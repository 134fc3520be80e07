/*
 * Shows a full-width sheet anchored to the bottom of the screen, with an exit row and a cancel
 * label. Tapping exit runs the caller's ActionCallback and then dismisses, while cancel only
 * dismisses. The theme passed to the constructor styles the window, and the window setup happens
 * in onCreate after the content view is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share.ActionCallback;
import com.dorvizo.wmylink.R;

public class BottomDialog extends Dialog {

    public ActionCallback listener;

    public BottomDialog(Context context, int themeResId, ActionCallback listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_dialog_bottom);
        Window window = this.getWindow();
        // These window calls follow setContentView; the layout call makes the sheet span the
        // screen width while its height wraps the content.
        window.setWindowAnimations(R.style.Lightd_animation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout exit = (LinearLayout) this.findViewById(R.id.exit);
        TextView cancel = (TextView) this.findViewById(R.id.cancel);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ActionDialog, the callback runs before dismiss here, so it executes while
                // the sheet is still showing.
                listener.onAction();
                BottomDialog.this.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialog.this.dismiss();
            }
        });
    }
}
