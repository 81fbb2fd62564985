/* Part of the backend stand-in: the game-streaming service (a game's server: a plain stand-in). */
package com.lornelia.backend;

final class StreamRoutes {
    private StreamRoutes() {
    }

    static void register(Backend b) {
    }
}
