// Stand-in for the Baidu auto-update SDK's download-callback base class; its callbacks do nothing.
package com.baidu.autoupdatesdk.a;

import android.os.Handler;
import android.os.Message;

/**
 * Every hook has an empty body; handler is only stored.
 */
class ax {
    final Handler handler;

    ax(Handler handler) {
        this.handler = handler;
    }

    void a() {
    }

    void a(int percent, long current, long total) {
    }

    void a(int status, String content) {
    }

    void a(Message message) {
    }

    void a(Throwable error, String content) {
    }

    void a(byte[] data, int length) {
    }

    void b() {
    }

    void b(Throwable error, String content) {
    }

    void c() {
    }
}
