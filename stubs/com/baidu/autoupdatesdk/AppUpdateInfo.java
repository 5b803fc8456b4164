// Stand-in for the Baidu auto-update SDK's update description: d() is the offered version code.
package com.baidu.autoupdatesdk;

/**
 * versionCode is never set here, so d() always returns 0.
 */
public class AppUpdateInfo {
    private int versionCode;

    public int d() {
        return versionCode;
    }
}
