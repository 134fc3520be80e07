package app.common.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

import app.common.StringCipher;

/** An RxJava observer that hands each error to {@link #onError(String)} as text. */
public class BaseObserver implements Observer<Object> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        onError(toMessage(e));
    }

    public void onError(String msg) {
    }

    @Override
    public void onComplete() {
    }

    /** An expired or refused token is the hidden token-invalid message; any other error keeps its own text. */
    public static String toMessage(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            return StringCipher.decrypt("");
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
