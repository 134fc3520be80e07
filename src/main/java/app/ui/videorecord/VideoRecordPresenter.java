package app.ui.videorecord;

import app.common.base.BasePresenter;

/** The record screen's presenter: the screen talks to the camera itself, so it only holds the attached view. */
public class VideoRecordPresenter extends BasePresenter {
}
