// Stand-in for the Baidu AppX SDK's log handler: writes each queued entry to the log's stream.
package com.baidu.appx.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each message's obj to println on log.b().
 */
final class g extends Handler {
    private final f log;

    g(f log, Looper looper) {
        super(looper);
        this.log = log;
    }

    @Override
    public void handleMessage(Message msg) {
        log.b().println(msg.obj);
    }
}
