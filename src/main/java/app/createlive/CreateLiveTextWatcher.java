/*
 * Keeps the start button's enabled look in step with a text field. After each edit it stores the
 * text in the activity's placeholderText and checks it together with the activity's imageSelected
 * flag.
 */
package app.createlive;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.createlive.CreateLiveActivity;

public class CreateLiveTextWatcher implements TextWatcher {
    public final CreateLiveActivity activity;

    public CreateLiveTextWatcher(CreateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.placeholderText = s.toString();
        // The button needs both non-empty text and a selected image. For example, typing "abc"
        // with no image still leaves the button selected and gray.
        if (activity.placeholderText.length() > 0 && activity.imageSelected) {
            activity.btn_start.setSelected(false);
            activity.btn_start.setTextColor(activity.getResources().getColor(R.color.txt_white));
        } else {
            activity.btn_start.setSelected(true);
            activity.btn_start.setTextColor(activity.getResources().getColor(R.color.txt_gray_noenable));
        }
    }
}
