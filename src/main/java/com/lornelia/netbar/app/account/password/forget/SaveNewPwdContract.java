/*
 * Contract between the password-save screen and its presenter: the view shows tips and supplies
 * the countdown timer, while the presenter requests codes and saves.
 */
package com.lornelia.netbar.app.account.password.forget;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.utils.TimerCountDown;

public class SaveNewPwdContract {
    public interface View extends BasePV{

        void showTipMsg(String text,int Font_size,int showtime);

        TimerCountDown getTimer();

    }
    public interface Presenter {

        void saveNewPwd(String phoneNum,String pwd,String verifyCode);

        void getVerifyCode(String phoneNum);

    }

    

}
