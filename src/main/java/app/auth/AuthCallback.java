/*
 * Handles the reply to the save-video request sent by AuthFactory.requestPublishVideo and turns
 * the server response or error string into calls on the attached AuthView.
 */
package app.auth;

import app.common.StringCipher;

import com.dorvizo.wmylink.bean.ResponseBean;

import app.common.base.BaseObserver;

public class AuthCallback extends BaseObserver
{
    public final AuthFactory owner;

    public AuthCallback(AuthFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object value)
    {
        // The loading indicator is hidden before branching, so it clears on both outcomes.
        ResponseBean response = (ResponseBean) value;
        ((AuthView) owner.view).hideLoading();
        if (response.getCode().equals(StringCipher.decrypt("")))
        {
            ((AuthView) owner.view).showAuthSuccess();
        }
        else
        {
            ((AuthView) owner.view).showError(response.getSubMsg());
        }
    }

    @Override
    public void onError(String e)
    {
        ((AuthView) owner.view).hideLoading();
        // An error string equal to the decrypted constant gets a fixed message plus
        // onTokenInvalid, and any other string is shown as it is.
        if(e.equals(StringCipher.decrypt("")))
        {
            ((AuthView) owner.view).showError(StringCipher.decrypt(""));
            ((AuthView) owner.view).onTokenInvalid();
        }
        else
        {
            ((AuthView) owner.view).showError(e);
        }
    }
}
