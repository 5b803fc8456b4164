/*
 * Callback for an offered update with three actions: a() passes the context and info to the
 * controller's b, b() remembers the version code, and c() does nothing.
 */
package com.baidu.autoupdatesdk.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.autoupdatesdk.AppUpdateInfo;

final class ak implements com.baidu.autoupdatesdk.c {

	final ai c;

	final Context a;

	final AppUpdateInfo b;

	ak(final ai controller, final Context context,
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

	// Stores the offered version code as the one to ignore.
	@Override
	public final void b() {
		final Context context = this.a;
		final int versionCode = b.d();

		// commit writes synchronously, and the new code replaces any earlier one under the same
		// key.
		final SharedPreferences.Editor editor = context
				.getSharedPreferences("bdp_pref", Context.MODE_PRIVATE).edit();
		editor.putInt("ignore_version_code", versionCode);
		editor.commit();
	}

	@Override
	public final void c() {
	}
}
