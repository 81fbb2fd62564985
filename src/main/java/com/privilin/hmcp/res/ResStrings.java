/*
 * Re-exports R.string ids for the scene names and scene JSON keys as constants, so other code
 * refers to them through one holder. The values are resource ids, not text; they are resolved to
 * strings through a Context.
 */
package com.privilin.hmcp.res;

import com.privilin.hmcp.R;

/**
 * String resource ids of the scene events (scene ids and the keys of the scene JSON).
 */
public final class ResStrings {

    /**
     * The private constructor leaves only static constants here, with no instances.
     */
    private ResStrings() {
    }

    /**
     * Each constant equals its R.string id, and these ids can change when resources are
     * regenerated, so the numbers should never be persisted.
     */
    public static final int privilin_hmcp_scene_id = R.string.privilin_hmcp_scene_id;
    public static final int privilin_hmcp_scene_extra_info = R.string.privilin_hmcp_scene_extra_info;
    public static final int privilin_hmcp_scene_need_wait = R.string.privilin_hmcp_scene_need_wait;
    public static final int privilin_hmcp_scene_start_wait = R.string.privilin_hmcp_scene_start_wait;
    public static final int privilin_hmcp_scene_speed_test_start = R.string.privilin_hmcp_scene_speed_test_start;
    public static final int privilin_hmcp_scene_speed_test_completed = R.string.privilin_hmcp_scene_speed_test_completed;
    public static final int privilin_hmcp_scene_extra_info_speed = R.string.privilin_hmcp_scene_extra_info_speed;
    public static final int privilin_hmcp_scene_start_playing_titles = R.string.privilin_hmcp_scene_start_playing_titles;
    public static final int privilin_hmcp_scene_complete_play_titles = R.string.privilin_hmcp_scene_complete_play_titles;
    public static final int privilin_hmcp_scene_apply_cloud_instance = R.string.privilin_hmcp_scene_apply_cloud_instance;
    public static final int privilin_hmcp_scene_apply_cloud_instance_fail = R.string.privilin_hmcp_scene_apply_cloud_instance_fail;
    public static final int privilin_hmcp_scene_first_frame_arrival = R.string.privilin_hmcp_scene_first_frame_arrival;
}
