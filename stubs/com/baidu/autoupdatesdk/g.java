// Stand-in for the Baidu auto-update SDK's update listener type (a vendor service); it has no
// callbacks.
package com.baidu.autoupdatesdk;

public interface g {
}
