/*
 * ae callback whose a() hands the context and update info to the controller's b method, the same
 * call that ak.a() makes.
 */
package com.baidu.autoupdatesdk.a;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;

final class al implements ae {

	final ai c;

	final Context a;

	final AppUpdateInfo b;

	al(final ai controller, final Context context,
			final AppUpdateInfo updateInfo) {
		super();

		this.c = controller;
		this.a = context;
		this.b = updateInfo;
	}

	@Override
	public final void a() {
		c.b(a, b);
	}
}
