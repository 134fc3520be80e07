/*
 * Lets the user browse channel categories, view and search channel records, keep a search history
 * and hand one chosen channel back to the caller. initData loads the stored history and wires the
 * adapters and listeners. Each onResume asks the server for the category list, and showClassify
 * then requests the details of the first category. showChannelDetail fills detailRecords and keeps
 * a copy in backupRecords, showRecords displays search results, and cancelling a search restores
 * the copy. The confirm button returns selectedName and selectedId only once hasSelection is true.
 */
package com.dorvizo.wmylink.ui.channel;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.ChannelClassify;
import com.dorvizo.wmylink.bean.ChannelDetail;
import com.dorvizo.wmylink.bean.ChannelRecords;
import com.dorvizo.wmylink.ui.publishvideo.PublishVideoActivity;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.adapter.ChannelAdapter;
import app.adapter.RecordAdapter;
import app.common.base.BasePresenter;
import app.common.base.BaseActivity;
import app.channel.search.SearchView;
import app.channel.search.ConfirmSelectListener;
import app.channel.search.SearchTagAdapter;
import app.channel.search.OnTagClickListener;
import app.channel.search.SearchClassifyObserver;
import app.channel.search.SearchEditorActionListener;
import app.channel.search.SearchFocusListener;
import app.channel.search.SearchPresenter;
import app.channel.search.SearchTextWatcher;
import app.channel.search.TagItemListener;
import app.common.StringCipher;
import app.dialog.MessageDialog;
import app.network.api.RetrofitClient;
import app.share.ActionCallback;
import app.share.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives the SearchView callbacks from SearchPresenter and handles clicks for the four views
 * that initData registers with this listener.
 */
public class ChannelSearchActivity extends BaseActivity implements SearchView, View.OnClickListener {
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_old_step)
    public TextView tv_old_step;

    @BindView(R.id.et_search)
    public EditText et_search;
    @BindView(R.id.btn_cancel)
    public TextView btn_cancel;
    @BindView(R.id.rv_channel)
    public RecyclerView rv_channel;
    @BindView(R.id.rv_detail)
    public RecyclerView rv_detail;
    @BindView(R.id.tv_null)
    public TextView tv_null;
    @BindView(R.id.iv_delete)
    public ImageView iv_delete;
    @BindView(R.id.flowlayout)
    public TagFlowLayout flowLayout;
    @BindView(R.id.ll_history)
    public LinearLayout ll_history;
    @BindView(R.id.iv_clear)
    public ImageView iv_clear;
    @BindView(R.id.ll_result)
    public LinearLayout ll_result;
    @BindView(R.id.btn_confirm)
    public Button btn_confirm;

    /**
     * Shared with refreshHistoryTags, which replaces its data in place rather than creating a new
     * adapter.
     */
    public TagAdapter historyAdapter;
    public RecordAdapter detailAdapter;
    public List<String> historyList;
    /**
     * The list instance RecordAdapter is built with; it is cleared and refilled, never replaced.
     */
    public List<ChannelRecords> detailRecords;
    /**
     * Copy of the last channel detail list, so cancelling a search can show it again after search
     * results have replaced the adapter contents.
     */
    public List<ChannelRecords> backupRecords;
    public String searchKeyword;

    /**
     * Read only by the confirm button; without a selection, pressing confirm does nothing.
     */
    public boolean hasSelection = false;
    public long selectedId;
    public String selectedName;

    // Reloads the saved search history and redraws the tag layout
    public static void refreshHistoryTags(ChannelSearchActivity activity) {
        // Splits the stored history string into tags; an empty stored value is caught first
        // because splitting an empty string yields one blank element, which would show as an empty
        // tag.
        String hisStr = AppPrefs.get(activity).prefs.getString(StringCipher.decrypt(""), "");
        if (hisStr.equals("")) {
            activity.historyList = new ArrayList<>();
        } else {
            String[] arr = hisStr.split(StringCipher.decrypt(""));
            activity.historyList = new ArrayList<>(Arrays.asList(arr));
        }
        // Swaps the data inside the existing adapter; the redraw happens only when the adapter is
        // attached to a TagFlowLayout, which registers itself as the data-changed listener.
        TagAdapter adapter = activity.historyAdapter;
        adapter.mTagDatas = activity.historyList;
        if (adapter.mOnDataChangedListener != null) {
            TagFlowLayout layout = (TagFlowLayout) adapter.mOnDataChangedListener;
            // Clears selections recorded against the old list before the layout rebuilds its tags
            // from the new data.
            layout.mSelectedView.clear();
            layout.changeAdapter();
        }
    }

    @Override
    public void showChannelDetail(ChannelDetail channelDetail) {
        // With no records, the list is hidden and a toast is shown, and both record lists keep
        // their previous contents.
        if (channelDetail.getRecords() == null) {
            rv_detail.setVisibility(View.GONE);
            Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
        } else {
            detailRecords.clear();
            detailRecords.addAll(channelDetail.getRecords());
            // The copy is taken after detailRecords is refilled, so backupRecords always matches
            // the latest detail response.
            backupRecords.clear();
            backupRecords.addAll(detailRecords);
            rv_detail.setVisibility(View.VISIBLE);
            detailAdapter.updateRecords(channelDetail.getRecords());
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel_search;
    }

    @Override
    public void initData() {
        // Parses history the same way refreshHistoryTags does, but it cannot call that method here
        // because historyAdapter does not exist yet.
        String history = AppPrefs.get(this).prefs.getString(StringCipher.decrypt(""), "");
        if (history.equals("")) {
            historyList = new ArrayList<>();
        } else {
            String[] arr = history.split(StringCipher.decrypt(""));
            historyList = new ArrayList<>(Arrays.asList(arr));
        }
        // Created before any detail arrives, so showChannelDetail and the cancel button can use it
        // without a null check.
        backupRecords = new ArrayList<>();
        tv_cancel.setVisibility(View.GONE);
        tv_old_step.setVisibility(View.GONE);

        btn_confirm.setText(getString(R.string.txt_btn_confirm));
        btn_confirm.setOnClickListener(this);

        iv_delete.setOnClickListener(this);
        iv_clear.setOnClickListener(this);

        // The adapter holds historyList, so the tag layout starts with whatever initData parsed.
        historyAdapter = new SearchTagAdapter(this, historyList);
        flowLayout.setAdapter(historyAdapter);
        flowLayout.setOnTagClickListener(new OnTagClickListener(this));
        btn_cancel.setOnClickListener(this);

        rv_detail.setLayoutManager(new LinearLayoutManager(this));
        // Must exist before RecordAdapter is built, since the adapter is handed this list.
        detailRecords = new ArrayList<>();
        detailAdapter = new RecordAdapter(this, detailRecords, new ConfirmSelectListener(this));
        detailAdapter.notifyDataSetChanged();
        rv_detail.setAdapter(detailAdapter);

        // Each listener gets the activity and drives the switch between the history panel and the
        // results panel while the user types or submits.
        et_search.setOnFocusChangeListener(new SearchFocusListener(this));
        et_search.addTextChangedListener(new SearchTextWatcher(this));
        et_search.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public void showError(String errorMsg) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean needsTitleBar() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaves search mode: it clears the keyword and text, hides the history panel and puts
            // the saved category details back into the list.
            case R.id.btn_cancel:
                tv_null.setVisibility(View.GONE);
                rv_channel.setVisibility(View.VISIBLE);
                rv_detail.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
                // Hides the keyboard only when the field holds focus; the field's focus is cleared
                // a few steps later.
                if (et_search.isFocused()) {
                    hideKeyboard(this);
                }
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + backupRecords.size());
                searchKeyword = "";
                et_search.setText("");
                et_search.clearFocus();
                et_search.setSelected(false);
                ll_history.setVisibility(View.GONE);
                ll_result.setVisibility(View.VISIBLE);
                detailAdapter.updateRecords(backupRecords);
                detailAdapter.notifyDataSetChanged();
                break;
            // Clears the query but stays in search mode, showing the history panel instead of
            // results.
            case R.id.iv_delete:
                searchKeyword = "";
                et_search.setText("");
                tv_null.setVisibility(View.GONE);
                ll_result.setVisibility(View.GONE);
                ll_history.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_clear:
                // Nothing is erased until the user confirms in the dialog.
                MessageDialog messageDialog = new MessageDialog(this, getString(R.string.txt_clear_search_history), new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        ll_history.setVisibility(View.GONE);
                        // Writes an empty value, then refreshHistoryTags reads it back and redraws
                        // an empty tag list.
                        AppPrefs.get(ChannelSearchActivity.this).prefs.edit()
                                .putString(StringCipher.decrypt(""), "").apply();
                        refreshHistoryTags(ChannelSearchActivity.this);
                    }
                });
                messageDialog.show();
                break;
            case R.id.btn_confirm:
                // The name and id go back to the calling activity through setResult, and finish
                // closes this screen.
                if (hasSelection) {
                    Intent data = new Intent(context, PublishVideoActivity.class);
                    data.putExtra(StringCipher.decrypt(""), selectedName);
                    data.putExtra(StringCipher.decrypt(""), selectedId);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the categories; nothing is
        // requested once the presenter's view is detached.
        SearchPresenter searchPresenter = (SearchPresenter) presenter;
        String token = getToken();
        if (searchPresenter.isViewAttached()) {
            searchPresenter.view.showLoading();
            // The request runs on the io scheduler and is delivered on the main thread to
            // SearchClassifyObserver.
            RetrofitClient.getInstance().createApi().getChannelClassifyList(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchClassifyObserver(searchPresenter));
        }
    }

    @Override
    public void showClassify(List<ChannelClassify> records) {
        // A new adapter is built on each call; TagItemListener gets the same list, so it can work
        // on the category that was tapped.
        ChannelAdapter channelAdapter = new ChannelAdapter(this, records, new TagItemListener(this, records));
        rv_channel.setLayoutManager(new LinearLayoutManager(this));
        rv_channel.setAdapter(channelAdapter);
        // Loads the first category's details automatically, with arguments 0 and 10; an empty list
        // skips the request, which also avoids calling get(0) on it.
        if (!records.isEmpty()) {
            ((SearchPresenter) presenter).getChannelDetail(getToken(), records.get(0).getId(), 0, 10);
        }
    }

    @Override
    public void showRecords(List<ChannelRecords> records) {
        // Results replace the history panel whether or not any records came back.
        ll_history.setVisibility(View.GONE);
        if (records == null) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            tv_null.setVisibility(View.VISIBLE);
        } else {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + detailRecords.size());
            ll_result.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.GONE);
            rv_detail.setVisibility(View.VISIBLE);
            // Only the adapter's contents change here; backupRecords is left alone so the cancel
            // button can restore the category details.
            detailAdapter.updateRecords(records);
            detailAdapter.notifyDataSetChanged();
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + detailRecords.size());
        }
    }

    @Override
    public void hideLoading() {
        // Adds nothing beyond the base class behaviour.
        super.hideLoading();
    }
}
