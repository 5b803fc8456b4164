/*
 * Runs the login flows end to end against the test back end. The cases are a successful login kept
 * in the settings database, a wrong password that leaves the screen open, a repeat login from
 * stored credentials, and a required password change. Each test starts from the fresh app that
 * AppTestBase provides. The server's users map is edited in place to set up the cases.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.df.business.common.database.SettingsDatabase;
import com.df.business.database.UsersTable;
import com.solvatro.business.MonitorManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    @Test
    public void logInKeepsTheCredentialsAndRemembersTheUser() {
        logIn("D001", "123456");
        assertFalse(main.isFinishing());
        assertEquals("D001", MonitorManager.getConfig().userCode);
        assertEquals("123456", MonitorManager.getConfig().password);
        // A separate SettingsDatabase is opened on the activity to read what the login wrote, and
        // it is closed afterwards.
        SettingsDatabase database = new SettingsDatabase();
        database.open(main);
        UsersTable users = (UsersTable) database.getTable("Users");
        assertEquals("D001", users.getLastUser());
        assertEquals("123456", users.getPassword("D001"));
        database.close();

        // the login screen fills in the remembered user
        AtyLogin again = Robolectric.buildActivity(AtyLogin.class).setup().get();
        assertEquals("D001", ((android.widget.EditText) again.findViewById(R.id.edtUserCode)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        shadowOf(main).clickMenuItem(1);
        assertTrue(AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        AtyLogin login = open(host.launcher, AtyLogin.class, 4097).get();
        type(login, R.id.edtUserCode, "D001");
        type(login, R.id.edtPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The alert must show the server's own message text, compared exactly.
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "用户名或密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A failed login leaves the screen open and the config logged out.
        assertFalse(login.isFinishing());
        assertFalse(MonitorManager.getConfig().isLoggedIn());

        // a password with '&', '=' and '%' reaches the server whole
        host.backend.users.get("D001").put("password", "12&3=4%5");
        type(login, R.id.edtPassword, "12&3=4%5");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(AppHost.idleUntil(login::isFinishing));
    }

    @Test
    public void logInAgainUsesTheStoredCredentials() {
        logIn("D001", "123456");
        // Recorded requests and toasts are cleared, so index 0 is the repeat login's request and
        // the awaited toast is a new one.
        host.backend.requests.clear();
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(1);
        assertTrue(AppHost.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("D001", host.backend.requests.get(0).optString("UserCode"));
        // No login screen is started, because the stored credentials are enough.
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void aRequiredPasswordChangeOpensByItselfAndClearsTheFlag() throws Exception {
        logIn("D002", "654321");
        // After D002's login, the app starts the change screen without user input, with request
        // code 4102.
        ActivityController<AtyChangePassword> controller = open(host.launcher, AtyChangePassword.class, 4102);
        AtyChangePassword change = controller.get();

        // A wrong old password comes first: the server's rejection is shown and the screen stays
        // open.
        type(change, R.id.edtOldPassword, "000000");
        type(change, R.id.edtNewPassword, "111111");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertTrue(AppHost.idleUntil(() -> "原密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        type(change, R.id.edtOldPassword, "654321");
        type(change, R.id.edtNewPassword, "1&1=%1");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertTrue(AppHost.idleUntil(() -> "密码修改成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(change.isFinishing());
        // The caller receives result code 1. The config flag is cleared, and the server holds the
        // new password exactly as typed, with its special characters.
        assertEquals(1, shadowOf(change).getResultCode());
        assertFalse(MonitorManager.getConfig().isPasswordChangeRequired());
        assertEquals("1&1=%1", host.backend.users.get("D002").getString("password"));
        back(host.launcher, controller);
        assertFalse(main.isFinishing());
    }
}
