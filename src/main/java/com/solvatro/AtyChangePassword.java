/*
 * Sends the old and new password to the monitor service and waits for its callback. The request
 * carries no callback id, so the answer is recognised only by operation 12, and any such answer
 * closes the wait dialog. On success the new password replaces the stored one, so the later
 * re-login and the next start use it.
 */
package com.solvatro;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;

import com.df.base.ServiceActivity;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.Result;

/**
 * Changes the password of the signed-in user. The server's answer comes back as operation 12;
 * success returns result 1.
 */
public class AtyChangePassword extends ServiceActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_change_password);
        super.onCreate(savedInstanceState);
        setTitle(R.string.change_password);
        oldPasswordEdit = (EditText) findViewById(R.id.edtOldPassword);
        newPasswordEdit = (EditText) findViewById(R.id.edtNewPassword);
        findViewById(R.id.btnChangePassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChangePassword) {
            showWaitDialog();
            try {
                // The returned int is ignored; the outcome arrives later through onResult or
                // onResultError.
                getService().changePassword(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
            } catch (RemoteException e) {
                // After a binder failure no callback will come, so the wait dialog is closed here.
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
        if (operation == 12) {
            hideWaitDialog();
            // The new password is read from the field again at answer time, so that field must not
            // change between the click and the answer.
            MonitorManager.getConfig().setPasswordChangeRequired(false);
            AtyLogin.rememberUser(this, MonitorManager.getConfig().userCode, newPasswordEdit.getText().toString());
            setResult(1);
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(getString(R.string.Info))
                    .setMessage(getString(R.string.Prompt_PasswordChanged))
                    .setPositiveButton(getString(R.string.Confirm), new FinishActivityListener(this)).show();
        }
    }

    @Override
    public void onResultError(int operation, int requestType, String message) {
        // Other operations pass to the base class unchanged.
        if (operation == 12) {
            hideWaitDialog();
            showAlert(message);
        } else {
            super.onResultError(operation, requestType, message);
        }
    }
}
