/*
 * Shows the privacy text from string resources with a clickable link region and agree and disagree
 * buttons, handing every user choice to a PrivacyCallback. The link region is a PrivacyLinkSpan
 * that reads this dialog's context and callback fields, so the constructor must set both before
 * the text is drawn or tapped. Neither button dismisses the dialog, so closing is left to the
 * callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dorvizo.wmylink.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public PrivacyCallback callback;
    public TextView messageView;
    public TextView disagreeView;
    public TextView agreeView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids other than the two buttons fall to default and are ignored.
        switch (id) {
            case R.id.bt_cancel:
                callback.disAgree();
                break;
            case R.id.bt_ok:
                callback.agree();
                break;
            default:
                break;
        }
    }

    public PrivacyDialog(Context context, PrivacyCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_dialog_privacy);

        messageView = (TextView) findViewById(R.id.content);
        disagreeView = (TextView) findViewById(R.id.bt_cancel);
        agreeView = (TextView) findViewById(R.id.bt_ok);
        String message = context.getString(R.string.privacy_content);
        SpannableString spannableString = new SpannableString(message);
        PrivacyLinkSpan linkSpan = new PrivacyLinkSpan(this);
        // Characters at indexes 5 through 13 of the resource text become the link, since the end
        // index 14 is exclusive. The text must be at least 14 characters long or setSpan throws.
        spannableString.setSpan(linkSpan, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // findPrivacyLink would never be called.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
    }

    /**
     * Receiver for the three user actions: agree and disAgree come from the buttons, and
     * findPrivacyLink comes from the link span.
     */
    public interface PrivacyCallback {

        void agree();

        void disAgree();

        void findPrivacyLink();

    }
}
