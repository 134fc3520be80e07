package app.createlive;

import app.common.base.BasePresenter;

public class CreateLiveModel extends BasePresenter {

    public CreateLiveModel() {
        super();
    }

    @Override
    public Object createData() {
        return new CreateLiveEmptyData();
    }

}
