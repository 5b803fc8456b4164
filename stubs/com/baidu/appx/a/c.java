// Stand-in for the Baidu AppX SDK's storage paths: external storage, or the internal data folder.
package com.baidu.appx.a;

import android.os.Environment;

/**
 * a(true) gives the external storage path; a(false) gives the data directory.
 */
final class c {
    static String a(boolean external) {
        return (external ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory()).getPath();
    }
}
