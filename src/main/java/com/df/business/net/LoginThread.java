/*
 * Runs a login off the calling thread and reports the Result to the client's listener under the
 * given sequence. A socket timeout becomes a failed Result whose Message is the no-internet
 * prompt.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

final class LoginThread extends BaseThread {
	final ApiClient owner;

	LoginThread(ApiClient client, int requestId, String username, String password, int sequence) {
		super(requestId);
		owner = client;
		this.username = username;
		this.password = password;
		this.sequence = sequence;
	}

	@Override
	public final void run() {
		try {
			Result r = owner.loginRequest(username, password);
			if (owner.listener != null){
				owner.listener.onResult(0, sequence, r);
			}
		} catch (SocketTimeoutException e) {
			Result r = new Result();
			r.ok = false;
			String nonet = AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet);
			r.putStringExtra("Message", nonet);
			owner.listener.onResult(0, sequence, r);
			e.printStackTrace();
		}
		// Thread.run does nothing here, since no Runnable was passed to the Thread constructor.
		super.run();
	}

	private final String username;
	private final String password;
	private final int sequence;
}
