/*
 * Presenter for the publish screen that sends live-channel requests through Retrofit. It can
 * create a live, fetch channel and application status, check whether an account is forbidden, and
 * cancel an application or a live. Each request starts only while a view is attached, runs on the
 * IO scheduler and is observed on the main thread; its result goes to an observer that reports to
 * the PublishView.
 */
package app.publish;

import com.dorvizo.wmylink.bean.LiveBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import android.util.Log;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.common.StringCipher;
import app.common.base.BaseObserver;
import app.common.base.BasePresenter;
import app.network.api.RetrofitClient;

public class PublishModel extends BasePresenter {

    public PublishModel() {
        super();
    }

    @Override
    public Object createModel() {
        return new PublishEmptyData();
    }

    public void createLive(String token, JsonObject body) {
        // Sends the same saveLiveActivity request as CreateLiveModel.createLive, but handles the
        // result inline and reports to PublishView.
        if (isViewAttached()) {
            ((PublishView) view).showLoading();
            RetrofitClient.getInstance().createApi().saveLiveActivity(token, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {

                        @Override
                        public void onNext(Object o) {
                            ResponseBean responseBean = (ResponseBean) o;
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + responseBean.getCode());
                            // A matching code sends the LiveBean to onLiveCreated, and any other
                            // code shows subMsg. Loading is hidden only after either branch.
                            if (responseBean.getCode().equals(StringCipher.decrypt(""))) {
                                ((PublishView) view).onLiveCreated((LiveBean) responseBean.getData());
                            } else {
                                ((PublishView) view).showError(responseBean.getSubMsg());
                            }
                            ((PublishView) view).hideLoading();
                        }

                        @Override
                        public void onError(String e) {
                            ((PublishView) view).hideLoading();
                            // A matching error string shows a fixed message and then triggers
                            // onTokenInvalid; any other error text is shown as it is.
                            if (e.equals(StringCipher.decrypt(""))) {
                                ((PublishView) view).showError(StringCipher.decrypt(""));
                                ((PublishView) view).onTokenInvalid();
                            } else {
                                ((PublishView) view).showError(e);
                            }
                        }
                    });
        }
    }

    // 获取发布权限（频道与申请状态）
    public void fetchPublishInfo(String token) {
        // Loading is shown here; PublishCallback hides it on both success and error.
        if (isViewAttached()) {
            ((PublishView) view).showLoading();
            RetrofitClient.getInstance().createApi().getLiveChannel(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PublishCallback(this));
        }
    }

    // 账号是否处于直播中
    public void checkAccountForbidden(String token, long accountId) {
        if (isViewAttached()) {
            // No loading indicator is shown for this check; AccountForbiddenCallback receives the
            // result.
            RetrofitClient.getInstance().createApi().isAccountForbidden(token, accountId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AccountForbiddenCallback(this));
        }
    }

    // 取消申请
    public void cancelApply(String token, JsonObject body) {
        if (isViewAttached()) {
            ((PublishView) view).showLoading();
            // Cancelling an application goes through cancelLiveChannel, and its result is handled
            // by CancelApplyCallback.
            RetrofitClient.getInstance().createApi().cancelLiveChannel(token, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CancelApplyCallback(this));
        }
    }

    // 取消直播
    public void cancelLive(String token, JsonObject body) {
        if (isViewAttached()) {
            ((PublishView) view).showLoading();
            // Cancelling a live uses a separate endpoint, cancelLiveActivity, with its own
            // CancelLiveCallback.
            RetrofitClient.getInstance().createApi().cancelLiveActivity(token, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CancelLiveCallback(this));
        }
    }
}
