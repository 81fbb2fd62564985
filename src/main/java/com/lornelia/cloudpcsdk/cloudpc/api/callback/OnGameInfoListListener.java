/*
 * Callback for a game-info list request: a success flag, the parsed FindGameInfo and a message.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;

public interface OnGameInfoListListener {
    void onGameInfoList(boolean isSuccess, FindGameInfo info, String msg);
}
