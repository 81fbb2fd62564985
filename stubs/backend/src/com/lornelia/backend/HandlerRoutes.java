/* Part of the backend stand-in: hot-fix patches, push registration, pay results, analytics. */
package com.lornelia.backend;

final class HandlerRoutes {
    private HandlerRoutes() {
    }

    static void register(Backend b) {
    }
}
