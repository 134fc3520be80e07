/*
 * Checks two small foundation rules. BaseObserver passes each Rx value to onNext and turns each
 * failure into onError with a text. The action callback and the dismiss callback both end in
 * onConfirm.
 */
package app.common.base;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import app.share.ActionCallback;
import app.share.DismissCallback;

import org.junit.Test;

public class FoundationRulesTest {

    /**
     * Records each callback as text in call order, so a test can compare the whole sequence as one
     * string.
     */
    private static class Recorder extends BaseObserver {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onNext(Object o) {
            calls.add("success " + o);
        }

        @Override
        public void onError(String msg) {
            calls.add("error " + msg);
        }
    }

    @Test
    public void observerHandsValuesToOnNextAndErrorsToOnErrorAsText() {
        Recorder ok = new Recorder();
        // just emits one value and completes, which gives exactly one entry.
        Observable.just("data").subscribe(ok);
        assertEquals("[success data]", ok.calls.toString());

        Recorder refused = new Recorder();
        // A 401 response with a plain-text body, wrapped in HttpException.
        Response<Object> unauthorized = Response.error(401, ResponseBody.create(MediaType.get("text/plain"), "no"));
        Observable.error(new HttpException(unauthorized)).subscribe(refused);
        // a refused token becomes the hidden token-invalid message the callbacks compare with
        assertEquals("[error ]", refused.calls.toString());

        Recorder broken = new Recorder();
        Observable.error(new IOException("connection reset")).subscribe(broken);
        // An IOException without a message reaches onError as its class name, which is what
        // Throwable.toString gives when the message is null. Both errors go to the same recorder,
        // in order.
        Observable.error(new IOException()).subscribe(broken);
        assertEquals("[error connection reset, error java.io.IOException]", broken.calls.toString());
    }

    @Test
    public void dialogsReachScreensThatImplementOnConfirm() {
        final List<String> ran = new ArrayList<>();
        // The anonymous class overrides only onConfirm, so the entry appears only if onAction
        // calls it.
        new ActionCallback() {
            @Override
            public void onConfirm() {
                ran.add("action");
            }
        }.onAction();
        // In the same way, onDismiss must call onConfirm for "dismiss" to be recorded.
        new DismissCallback() {
            @Override
            public void onConfirm() {
                ran.add("dismiss");
            }
        }.onDismiss();
        assertEquals("[action, dismiss]", ran.toString());
    }
}
