/*
 * Dispatches Messages posted to this Handler to the y instance it wraps: each recognised what code
 * calls one y accessor, passing the Message along when that accessor takes it. Codes 21 and 26
 * share one handler, as do 204 and 205, while code 7 is consumed without action and unmatched
 * codes go to Handler's default handling.
 */
package com.baidu.location;

import android.os.Handler;
import android.os.Message;

final class z extends Handler {
	final y a;

	private z(y y1) {
		super();
		a = y1;
	}

	z(y y1, byte byte0) {
		this(y1);
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			y.access$3700(a);
			break;
		case 9:
			y.access$2800(a, message);
			break;
		case 10:
			y.access$3000(a, message);
			break;
		case 6:
			y.access$2600(a, message);
			break;
		case 5:
			y.access$2400(a, message);
			break;
		case 8:
			y.access$2100(a, message);
			break;
		case 4:
			y.access$3200(a, message);
			break;
		case 3:
			y.access$1800(a, message);
			break;
		case 27:
			y.access$3600(a, message);
			break;
		case 21:
			y.access$3300(a, message);
			break;
		case 26:
			y.access$3300(a, message);
			break;
		case 7:
			break;

		case 2:
			a.d();
			break;

		case 11:
			y.access$3900(a);
			break;
		case 54:
			// Codes 54 and 55 set or clear p_2 only while a.d.h is true; otherwise the message is
			// consumed with no effect.
			if (a.d.h)
				a.p_2 = true;
			break;

		case 55:
			if (a.d.h)
				a.p_2 = false;
			break;
		case 204:
			y.access$4100(a);
			break;
		case 205:
			y.access$4100(a);
			break;
		default:
			super.handleMessage(message);
			break;
		case 12:
			y.access$4000(a);
			break;
		}
	}
}
