/*
 * Part of the backend replacement (see Backend): driver profiles.
 */
package com.renrenix.xchange.driversxchange.backend;

class ProfilePaths {
    static void register(Backend backend) {
    }
}
