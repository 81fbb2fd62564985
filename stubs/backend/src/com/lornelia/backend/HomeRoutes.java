/* Part of the backend stand-in: the start screens: ads, global settings, home index, categories, tags, update, youth mode, monthly card, unread counts. */
package com.lornelia.backend;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Backend b) {
    }
}
