/*
 * Shows a confirm-style dialog on a transparent window background with an OK button, a cancel
 * button and a close icon. Only the OK button reaches the caller, through the ActionCallback
 * passed in; the other two just dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.share.ActionCallback;
import com.dorvizo.wmylink.R;

public class ActionDialog extends Dialog {

    /**
     * Must be non-null before OK is tapped, since the OK handler calls onAction on it without a
     * check.
     */
    public ActionCallback listener;

    public ActionDialog(Context context, ActionCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default window background so the layout's own background and shape show
        // around the content.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.jd_dialog_action);
        Button read_more = (Button) findViewById(R.id.bt_ok);
        read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so anything the callback shows appears
                // after this dialog has closed.
                ActionDialog.this.dismiss();
                listener.onAction();
            }
        });
        Button cancel = (Button) findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionDialog.this.dismiss();
            }
        });
        ImageView close = (ImageView) findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionDialog.this.dismiss();
            }
        });
    }

}
