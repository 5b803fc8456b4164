// Stand-in for the Baidu auto-update SDK's check-result callback.
package com.baidu.autoupdatesdk;

/**
 * A single callback carrying a code, text and a result object.
 */
public interface d {
    void a(int resultCode, String content, Object resultObject);
}
