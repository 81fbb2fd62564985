/*
 * Part of the backend stand-in: the game-streaming service (a game's server: a plain stand-in, see
 * StreamService) on its request path s/rest/api, and the app server's calls about a user's cloud
 * mobile game: the log-out hint and the release of the user's instance.
 */
package com.lornelia.backend;

import java.util.Map;

final class StreamRoutes {
    private StreamRoutes() {
    }

    static void register(Backend b) {
        b.on("s/rest/api", req -> StreamService.of(b).handle(req));
        b.on("api/v2/haima/getRefundMsg", b.store.signedIn((req, a) -> {
            Map<String, Object> m = Backend.ok(null);
            m.put("message", "Log out of the game? The cloud phone is released and the game closes.");
            return m;
        }));
        b.on("api/v2/haima/releaseInstance", b.store.signedIn((req, a) ->
                Backend.ok(Store.map("released", StreamService.of(b).releaseUser(a.username)))));
    }
}
