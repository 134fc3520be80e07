/*
 * Presenter that sends the two network calls of the video upload flow and routes each reply to its
 * own observer. A request goes out only while a view is attached. Loading is shown first, the call
 * runs on the IO scheduler and the result is delivered on the Android main thread. There
 * AuthVideoCallback or AuthCallback hides the loading indicator again.
 */
package app.auth;

import com.google.gson.JsonObject;

import app.common.base.BasePresenter;
import app.network.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthFactory extends BasePresenter {

    public AuthFactory() {
    }

    @Override
    public Object createModel() {
        // The model is an empty AuthPlaceholder, and the requests go straight through
        // RetrofitClient.
        return new AuthPlaceholder();
    }

    // 刷新视频上传凭证
    public void requestRefreshVideoAuth(String token, String videoId) {
        // With no view attached nothing is sent and loading is not shown.
        if (isViewAttached()) {
            ((AuthView) view).showLoading();
            RetrofitClient.getInstance().createApi().refreshVideoAuth(token, videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AuthVideoCallback(this));
        }
    }

    // 保存视频信息到服务器
    public void requestPublishVideo(String token, JsonObject params) {
        if (isViewAttached()) {
            ((AuthView) view).showLoading();
            RetrofitClient.getInstance().createApi().saveVideo(token, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AuthCallback(this));
        }
    }
}
