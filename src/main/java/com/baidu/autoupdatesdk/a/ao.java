/*
 * ae callback that, like am, passes its context and apk path to e.a when a() runs.
 */
package com.baidu.autoupdatesdk.a;

import android.content.Context;

final class ao implements ae {

	final ai c;

	final Context a;

	final String b;

	ao(final ai controller, final Context context,
			final String apkPath) {
		super();

		this.c = controller;
		this.a = context;
		this.b = apkPath;
	}

	@Override
	public final void a() {
		e.a(a, b);
	}
}
