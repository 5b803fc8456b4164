/*
 * Per-activity service connection: on connect it stores the service interface in the owner's
 * service field and then calls onServiceReady; on disconnect it sets the field back to null.
 */
package com.df.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solvatro.business.MonitorBusinessStub;
import com.df.business.common.DebugLog;

// 接口连接接口实现。
final class ServiceBinder implements ServiceConnection {
    final ServiceActivity owner;

    ServiceBinder(ServiceActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
    	DebugLog.logVerbose("connect service");
        // 调用Stub类的静态方法asInterface
        owner.service = MonitorBusinessStub.asInterface(binder);
        // Must follow the assignment above, since onServiceReady implementations read the service
        // through getService.
        owner.onServiceReady();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
    	DebugLog.logVerbose("disconnect service");
        owner.service = null;
    }
}
