/*
 * Result callback that acts only on resultCode 0 with a non-null AppUpdateInfo, and asks s which
 * versions to ignore before choosing how to offer the update.
 */
package com.baidu.autoupdatesdk.a;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;

final class aj implements com.baidu.autoupdatesdk.d {

	final ai c;

	final Context a;

	final int b;

	aj(final ai controller, final Context context,
			final int currentVersionCode) {
		super();

		this.c = controller;
		this.a = context;
		this.b = currentVersionCode;
	}

	@Override
	public final void a(final int resultCode, final String content,
			final Object resultObject) {
		final AppUpdateInfo updateInfo = (AppUpdateInfo) resultObject;

		if (resultCode == 0 && updateInfo != null) {
			s.a();
			final String ignoreVersions = s.a(a,
					updateInfo.d() - 1, b);
			// With nothing to ignore, c.a is called only when the offered code d() is above
			// f.b(context) and differs from the current code b; otherwise the ignore string goes
			// to the three-argument c.a.
			if (TextUtils.isEmpty(ignoreVersions)) {
				if (updateInfo.d() > f
						.b(a)
						&& updateInfo.d() != b) {
					c.a(a, updateInfo);
				}
			} else {
				c.a(a, updateInfo,
						ignoreVersions);
			}
		}
	}
}
