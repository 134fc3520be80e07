package app.logo;

import app.common.base.BasePresenter;

public class LogoModel extends BasePresenter {

    public LogoModel() {
        super();
    }

    @Override
    public Object createData() {
        return new LogoData();
    }

}
