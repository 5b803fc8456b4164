// Stand-in for the Baidu location SDK's client options: mode, coordinate system and the
// interval between fixes in milliseconds.
package com.baidu.location;

/**
 * The setters only store values; h is never set here.
 */
public class ab {
    ad mode;
    String coorType;
    int scanSpan;
    boolean h;

    public ab() {
    }

    public void a(ad mode) {
        this.mode = mode;
    }

    public void a(String coorType) {
        this.coorType = coorType;
    }

    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
