/*
 * Presenter for the upload screen that only supplies an UploadModel.
 */
package app.video.upload;

import app.common.base.BasePresenter;

public class UploadPresenter extends BasePresenter {
    @Override
    public Object createModel() {
        return new UploadModel();
    }
}
