/*
 * Presenter for the create-live screen that sends new or edited live settings to the server
 * through Retrofit and RxJava. The call runs on the IO scheduler, and the result is delivered on
 * the main thread to a callback that updates the attached CreateLiveView.
 */
package app.createlive;

import com.google.gson.JsonObject;

import app.common.base.BasePresenter;
import app.network.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CreateLiveModel extends BasePresenter {

    public CreateLiveModel() {
        super();
    }

    @Override
    public Object createModel() {
        return new CreateLiveEmptyData();
    }

    // 保存直播（新建）
    public void createLive(String token, JsonObject body) {
        // When no view is attached, the request is skipped, so no loading indicator or callback
        // fires.
        if (isViewAttached()) {
            ((CreateLiveView) view).showLoading();
            RetrofitClient.getInstance().createApi().saveLiveActivity(token, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CreateLiveCreateCallback(this));
        }
    }

    // 修改直播
    public void updateLive(String token, JsonObject body) {
        if (isViewAttached()) {
            ((CreateLiveView) view).showLoading();
            // Updates report through CreateLiveInfoCallback, so the view gets onLiveInfoLoaded
            // rather than onLiveCreated.
            RetrofitClient.getInstance().createApi().updateLiveActivity(token, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CreateLiveInfoCallback(this));
        }
    }

}
