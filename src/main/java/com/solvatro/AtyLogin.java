/*
 * Pre-fills the last stored user and password and sends a login through the monitor service. It
 * then waits for the answer tagged with this screen's callbackId. On success rememberUser stores
 * the credentials on the shared configuration and in the settings database, and the screen closes
 * with result 1. On failure the server's message is shown and the user can retry.
 * AtyChangePassword reuses rememberUser, so a changed password is stored the same way.
 */
package com.solvatro;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;

import com.df.base.ServiceActivity;
import com.df.business.common.database.SettingsDatabase;
import com.df.business.database.UsersTable;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.Result;
import com.solvatro.business.UserAccount;

/**
 * Login screen. Success returns result 1; the user code and password are then kept for the
 * re-login and remembered for the next start.
 */
public class AtyLogin extends ServiceActivity {
    private EditText userCodeEdit;
    private EditText passwordEdit;

    /**
     * Keeps the credentials on the configuration and stores them as the last user.
     */
    static void rememberUser(Context context, String userCode, String password) {
        // The configuration copy is set before the database write, so it is in place even when the
        // settings database fails to open.
        MonitorManager.getConfig().userCode = userCode;
        MonitorManager.getConfig().password = password;
        SettingsDatabase database = new SettingsDatabase();
        try {
            if (database.open(context)) {
                ((UsersTable) database.getTable("Users")).saveUser(new UserAccount(userCode, password));
            }
        } finally {
            // close runs even when open returned false or saveUser threw.
            database.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_login);
        super.onCreate(savedInstanceState);
        setTitle(R.string.login);
        userCodeEdit = (EditText) findViewById(R.id.edtUserCode);
        passwordEdit = (EditText) findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);

        // 填入上次登录的用户
        SettingsDatabase database = new SettingsDatabase();
        try {
            // The fields are filled only when the settings database opens; the password shown is
            // the one stored for that last user.
            if (database.open(this)) {
                UsersTable users = (UsersTable) database.getTable("Users");
                String user = users.getLastUser();
                userCodeEdit.setText(user);
                passwordEdit.setText(users.getPassword(user));
            }
        } finally {
            database.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            showWaitDialog();
            try {
                // callbackId tags the request so that onResult can tell this login's answer apart
                // from others.
                getService().login(userCodeEdit.getText().toString(),
                        passwordEdit.getText().toString(), callbackId);
            } catch (RemoteException e) {
                hideWaitDialog();
                showException(e);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResult(int operation, int requestType, Result result) {
        super.onResult(operation, requestType, result);
        // Both checks are needed: operation 0 marks a login answer, and the callbackId match makes
        // it this screen's own.
        if (operation == 0 && requestType == callbackId) {
            hideWaitDialog();
            // The credentials are read from the fields at answer time, not at click time.
            rememberUser(this, userCodeEdit.getText().toString(), passwordEdit.getText().toString());
            setResult(1);
            finish();
        }
    }

    @Override
    public void onResultError(int operation, int requestType, String message) {
        // A failed login stays on this screen with the server's message.
        if (operation == 0 && requestType == callbackId) {
            hideWaitDialog();
            showAlert(message);
        } else {
            super.onResultError(operation, requestType, message);
        }
    }
}
