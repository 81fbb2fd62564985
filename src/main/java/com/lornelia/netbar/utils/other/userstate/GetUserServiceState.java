/*
 * Callback for DLTrunkApi.getUserServiceState: receives the decrypted, parsed state, or a failure
 * message.
 */
package com.lornelia.netbar.utils.other.userstate;

import com.lornelia.netbar.bean.UserServiceState;

public interface GetUserServiceState {
    void onResult(UserServiceState userState);

    void onFail(String msg);
}
