/*
 * Pairs the splash view, a bare BasePV, with a one-request presenter.
 */
package com.lornelia.netbar.app.splash;

import com.lornelia.netbar.base.presenter.BasePV;

public class SplashContract  {

    public interface  View extends BasePV {

    }

    public interface  Presenter {
        void getSplashInfo();
    }
}
