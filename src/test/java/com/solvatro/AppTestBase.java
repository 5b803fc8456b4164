/*
 * Base for JUnit tests that run the whole app under Robolectric: before each test it starts a
 * fresh AppHost and keeps its launcher as main, and it stops the host after the test. The helpers
 * copy the system's activity hand-offs. open() takes the intent the caller just started, checks
 * its target and builds that screen while moving the caller to the background. back() and goBack()
 * finish a screen and deliver its result to the caller. The remaining helpers drive the main
 * screen's menu, list and taps, plus the camera and login flows, and all of them wait on the main
 * looper through AppHost.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import app.AppContext;

import com.df.solvatro.data.Load;
import com.solvatro.business.MonitorManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app against a fresh stand-in for each test, the way the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    AppHost host;
    /**
     * The launcher activity cast to MainActivity, so the manifest's launcher must be MainActivity
     * or every test fails at start.
     */
    MainActivity main;

    @Before
    public void startApp() throws Exception {
        host = AppHost.start();
        main = (MainActivity) host.launcher.get();
    }

    @After
    public void stopApp() throws Exception {
        host.stop();
    }

    /**
     * Opens the screen that the caller started (for the request code, or -1 without a result) and
     * moves the caller to the background, as the system would.
     */
    <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type, int requestCode) {
        Intent intent;
        // A code of 0 or more means the caller used startActivityForResult. The next such start is
        // taken off the shadow's queue, so each started screen can be opened only once.
        if (requestCode >= 0) {
            ShadowActivity.IntentForResult started = shadowOf(from.get()).getNextStartedActivityForResult();
            assertEquals(requestCode, started.requestCode);
            intent = started.intent;
        } else {
            intent = shadowOf(from.get()).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The caller is paused and stopped before the new screen is set up, following the system's
        // order.
        from.pause().stop();
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        // Marks the opened screen as the top of the task for code that asks the activity manager.
        host.front(opened.get());
        AppHost.idle();
        return opened;
    }

    /** The back key on the screen: it closes and its caller comes back. */
    void goBack(ActivityController<?> caller, ActivityController<?> screen) {
        // finish() runs first, so the result code is whatever the screen had set, or
        // RESULT_CANCELED if it set none.
        screen.get().finish();
        back(caller, screen);
    }

    /** Closes the finished screen and brings its caller back with the result. */
    void back(ActivityController<?> caller, ActivityController<?> finished) {
        // The finished screen's own intent is the request that receiveResult matches against the
        // caller's started-for-result record, which recovers the request code.
        Intent request = finished.getIntent();
        finished.pause().stop().destroy();
        // restart() brings the stopped caller back to started. The result is delivered before
        // resume(), in the order Android calls onActivityResult and onResume.
        caller.restart();
        shadowOf(caller.get()).receiveResult(request, shadowOf(finished.get()).getResultCode(),
                shadowOf(finished.get()).getResultIntent());
        caller.resume();
        host.front(caller.get());
        AppHost.idle();
    }

    /** Syncs the waybills through menu item 2 and waits for the answer. */
    void sync() {
        shadowOf(main).clickMenuItem(2);
        // The progress dialog is captured right after the click. The wait ends when that dialog
        // closes and fails the test after 20 s.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.idleUntil(() -> !progress.isShowing()));
    }

    /** The text of each list row's labels, as the user sees them. */
    String[] rows() {
        // Each row is built fresh from the adapter with no recycled view, and its four labels are
        // joined with spaces. A hidden label reads as "-", so a row with a hidden posi label ends
        // in " -".
        String[] rows = new String[main.adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = main.adapter.getView(i, null, main.listView);
            rows[i] = text(row, R.id.lb_waybill_no) + " " + text(row, R.id.lb_waybill_info) + " " + text(row, R.id.checkCount)
                    + " " + text(row, R.id.posi);
        }
        return rows;
    }

    static String text(View view, int id) {
        View label = view.findViewById(id);
        // Any visibility other than VISIBLE, including INVISIBLE, reads as "-". The view must
        // exist, or this throws a NullPointerException.
        return label.getVisibility() == View.VISIBLE ? ((TextView) label).getText().toString() : "-";
    }

    /** The waybill as the app holds it. */
    static Load load(String loadNum) {
        // Returns the first waybill whose number matches, or null when none does.
        for (Load load : AppContext.getInstance().getLoads(false)) {
            if (load.getLoadNum().equals(loadNum)) {
                return load;
            }
        }
        return null;
    }

    /** Opens the waybill from the list, as a tap on its row does. */
    ActivityController<AtyWaybillDetail> openWaybill(String loadNum) {
        for (int i = 0; i < main.adapter.getCount(); i++) {
            if (((Load) main.adapter.getItem(i)).getLoadNum().equals(loadNum)) {
                // The tap passes no row view, only the list, position and item id; the activity is
                // expected to start AtyWaybillDetail for result with code 4099.
                main.onItemClick(main.listView, null, i, main.adapter.getItemId(i));
                return open(host.launcher, AtyWaybillDetail.class, 4099);
            }
        }
        throw new AssertionError(loadNum + " is not listed");
    }

    /** The camera: takes the photo that the activity asked for and returns it. */
    File takePhoto(Activity activity, int requestCode, String content) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // The photo is written to the path that EXTRA_OUTPUT names before the OK result arrives,
        // so the activity finds the content when it handles the result.
        File photo = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), content.getBytes());
        // The result intent is null, as it is from a camera that saved straight to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppHost.idle();
        return photo;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen that a failed re-login opens. */
    void logIn(String user, String password) {
        shadowOf(main).clickMenuItem(1);
        // The login screen opens only after the app's own attempt, so the test polls until the
        // for-result start is queued instead of checking at once.
        assertTrue(AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        ActivityController<AtyLogin> login = open(host.launcher, AtyLogin.class, 4097);
        type(login.get(), R.id.edtUserCode, user);
        type(login.get(), R.id.edtPassword, password);
        login.get().findViewById(R.id.btnLogin).performClick();
        // Login is done once the screen finishes itself; back() then delivers its result to the
        // launcher.
        assertTrue(AppHost.idleUntil(login.get()::isFinishing));
        back(host.launcher, login);
        assertTrue(MonitorManager.getConfig().isLoggedIn());
        // No progress dialog may be left showing once the login has completed.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
