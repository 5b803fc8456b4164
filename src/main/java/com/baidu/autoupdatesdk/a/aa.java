/*
 * Callback that lets ax handle each event first, then forwards start, progress and error events to
 * the updater's j handler. Flag b records that b() ran, and c() calls the updater's a() only in
 * that case.
 */
package com.baidu.autoupdatesdk.a;

import android.os.Handler;
import android.os.Message;

final class aa extends ax {

	final y a;

	private boolean b = false;

	public aa(final y updater, final Handler handler) {
		super(handler);

		this.a = updater;
	}

	@Override
	public final void a() {
		super.a();

		a.j.a();
	}

	@Override
	public final void a(int percent, long current, long total) {
		super.a(percent, current, total);

		a.j.a(percent, current, total);
	}

	@Override
	public final void a(int status, String content) {
		super.a(status, content);
	}

	@Override
	public final void a(Message message) {
		super.a(message);
	}

	@Override
	public final void a(Throwable error, String content) {
		super.a(error, content);

		a.j.a(error, content);
	}

	@Override
	public final void a(byte[] data, int length) {
		super.a(data, length);
	}

	@Override
	public final void b() {
		super.b();

		a.j.b();
		b = true;
	}

	@Override
	public final void b(Throwable error, String content) {
		super.b(error, content);

		// This error path calls the updater directly instead of going through j.
		a.b();
	}

	@Override
	public final void c() {
		super.c();

		if (b) {
			a.a();
		}
	}
}
