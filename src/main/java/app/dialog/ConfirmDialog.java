/*
 * Bottom-anchored, full-width confirmation sheet: the confirm label calls the caller's
 * DismissCallback.onDismiss and then closes the sheet, and the cancel label only closes it. Its
 * window setup matches BottomDialog, with the same animation style, bottom gravity and
 * match-parent width.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.share.DismissCallback;
import com.dorvizo.wmylink.R;

public class ConfirmDialog extends Dialog {

    /**
     * Must be non-null before the confirm label is tapped, since onDismiss is called on it without
     * a check.
     */
    public DismissCallback listener;


    public ConfirmDialog(Context context, int themeResId, DismissCallback listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_dialog_confirm);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.Lightd_animation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView confirm = (TextView) this.findViewById(R.id.confirm);
        // Both ids must name TextViews in the confirm layout, or these casts throw.
        TextView cancel = (TextView) this.findViewById(R.id.cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss();
                ConfirmDialog.this.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
            }
        });
    }
}
