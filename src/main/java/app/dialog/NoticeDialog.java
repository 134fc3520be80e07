/*
 * Shows a caller-supplied notice with a single OK button that closes the dialog and then runs the
 * ActionCallback. The message is read in onCreate, so changing the field after the dialog was
 * first shown does not update the text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.share.ActionCallback;
import com.dorvizo.wmylink.R;

public class NoticeDialog extends Dialog {

    public ActionCallback listener;

    public String message;

    public NoticeDialog(Context context, String message, ActionCallback listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_dialog_notice);
        TextView tv_message = (TextView) findViewById(R.id.tv_notice);
        tv_message.setText(message);
        Button complete = (Button) this.findViewById(R.id.bt_ok);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal precedes the callback, in the same order as ActionDialog.
                NoticeDialog.this.dismiss();
                listener.onAction();
            }
        });
    }

}
