/*
 * Shows a caller-supplied message with OK and cancel buttons, routing both clicks through its own
 * onClick. OK runs the ActionCallback and then closes, and cancel only closes.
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

public class MessageDialog extends Dialog implements View.OnClickListener {

    public ActionCallback listener;
    public String message;

    public MessageDialog(Context context, String message, ActionCallback listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_layout_dialog_message);
        // Taps outside the dialog do not close it, so the user has to pick one of the buttons;
        // this call leaves the back key's behaviour unchanged.
        setCanceledOnTouchOutside(false);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setText(message);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_ok.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // No break here: after onAction returns, control falls into the bt_cancel case, so OK
            // both runs the callback and dismisses.
            case R.id.bt_ok:
                listener.onAction();
            case R.id.bt_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

}
