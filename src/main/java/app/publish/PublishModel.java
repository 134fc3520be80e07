package app.publish;

import com.dorvizo.wmylink.bean.LiveBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import android.util.Log;

import f.h.b.r;

import app.common.StringCipher;
import app.common.base.BaseObserver;
import app.common.base.BasePresenter;
import app.network.api.RetrofitClient;

public class PublishModel extends BasePresenter {

    public PublishModel() {
        super();
    }

    @Override
    public Object createData() {
        return new PublishEmptyData();
    }

    public void createLive(String token, r body) {
        if (isViewAttached()) {
            ((PublishView) view).showLoading();
            RetrofitClient.getInstance().createApi().createLive(token, body)
                    .subscribeOn(g.b.f0.a.b_3)
                    .observeOn(g.b.x.a.a.a())
                    .subscribe(new BaseObserver() {

                        @Override
                        public void onNext(Object o) {
                            ResponseBean responseBean = (ResponseBean) o;
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + responseBean.getCode());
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

}
