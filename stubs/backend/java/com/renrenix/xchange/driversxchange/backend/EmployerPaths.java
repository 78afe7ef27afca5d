/*
 * Part of the backend replacement (see Backend): the employer's side.
 */
package com.renrenix.xchange.driversxchange.backend;

class EmployerPaths {
    static void register(Backend backend) {
    }
}
