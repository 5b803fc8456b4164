/*
 * Static Context holder, null at start; f reads it to pick its timestamp locale.
 */
package com.baidu.appx.a;

import android.content.Context;

public final class a_2 {
   private static Context a = null;

   public static Context a() {
      return a;
   }
}
