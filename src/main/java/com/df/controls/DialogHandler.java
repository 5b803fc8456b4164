/*
 * Handler that redraws its LoadingDialog on every message, so setProgress can post a refresh onto
 * the handler's looper thread.
 */
package com.df.controls;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新LoadingDialog的显示
 */
final class DialogHandler extends Handler {
    private LoadingDialog owner;

    public DialogHandler(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.refresh();
        super.handleMessage(msg);
    }
}
