/* Part of the backend stand-in: global settings (api/globleSetting) read by the app by type. */
package com.lornelia.backend;

import java.util.List;
import java.util.Map;

final class SettingRoutes {
    private SettingRoutes() {
    }

    static void register(Backend b) {
        b.on("api/globleSetting", req -> {
            String type = req.get("type", "");
            for (Map<String, Object> row : b.store.table("settings")) {
                if (type.equals(row.get("type"))) {
                    return Backend.ok(row);
                }
            }
            return Backend.fail(404, "no setting " + type);
        });
    }
}
