/*
 * Part of the backend replacement (see Backend): networks, search and jobs.
 */
package com.renrenix.xchange.driversxchange.backend;

class NetworkPaths {
    static void register(Backend backend) {
    }
}
