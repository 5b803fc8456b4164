/*
 * Callback with one method taking a boolean and a string.
 */
package com.baidu.autoupdatesdk.a;

public interface ag {

    void a(boolean hasNewVersion, String updateInfoJson);
}
