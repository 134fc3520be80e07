/*
 * Presenter for the logo screen. createModel yields a new LogoData, and setLogo starts its request
 * only while a view is attached, passing the result to LogoCallback on the main thread.
 */
package app.logo;

import app.common.base.BasePresenter;
import app.network.api.RetrofitClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoModel extends BasePresenter {

    public LogoModel() {
        super();
    }

    @Override
    public Object createModel() {
        return new LogoData();
    }

    /** Fetches the cover upload auth and address; {@link LogoCallback} hands it to the screen. */
    public void setLogo(String token) {
        if (isViewAttached()) {
            // showLoading is called on view without a cast to LogoView.
            view.showLoading();
            RetrofitClient.getInstance().createApi().getImageAuthAddress(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LogoCallback(this));
        }
    }
}
