// Stand-in for the Baidu auto-update SDK's three-way choice on an offered update.
package com.baidu.autoupdatesdk;

/**
 * Three callbacks, none of which takes arguments.
 */
public interface c {
    void a();

    void b();

    void c();
}
