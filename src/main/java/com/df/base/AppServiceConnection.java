/*
 * Connects the application to the monitoring service: once bound, it wraps the binder with
 * MonitorBusinessStub.asInterface and registers an ActivityCallbackAdapter built from this
 * connection as the result listener. Disconnection is only logged and nothing is cleared.
 */
package com.df.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.solvatro.business.IMonitorBusiness;
import com.solvatro.business.MonitorBusinessStub;
import com.df.business.common.DebugLog;

// 应用程序的服务连接。
final class AppServiceConnection implements ServiceConnection {
    final dfApplication app;

    AppServiceConnection(dfApplication app) {
        this.app = app;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        IMonitorBusiness service = MonitorBusinessStub.asInterface(binder);
        try {
            // If the remote call fails, no listener is registered; the exception is printed and
            // the connection is still logged as made.
            service.registerResultListener(new ActivityCallbackAdapter(this));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        DebugLog.logVerbose("onServiceConnected");
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        DebugLog.logVerbose("onServiceDisconnected");
    }
}
