/* Part of the backend stand-in: search, favourites, play history, messages, game lists. */
package com.lornelia.backend;

final class CatalogueRoutes {
    private CatalogueRoutes() {
    }

    static void register(Backend b) {
    }
}
