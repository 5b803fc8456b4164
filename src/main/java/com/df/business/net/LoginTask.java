package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Changes the password, with the fixed message id 100. Success and timeout are both reported under
 * code 12, so callers tell them apart only by result.ok.
 */
final class LoginTask extends BaseThread {
    final ApiClient apiClient;
    private final String newPassword;
    private final String oldPassword;

    LoginTask(ApiClient apiClient, String oldPassword, String newPassword) {
        super(100);
        this.apiClient = apiClient;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public final void run() {
        try {
            Result result = this.apiClient.resetPassword(this.oldPassword, this.newPassword);
            if (this.apiClient.listener != null) {
                this.apiClient.listener.onResult(12, 100, result);
            }
        } catch (SocketTimeoutException e3) {
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(12, 100, result);
            e3.printStackTrace();
        }
        // Runs BaseThread's own run after delivery on the success and timeout paths alike.
        super.run();
    }
}
