// Stand-in for the Baidu auto-update SDK's request queue; with no update server a request is
// dropped.
package com.baidu.autoupdatesdk.a;

/**
 * A single shared instance; a(params, callback) ignores both arguments and never calls back.
 */
final class ba {
    private static final ba instance = new ba();

    static ba a() {
        return instance;
    }

    void a(bf params, Object callback) {
    }
}
