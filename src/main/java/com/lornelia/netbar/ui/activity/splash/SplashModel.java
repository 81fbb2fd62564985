/*
 * Asks AdManger for ad info with fixed arguments "1", "1" and an empty string. Both callback
 * bodies are empty, so nothing from the result or a failure reaches callers of this class.
 */
package com.lornelia.netbar.ui.activity.splash;

import android.content.Context;

import com.lornelia.netbar.ad.AdManger;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.AD;

import java.util.List;

public class SplashModel {

  private Context context;

  public SplashModel(Context context) {
    this.context = context;
  }

  /***
   * 获取闪屏页广告
   */
  public void getSplashAd() {
    AdManger.getManger(context).getAdInfo("1", "1", "", new BaseCallBack.HomeCallBack() {

      @Override
      public void onAdResult(String result, List<AD.DataBean> banner) {
      }

      @Override
      public void onFail(String msg) {
      }
    });
  }
}
