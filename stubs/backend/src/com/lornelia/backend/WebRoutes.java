/* Part of the backend stand-in: news, feedback, debug activation, update file. */
package com.lornelia.backend;

final class WebRoutes {
    private WebRoutes() {
    }

    static void register(Backend b) {
    }
}
