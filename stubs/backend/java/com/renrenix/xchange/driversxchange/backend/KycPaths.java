/*
 * Part of the backend replacement (see Backend): registration and KYC.
 */
package com.renrenix.xchange.driversxchange.backend;

class KycPaths {
    static void register(Backend backend) {
    }
}
