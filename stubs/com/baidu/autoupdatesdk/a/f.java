// Stand-in for the Baidu auto-update SDK's preferences: the version code the user chose to ignore.
package com.baidu.autoupdatesdk.a;

import android.content.Context;

/**
 * Gives 0 when no ignored version is stored.
 */
final class f {
    static int b(Context context) {
        return context.getSharedPreferences("bdp_pref", Context.MODE_PRIVATE).getInt("ignore_version_code", 0);
    }
}
