/* Part of the backend stand-in: every area's endpoints, registered on start. */
package com.lornelia.backend;

final class Routes {
    private Routes() {
    }

    static void registerAll(Backend backend) {
        SettingRoutes.register(backend);
        AccountRoutes.register(backend);
        HomeRoutes.register(backend);
        UserRoutes.register(backend);
        CatalogueRoutes.register(backend);
        WebRoutes.register(backend);
        GameRoutes.register(backend);
        CloudPcRoutes.register(backend);
        StreamRoutes.register(backend);
        ChatRoutes.register(backend);
        HandlerRoutes.register(backend);
        OlderRoutes.register(backend);
    }
}
