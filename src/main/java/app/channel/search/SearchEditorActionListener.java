/*
 * Runs a search when the keyboard's search action fires and records the term in a history string
 * kept in preferences. A non-empty trimmed term is sent to the presenter, the soft keyboard is
 * hidden and the field loses focus. The term is then placed at the front of the stored history and
 * the activity's history tags are refreshed. An empty term only shows a toast.
 */
package app.channel.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import app.common.StringCipher;
import app.share.AppPrefs;

import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ChannelSearchActivity activity;
    public SearchEditorActionListener(ChannelSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Other editor actions return false so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String editorText = activity.et_search.getText().toString().trim();
            SearchPresenter presenter = (SearchPresenter) activity.presenter;
            if (!editorText.isEmpty()) {
                presenter.searchChannels(activity.getToken(), editorText);
                InputMethodManager imm = (InputMethodManager) activity.et_search.getContext().getSystemService(StringCipher.decrypt(""));
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                activity.et_search.clearFocus();
                AppPrefs dataManager = AppPrefs.get(activity);
                String preDataKey = StringCipher.decrypt("");
                String preDataValue = dataManager.prefs.getString(preDataKey, "");
                StringBuilder builder = new StringBuilder();
                if (preDataValue != null) {
                    if (preDataValue.contains(editorText)) {
                        // When the term already appears, the stored value is prefixed with a
                        // StringCipher string, the term wrapped in separator strings is replaced,
                        // and the prefix length is cut off again. The replace removes the earlier
                        // entry where it sits between separators, before the term is put first.
                        builder.append(editorText).append(StringCipher.decrypt("")).append((StringCipher.decrypt("") + preDataValue).replace(StringCipher.decrypt("") + editorText + StringCipher.decrypt(""), StringCipher.decrypt("")).substring(StringCipher.decrypt("").length()));
                    } else {
                        builder.append(editorText).append(StringCipher.decrypt("")).append(preDataValue);
                    }
                }
                dataManager.prefs.edit().putString(preDataKey, builder.toString()).apply();
                ChannelSearchActivity.refreshHistoryTags(activity);
            } else {
                Toast.makeText(activity, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return false;
    }
}
