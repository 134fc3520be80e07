/*
 * Shows the clear button whenever the search field holds any text and hides it when empty. Only
 * afterTextChanged acts; the other two callbacks are empty.
 */
package app.channel.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;

public class SearchTextWatcher implements TextWatcher {
    public final ChannelSearchActivity activity;
    public SearchTextWatcher(ChannelSearchActivity activity) {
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
// 有输入时显示删除按钮
        if (s.toString().length() > 0) {
            // Any character counts, including spaces, because the length is taken without
            // trimming.
            activity.iv_delete.setVisibility(View.VISIBLE);
        } else {
            activity.iv_delete.setVisibility(View.GONE);
        }
    }
}
