/* Part of the backend stand-in: the older generation's own paths (app/**). */
package com.lornelia.backend;

final class OlderRoutes {
    private OlderRoutes() {
    }

    static void register(Backend b) {
    }
}
