/*
 * Receives the classify-list response for the search screen and forwards it to the presenter's
 * view. Loading is hidden first in both paths. A response whose code matches the StringCipher
 * constant hands its data to showClassify, and any other code shows the server's sub-message.
 */
package app.channel.search;

import app.common.StringCipher;
import app.common.base.BaseObserver;

import com.dorvizo.wmylink.bean.ChannelClassify;
import com.dorvizo.wmylink.bean.ResponseBean;

import java.util.List;

public class SearchClassifyObserver extends BaseObserver {
    public final SearchPresenter presenter;
    public SearchClassifyObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onNext(Object o) {
        ResponseBean<List<ChannelClassify>> response = (ResponseBean<List<ChannelClassify>>) o;
        ((SearchView) presenter.view).hideLoading();
        if (response.getCode().equals(StringCipher.decrypt(""))) {
            ((SearchView) presenter.view).showClassify(response.getData());
        } else {
            ((SearchView) presenter.view).showError(response.getSubMsg());
        }
    }
    @Override
    public void onError(String message) {
        ((SearchView) presenter.view).hideLoading();
        // A message equal to a StringCipher constant is treated as an invalid token: a fixed error
        // is shown, then onTokenInvalid is called.
        if (message.equals(StringCipher.decrypt(""))) {
            ((SearchView) presenter.view).showError(StringCipher.decrypt(""));
            ((SearchView) presenter.view).onTokenInvalid();
        } else {
            ((SearchView) presenter.view).showError(message);
        }
    }
}
