/*
 * Marks the link part of the privacy text. Tapping it logs and calls the owning dialog's
 * findPrivacyLink callback, and drawing it sets the text color to the app's blue.
 */
package app.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import app.common.StringCipher;
import com.dorvizo.wmylink.R;

public class PrivacyLinkSpan extends ClickableSpan {

    public final PrivacyDialog dialog;

    @Override
    public void onClick(View widget) {
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        dialog.callback.findPrivacyLink();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the superclass styling, so this color replaces the default link color while
        // the underline set by super stays.
        ds.setColor(dialog.context.getResources().getColor(R.color.blue));
    }

    public PrivacyLinkSpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }
}
