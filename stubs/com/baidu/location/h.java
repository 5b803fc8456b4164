// Stand-in for the Baidu location SDK's listener interface: receives each position fix.
package com.baidu.location;

public interface h {
    void a(BDLocation location);
}
