// Stand-in for the Baidu location SDK's location mode.
package com.baidu.location;

public enum ad {
    Hight_Accuracy
}
