// Part of the replacement of the object-storage client (outside code that can't be had): the end of a request.
package app.storage.callback;

import app.storage.ClientException;
import app.storage.ServiceException;
import app.storage.model.BaseRequest;
import app.storage.model.BaseResult;

public interface CompletedCallback {
    void onSuccess(BaseRequest request, BaseResult result);

    void onFailure(BaseRequest request, ClientException clientException, ServiceException serviceException);
}
