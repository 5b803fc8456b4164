// Stand-in for the Baidu AppX SDK's error reporter: prints the error.
package com.baidu.appx.a;

/**
 * Only prints the stack trace; nothing is sent or stored.
 */
final class e {
    static void a(Throwable error) {
        error.printStackTrace();
    }
}
