/*
 * Part of the backend stand-in: global settings (api/globleSetting) read by the app by type, from
 * settings.json (one not there is empty); "{base}" in a value stands for this server's URL (links the app opens).
 */
package com.lornelia.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class SettingRoutes {
    private SettingRoutes() {
    }

    static void register(Backend b) {
        b.on("api/globleSetting", req -> {
            String type = req.get("type", "");
            for (Map<String, Object> row : b.store.table("settings")) {
                if (type.equals(row.get("type"))) {
                    Map<String, Object> out = new LinkedHashMap<>(row);
                    out.put("value", String.valueOf(row.get("value")).replace("{base}", b.url()));
                    return Backend.ok(out);
                }
            }
            // a setting the server does not hold is empty
            return Backend.ok(Store.map("type", type, "value", ""));
        });
    }
}
