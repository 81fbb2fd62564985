/* Part of the backend stand-in: accounts: SMS codes, login by password, code, partner or one-key, logout, user info. */
package com.lornelia.backend;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Backend b) {
    }
}
