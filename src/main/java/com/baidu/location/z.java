package com.baidu.location;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that passes each message to the held y instance, choosing the call by message.what.
 * Codes not listed go to the base Handler.
 */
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
		case 9: // '\t'
			y.access$2800(a, message);
			break;
		case 10: // '\n'
			y.access$3000(a, message);
			break;
		case 6: // '\006'
			y.access$2600(a, message);
			break;
		case 5: // '\005'
			y.access$2400(a, message);
			break;
		case 8: // '\b'
			y.access$2100(a, message);
			break;
		case 4: // '\004'
			y.access$3200(a, message);
			break;
		case 3: // '\003'
			y.access$1800(a, message);
			break;
		case 27: // '\033'
			y.access$3600(a, message);
			break;
		// Codes 21 and 26 share one call, and so do 204 and 205.
		case 21: // '\025'
			y.access$3300(a, message);
			break;
		case 26: // '\032'
			y.access$3300(a, message);
			break;
		// Code 7 is consumed here and nothing is done with it.
		case 7: // '\007'
			break;

		case 2: // '\002'
			a.d();
			break;

		case 11: // '\013'
			y.access$3900(a);
			break;
		case 54: // '6'
			// Codes 54 and 55 set or clear p_2, but only while a.d.h is true.
			if (a.d.h)
				a.p_2 = true;
			break;

		case 55: // '7'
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
		case 12: // '\f'
			y.access$4000(a);
			break;
		}
	}
}
