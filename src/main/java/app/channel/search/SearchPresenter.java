/*
 * Sends the search screen's two network requests and routes the results to the attached
 * SearchView: channels by classify with paging, and interested channels by keyword. Each method
 * checks that the view is attached, shows loading and requires the model created by createModel.
 * It then subscribes on the IO scheduler and observes on the Android main thread, so the view
 * callbacks run on the UI thread. Each observer hides loading first. It delivers data when the
 * response code matches a StringCipher constant, or shows the sub-message otherwise. On a matching
 * error message it reports an invalid token.
 */
package app.channel.search;

import android.util.Log;

import app.common.StringCipher;
import app.common.base.BaseObserver;
import app.common.base.BasePresenter;
import app.network.api.RetrofitClient;

import com.dorvizo.wmylink.bean.ChannelDetail;
import com.dorvizo.wmylink.bean.ChannelRecords;
import com.dorvizo.wmylink.bean.ResponseBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter {
    @Override
    public Object createModel() {
        return new SearchModel();
    }
    /**
     * page and size pass straight through as the pageNo and pageSize query parameters; no bounds
     * are checked here.
     */
    public void getChannelDetail(String token, long classifyId, int page, int size) {
        // With no view attached the call does nothing, so no loading indicator is shown.
        if (isViewAttached()) {
            ((SearchView) view).showLoading();
            // model 必须已创建
            if (model == null) {
                // Throwing null raises a NullPointerException before any request is sent.
                throw null;
            }
            RetrofitClient.getInstance().createApi().getChannelsByClassify(token, classifyId, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver() {
                @Override
                public void onNext(Object o) {
                    ResponseBean<ChannelDetail> response = (ResponseBean<ChannelDetail>) o;
                    ((SearchView) view).hideLoading();
                    if (response.getCode().equals(StringCipher.decrypt(""))) {
                        ((SearchView) view).showChannelDetail(response.getData());
                    } else {
                        ((SearchView) view).showError(response.getSubMsg());
                    }
                }
                @Override
                public void onError(String message) {
                    ((SearchView) view).hideLoading();
                    // On the token path, showError runs before onTokenInvalid, so the message is
                    // posted first.
                    if (message.equals(StringCipher.decrypt(""))) {
                        ((SearchView) view).showError(StringCipher.decrypt(""));
                        ((SearchView) view).onTokenInvalid();
                    } else {
                        ((SearchView) view).showError(message);
                    }
                }
            });
        }
    }
    /**
     * 请求兴趣频道记录
     * @param token token
     * @param name 关键词
     */
    public void searchChannels(String token, String name) {
        if (isViewAttached()) {
            ((SearchView) this.view).showLoading();
            // model 必须已创建
            if (model == null) {
                throw null;
            }
            // 请求兴趣频道记录
            RetrofitClient.getInstance().createApi().getInterestedChannels(token, name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver() {
                @Override
                public void onNext(Object o) {
                    ResponseBean<List<ChannelRecords>> response = (ResponseBean<List<ChannelRecords>>) o;
                    // Logs the response code before hiding loading; the log tag and prefix come
                    // from StringCipher.
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + response.getCode());
                    ((SearchView) view).hideLoading();
                    if (response.getCode().equals(StringCipher.decrypt(""))) {
                        ((SearchView) view).showRecords(response.getData());
                    } else {
                        ((SearchView) view).showError(response.getSubMsg());
                    }
                }
                @Override
                public void onError(String message) {
                    ((SearchView) view).hideLoading();
                    if (message.equals(StringCipher.decrypt(""))) {
                        ((SearchView) view).showError(StringCipher.decrypt(""));
                        ((SearchView) view).onTokenInvalid();
                    } else {
                        ((SearchView) view).showError(message);
                    }
                }
            });
        }
    }
}
