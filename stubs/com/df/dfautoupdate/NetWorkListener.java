// Stand-in for the maker's update-check library (not served). There is no update server to ask,
// so no callback ever fires; the constructor runs before the service has a Context and only
// keeps it.
package com.df.dfautoupdate;

import android.content.Context;

public class NetWorkListener {
    private final Context context;
    private UpdateListener listener;

    public NetWorkListener(Context context) {
        this.context = context;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void start() {
    }

    public void stop() {
    }
}
