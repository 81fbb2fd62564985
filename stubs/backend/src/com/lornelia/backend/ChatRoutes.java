/* Part of the backend stand-in: the customer-service chat vendor. */
package com.lornelia.backend;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(Backend b) {
    }
}
