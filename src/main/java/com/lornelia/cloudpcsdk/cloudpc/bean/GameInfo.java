/*
 * Parses one game answer: BaseResponse's fields plus a data object with the game mark and name,
 * both read-only.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * A game as the cloud-PC platform knows it.
 */
public class GameInfo extends BaseResponse {

    /**
     * Stays null unless the parser fills it, so check getData() first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        private String game_mark;
        private String name;

        public String getGame_mark() {
            return game_mark;
        }

        public String getName() {
            return name;
        }
    }
}
