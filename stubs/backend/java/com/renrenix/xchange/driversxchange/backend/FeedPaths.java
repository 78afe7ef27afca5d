/*
 * Part of the backend replacement (see Backend): the feed, posts, likes, comments, reports and translation.
 */
package com.renrenix.xchange.driversxchange.backend;

class FeedPaths {
    static void register(Backend backend) {
    }
}
