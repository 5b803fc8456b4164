// Stand-in for the Baidu AppX SDK's log sink interface.
package com.baidu.appx.a;

/**
 * Two callbacks: one for an exception, one for a tagged message.
 */
public interface h {
    void a(Exception logData);

    void a(String tag, String message);
}
