// Stand-in for the Baidu auto-update SDK's request parameters: the application's package name.
package com.baidu.autoupdatesdk.a;

import android.content.Context;

/**
 * Keeps only the package name of the given Context.
 */
final class bf {
    final String packageName;

    private bf(String packageName) {
        this.packageName = packageName;
    }

    static bf a(Context context) {
        return new bf(context.getPackageName());
    }
}
