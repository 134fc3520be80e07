/*
 * Empty model that UploadPresenter.createModel returns; it carries no state.
 */
package app.video.upload;

public class UploadModel {
}
