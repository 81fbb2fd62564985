/* Part of the backend stand-in: the cloud-PC platform (a server that commands other machines: a plain stand-in with a queue, instances and lines). */
package com.lornelia.backend;

final class CloudPcRoutes {
    private CloudPcRoutes() {
    }

    static void register(Backend b) {
    }
}
