// Stand-in for the Baidu auto-update SDK's update controller (a vendor service). There is no
// update server to ask, so a check reports nothing; the listener is only kept.
package com.baidu.autoupdatesdk.a;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;

/**
 * Every method except the listener setter has an empty body, so no callback ever reaches the
 * listener.
 */
public class ai {
    com.baidu.autoupdatesdk.g a;

    public ai() {
    }

    public void a(Context context, com.baidu.autoupdatesdk.g listener) {
        a = listener;
    }

    void a(Context context, AppUpdateInfo info) {
    }

    void a(Context context, AppUpdateInfo info, String ignoreVersions) {
    }

    void b(Context context, AppUpdateInfo info) {
    }
}
