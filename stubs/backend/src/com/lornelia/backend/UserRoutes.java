/* Part of the backend stand-in: the user centre: nickname, phone, password, avatar, bindings, privacy, account deletion. */
package com.lornelia.backend;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(Backend b) {
    }
}
