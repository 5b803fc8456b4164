/*
 * Builds parameters from the context with bf.a and passes them, with null, to ba.a().a.
 */
package com.baidu.autoupdatesdk.a;

import android.content.Context;

public final class a_2 {

	public static void a(final Context context) {
		bf updateParams = bf.a(context);
		ba.a().a(updateParams, null);
	}
}
