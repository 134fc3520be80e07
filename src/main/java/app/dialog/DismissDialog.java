/*
 * Shows an information dialog on a transparent window background. Its continue button and close
 * icon both just dismiss it, and it takes no callback, so nothing is reported back to the caller
 * when it closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorvizo.wmylink.R;

public class DismissDialog extends Dialog {


    public DismissDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.jd_dialog_dismiss);
        // The variable named cancel holds the continue button; tapping it has the same effect as
        // the close icon below.
        Button cancel = (Button) findViewById(R.id.bt_continue);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DismissDialog.this.dismiss();
            }
        });
        ImageView close = (ImageView) findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DismissDialog.this.dismiss();
            }
        });
    }

}
