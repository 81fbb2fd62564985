/* Part of the backend stand-in: the game page: game info, asset and age checks, play history, cloud mobile-game calls. */
package com.lornelia.backend;

final class GameRoutes {
    private GameRoutes() {
    }

    static void register(Backend b) {
    }
}
