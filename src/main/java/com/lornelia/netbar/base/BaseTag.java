/*
 * Holds process-wide flags, counters and the channel in plain static fields, with setters and
 * getters used across the app, covering dialog visibility, SDK init results and login page state.
 * Values are not persisted, so they return to these initial values whenever the process restarts.
 * setTagIsShowLoginPage() derives whether the login activity should close from the scene and the
 * current flags.
 */
package com.lornelia.netbar.base;

import android.util.Log;

/**
 * 记录TAG的公共类
 */
public class BaseTag {
	/**
	 * 当前版本
	 */
	public static String app_v_p_tag = "2.2.8";
	/**
	 * TAG是否初始化流媒体
	 */
	public static boolean isInitGameStream = false;
	/**
	 *  tag是否已经展示引导 false未展示，true已展示
	 */
	public static boolean ifShowHaveGuide = false;
	/**
	 * 记录是否显示广告浮窗
	 *
	 * 0 已关闭或未显示
	 *
	 * 1 显示中
	 */
	public static int showFloatTag = 0;

	/**
	 *是否正在显示升级弹窗 false不是，true是
	 */
	public static boolean isUpdateDialogShowing = false;

	/**
	 *是否正在显示实名认证弹窗 false不是，true是
	 */
	public static boolean isUserAuthDialgShowIng = false;

	public static boolean ifShowingFloatDialog = false;

	//标记网络请求次数
	public static int requestCount = 0;

	public static String getApp_v_p_tag() {
		return app_v_p_tag;
	}

	/**
	 * Replaces the counter outright; nothing in this class increments it.
	 */
	public static void setRequestCount(int requestCount) {
		BaseTag.requestCount = requestCount;
	}

	public static boolean isIsUpdateDialogShowing() {
		return isUpdateDialogShowing;
	}
	public static void setIsInitGameStream(boolean isInitGameStream) {
		BaseTag.isInitGameStream = isInitGameStream;
	}

	public static void setIsUpdateDialogShowing(boolean isUpdateDialogShowing) {
		BaseTag.isUpdateDialogShowing = isUpdateDialogShowing;
	}

	//hmy whether init success
	public static boolean isHMYInitSuccess = false;

	public static void setIsHMYInitSuccess(boolean isHMYInitSuccess) {
		BaseTag.isHMYInitSuccess = isHMYInitSuccess;
	}

	public static void setIsUserAuthDialgShowIng(boolean isUserAuthDialgShowIng) {
		BaseTag.isUserAuthDialgShowIng = isUserAuthDialgShowIng;
	}

	public static boolean isIsUserAuthDialgShowIng() {
		return isUserAuthDialgShowIng;
	}

	//渠道号
	public static String channel = "";
	//是否展示过新手引导
	public static boolean isShowFirstTags = false;

	/**
	 * Stores the channel key exactly as given, null included.
	 */
	public static void setChanner(String key){
		channel =  key;
	}

	public static String getChannel() {
		return channel;
	}

	/**
     * 是否需要展示第一次进入时的登录页
     *
     * false 不展示
     * true 展示
     */
    public static boolean tagIsShowLoginPage = false;

	public static boolean tagIsCloseLoginActivity = false;

	/**
	 * Starts true, so before any call to setTagIsSetIsCloseLogin, a login page that is being shown
	 * marks the activity to close.
	 */
	public static boolean tagIsSetIsCloseLogin = true;

	/**
	 *
	 * @param state 是否展示登录页
	 * @param scenes 开始场景，根据不同场景对tag值进行赋值
	 */
	public static void setTagIsShowLoginPage(boolean state,String scenes) {
		tagIsShowLoginPage = state;
		Log.d("BaseTag","state is "+state+" from "+scenes+" tagIsSetIsCloseLogin is "+tagIsSetIsCloseLogin);
		// Trace: scene "splash" with state true first clears the close flag and re-arms
		// tagIsSetIsCloseLogin, then the check below sets the close flag to true; "splash" with
		// false leaves it false. Other scenes change the close flag only when state is true and
		// tagIsSetIsCloseLogin is still true. A null scene throws on equals.
		if(scenes.equals("splash")){
			tagIsCloseLoginActivity = false;		//启动界面不主动关闭
			tagIsSetIsCloseLogin = true;
		}
		//登录
		if(tagIsShowLoginPage == true && tagIsSetIsCloseLogin){
			tagIsCloseLoginActivity = true;
		}
	}

	public static void setTagIsCloseLoginActivity(boolean state){
		tagIsCloseLoginActivity = state;
	}

	public static void setTagIsSetIsCloseLogin(boolean state)
	{
		tagIsSetIsCloseLogin = state;
	}

	public static boolean isShowFirstEnterloginAcitvity = true;

	public static void setIsShowFirstEnterloginAcitvity(boolean isShowFirstEnterloginAcitvity) {
		BaseTag.isShowFirstEnterloginAcitvity = isShowFirstEnterloginAcitvity;
	}

	public static boolean ifUseOnLoginBtn = false;

	public static void setIfUseOnLoginBtn(boolean ifUseOnLoginBtn) {
		BaseTag.ifUseOnLoginBtn = ifUseOnLoginBtn;
	}

	public static int stateShowNotific = 0;

	public static boolean ifUploadLoginSuccess = false;

	public static void setIfUploadLoginSuccess(boolean ifUploadLoginSuccess) {
		BaseTag.ifUploadLoginSuccess = ifUploadLoginSuccess;
	}

	public static boolean isIfUploadLoginSuccess() {
		return ifUploadLoginSuccess;
	}

	public static int showAdDialogTag = 0;//0:未展示 1：已展示
}
