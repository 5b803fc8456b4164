// Stand-in for the Baidu auto-update SDK's ignored-versions store; none are ignored here.
package com.baidu.autoupdatesdk.a;

import android.content.Context;

/**
 * Both methods ignore their arguments, and nothing is read or stored.
 */
final class s {
    static void a() {
    }

    static String a(Context context, int fromVersion, int currentVersion) {
        return "";
    }
}
