/*
 * Turns cloud-play milestones into scene callbacks on a DelayListener. Each report method looks up
 * a scene id string resource and passes it to notifyScene. notifyScene wraps the id and optional
 * extra info in a JSON object under resource-named keys and sends the serialized text to
 * onSceneChanged. Network changes skip the JSON step and reach onNetworkChanged as an enum value.
 */
package com.privilin.hmcp.business;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.res.ResStrings;
import com.privilin.hmcp.enums.NetworkChangeType;
import com.privilin.hmcp.listeners.DelayListener;

/**
 * 场景上报管理类
 */
public class SceneReporter {


    /**
     * 需要排队
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     */
    public static void reportNeedWait(Context context, DelayListener delayListener) {
        // context.getString runs before notifyScene checks the listener, so each report method
        // needs a non-null context even when delayListener is null.
        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_need_wait), null);
    }

    /**
     * 开始排队等待
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     */
    public static void reportStartWait(Context context, DelayListener delayListener) {
        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_start_wait), null);
    }


    /**
     * 开始网络测速，测速结果数值将作为回调方法参数的一部分提供
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     */
    public static void reportSpeedTestStart(Context context, DelayListener delayListener) {
        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_speed_test_start), null);
    }

    /**
     * 网络测速结束
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     * @param speed         测速结果数值
     */
    public static void reportSpeedTestCompleted(Context context, DelayListener delayListener, float speed) {
        // The speed goes into its own JSON object whose serialized text becomes the info string,
        // so onSceneChanged receives it as a string value nested inside the outer JSON, not as a
        // number field.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(context.getString(ResStrings.privilin_hmcp_scene_extra_info_speed), speed);
        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_speed_test_completed), jsonObject.toJSONString());
    }

    /**
     * 开始播放片头
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     */
    public static void reportStartPlayingTitles(Context context, DelayListener delayListener) {
        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_start_playing_titles), null);
    }

    /**
     * 片头播放结束
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     */
    public static void reportCompletePlayingTitles(Context context, DelayListener delayListener) {

        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_complete_play_titles), null);
    }

    /**
     * 告知当前网络变化状态
     *
     * @param delayListener 云耗时事件监听接口
     * @param typeEnum       @see NetworkChangeType
     */
    public static void notifyNetworkChanged(DelayListener delayListener, NetworkChangeType typeEnum) {
        // Called directly instead of through notifyScene, so there is no null check on
        // delayListener here and no context is needed.
        delayListener.onNetworkChanged(typeEnum);
    }

    /**
     * 申请云端实例
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     */
    public static void reportApplyCloudInstance(Context context, DelayListener delayListener) {
        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_apply_cloud_instance), null);
    }

    /**
     * 申请云端实例失败
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     */
    public static void reportApplyCloudInstanceFail(Context context, DelayListener delayListener) {
        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_apply_cloud_instance_fail), null);
    }

    /**
     * 首帧到达
     *
     * @param context      应用上下文
     * @param delayListener 云耗时事件监听接口
     */
    public static void reportFirstFrameArrival(Context context, DelayListener delayListener) {
        notifyScene(context, delayListener, context.getString(ResStrings.privilin_hmcp_scene_first_frame_arrival), null);
    }


    /**
     * 场景变化回调事件
     */
    private static void notifyScene(Context context, DelayListener delayListener, String sceneId, String info) {
        // A null listener turns the call into a no-op, after the scene id has already been
        // resolved by the caller.
        if (delayListener != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(context.getString(ResStrings.privilin_hmcp_scene_id), sceneId);
            // info is null for every scene except speed test completion; fastjson's default
            // serialization leaves null values out, so those payloads carry only the scene id.
            jsonObject.put(context.getString(ResStrings.privilin_hmcp_scene_extra_info), info);
            delayListener.onSceneChanged(jsonObject.toJSONString());
        }
    }
}
