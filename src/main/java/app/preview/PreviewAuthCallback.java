/*
 * Handles a combined reply that carries a video auth response and a logo response. Both are passed
 * to the preview view together only when both codes match.
 */
package app.preview;

import android.util.Pair;

import app.common.StringCipher;

import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.ResponseBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;

import app.common.base.BaseObserver;

public class PreviewAuthCallback extends BaseObserver
{
    public final PreviewAuthFactory owner;

    public PreviewAuthCallback(PreviewAuthFactory owner) {
        this.owner = owner;
    }

    // The pair holds the video auth response first and the logo response second
    @Override
    public void onNext(Object o)
    {
        // The observable must emit an android.util.Pair of two ResponseBeans, or this cast throws
        // ClassCastException.
        Pair<ResponseBean, ResponseBean> authResponse = (Pair) o;
        ((PreviewView) owner.view).hideLoading();
        // Both codes must match the decrypted constant, and then each data field is cast to its
        // bean type. If both fail, only the first response's sub-message is shown, because its
        // check comes first.
        if (authResponse.first.getCode().equals(StringCipher.decrypt("")) && authResponse.second.getCode().equals(StringCipher.decrypt("")))
        {
            VideoAuthBean videoAuthBean = (VideoAuthBean) authResponse.first.getData();
            LogoUrlBean logoUrlBean = (LogoUrlBean) authResponse.second.getData();

            ((PreviewView) owner.view).showAuth(videoAuthBean,logoUrlBean);
        }
        else
        if (!authResponse.first.getCode().equals(StringCipher.decrypt("")))
        {
            ((PreviewView) owner.view).showError(authResponse.first.getSubMsg());
        }
        else
        if (!authResponse.second.getCode().equals(StringCipher.decrypt("")))
        {
            ((PreviewView) owner.view).showError(authResponse.second.getSubMsg());
        }
    }

    @Override
    public void onError(String s)
    {
        ((PreviewView) owner.view).hideLoading();
        // Error strings are handled as in the auth callbacks: the matching string shows a fixed
        // message and calls onTokenInvalid.
        if(s.equals(StringCipher.decrypt("")))
        {
            ((PreviewView) owner.view).showError(StringCipher.decrypt(""));
            ((PreviewView) owner.view).onTokenInvalid();
        }
        else
        {
            ((PreviewView) owner.view).showError(s);
        }
    }
}
