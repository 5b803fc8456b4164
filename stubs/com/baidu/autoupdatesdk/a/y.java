// Stand-in for the Baidu auto-update SDK's downloader state: its listener (i), its progress
// handler (j) and the downloaded file's path (f).
package com.baidu.autoupdatesdk.a;

/**
 * a() and b() have empty bodies; the fields are only held.
 */
class y {
    ac i;
    ab j;
    String f;

    void a() {
    }

    void b() {
    }
}
