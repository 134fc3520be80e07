package app.common.base;

/** A screen's presenter: holds the attached view and the model object its subclass creates. */
public class BasePresenter {
    public BaseView view;
    public Object model;

    public BasePresenter() {
        model = createModel();
    }

    public Object createModel() {
        return null;
    }

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
