/*
 * Process-wide static state: the selected game id and whether video is currently full screen.
 */
package com.lornelia.netbar.base;

public class BaseData {
	/**
	 * 当前所选的gameId
	 */
	public static String currSelectedGameID = "";

	/**
	 * 当前视频是否全屏
	 *
	 * false 为非全屏
	 * true 为全屏状态
	 */
	public static boolean isVideoFullScreen = false;
}
