package app.playvideo;

import app.base.BasePresenter;

public class PlayVideoPlaceholderFactory extends BasePresenter {

    public PlayVideoPlaceholderFactory() {
    }

    @Override
    public Object createModel() {
        return new PlayVideoPlaceholder();
    }
}
