/*
 * c callback in which only a() acts, passing the context and apk path to e.a; b() and c() do
 * nothing.
 */
package com.baidu.autoupdatesdk.a;

import android.content.Context;

final class an implements com.baidu.autoupdatesdk.c {

	final ai c;

	final Context a;

	final String b;

	an(final ai controller, final Context context,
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

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}
}
