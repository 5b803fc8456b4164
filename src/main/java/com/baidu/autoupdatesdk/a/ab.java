/*
 * Packs four kinds of event into messages with what codes 1 to 4, and in handleMessage calls the
 * matching method of the updater's listener a.i. The no-argument Handler constructor binds it to
 * the looper of the thread that constructs it, so the listener runs on that thread.
 */
package com.baidu.autoupdatesdk.a;

import android.os.Handler;
import android.os.Message;

final class ab extends Handler {

	final y a;

	ab(final y updater) {
		super();

		this.a = updater;
	}

	public final void a() {
		sendMessage(obtainMessage(2, null));
	}

	public final void a(final int percent, final long current,
			final long total) {
		// The values are boxed to Integer and Long; handleMessage reads the Integer percent back.
		sendMessage(obtainMessage(3, new Object[] { percent, current, total }));
	}

	public final void a(final Throwable error, final String content) {
		sendMessage(obtainMessage(1, new Object[] { error, content }));
	}

	public final void b() {
		sendMessage(obtainMessage(4, null));
	}

	@Override
	public final void handleMessage(final Message message) {
		super.handleMessage(message);

		// Each case checks a.i for null, so events with no listener are dropped; case 1 passes
		// only the content string and discards the Throwable.
		switch (message.what) {
		case 1: {
			final Object[] items = (Object[]) message.obj;
			if (a.i != null) {
				a.i.a((String) items[1]);
			}
		}
			break;
		case 2: {
			if (a.i != null) {
				a.i.a();
			}
		}
			break;
		case 3: {
			final Object[] items = (Object[]) message.obj;
			if (a.i != null) {
				final ac listener = a.i;
				final int percent = (Integer) items[0];
				listener.a(percent);
			}
		}
			break;
		case 4: {
			if (a.i != null) {
				// Message 4 carries no payload; a.f is read from the updater when the message is
				// handled.
				a.i.b(a.f);
			}
		}
			break;
		default:
			break;
		}
	}
}
