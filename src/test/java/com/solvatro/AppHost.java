/*
 * Builds a Robolectric-hosted copy of the app wired to a BackendServer on the loopback address,
 * and gives tests the means to drive it. start() brings the server up first, then the constructor
 * clears the app's static singletons, writes settings aimed at the server's ports, grants
 * permissions, registers the media provider and binds MonitorService. After that, launch() brings
 * up the manifest's launcher activity and completes speech-engine start-up. Tests then feed GPS
 * fixes through locate(), run the main looper with idle(), idleUntil() and advance(), and read
 * screens with screen(). stop() must run last and tears down the activity, the service and the
 * server in that order.
 */
package com.solvatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import app.AppContext;
import backend.BackendServer;

import com.baidu.location.BDLocation;
import com.df.business.common.AppConfig;
import com.solvatro.business.LocationHelper;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.MonitorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * The Android host's part for the start command and the tests: the clock, a position, the
 * back-end stand-in on 127.0.0.1 with the app's settings pointed at it, the bound MonitorService
 * and the launcher activity from the manifest.
 */
public final class AppHost {
    public final BackendServer backend;
    public final Application app;
    public final ServiceController<MonitorService> service;
    /**
     * Set only by launch(); stop() skips the activity teardown while it is still null.
     */
    public ActivityController<? extends android.app.Activity> launcher;
    /**
     * Counts the fixes sent by locate(), so each fix's elapsed-realtime stamp is this count times
     * one hour and always increases.
     */
    private long fixes;

    /** The device's media provider: the file that the camera intent names is scanned to an address. */
    public static final class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Queries return no cursor and writes change zero rows; only call() carries data.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private AppHost(BackendServer backend) throws Exception {
        this.backend = backend;
        this.app = RuntimeEnvironment.getApplication();
        // the app's singletons are per process; each run starts a new one
        ReflectionHelpers.setStaticField(AppContext.class, "instance", null);
        ReflectionHelpers.setStaticField(MonitorManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        // lastLocation is a static field separate from instance, so it is cleared on its own.
        ReflectionHelpers.setStaticField(LocationHelper.class, "lastLocation", (BDLocation) null);
        ReflectionHelpers.setStaticField(MonitorService.class, "reminderRuns", 0L);
        // Sets the emulated device wall clock to the real current time, so device time starts at
        // the present moment rather than at Robolectric's fixed start.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        // the device trusts the back end's certificate; the settings of a new install point at the stand-in
        HttpsURLConnection.setDefaultSSLSocketFactory(BackendServer.sslContext().getSocketFactory());
        AppConfig.setTtsEnabled(true);
        AppConfig.setVoiceType(7);
        AppConfig.setSplitTime(30);
        AppConfig.saveOperDelay(app, 15);
        AppConfig.saveRemindSplite(app, 15);
        // Both the GPS socket link and the HTTP API point at the loopback address, each on the
        // port the server actually bound.
        AppConfig.setServerIp("127.0.0.1");
        AppConfig.setServerPort(backend.gpsPort());
        AppConfig.setHttpAddress("127.0.0.1");
        AppConfig.setHttpPort(backend.httpPort());
        // Runs after all the setters, so the stored settings hold every value set above.
        AppConfig.saveSettings(app);

        // the user has granted the location and camera permissions that the app asks for
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA);
        // Reports the GPS provider as switched on, so the app treats GPS as available.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Registered under the authority "media", so the app's calls to that authority reach
        // MediaProvider.call().
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // The service is created once here. The binder it returns from onBind is handed to every
        // bindService call for MonitorService, so the app binds to this very instance, which
        // stop() later destroys.
        service = Robolectric.buildService(MonitorService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MonitorService.class),
                service.get().onBind(new Intent(app, MonitorService.class)));
    }

    /** Starts the stand-in on free ports, the service and the launcher activity, and lets the screen settle. */
    public static AppHost start() throws Exception {
        BackendServer backend = new BackendServer(BackendServer.SEED);
        // Ports 0 and 0 let the server choose free ports. The constructor reads them back through
        // gpsPort() and httpPort(), so it must be called after this.
        backend.start(0, 0);
        AppHost host = new AppHost(backend);
        host.launch();
        return host;
    }

    private void launch() throws Exception {
        // The launcher class is resolved from the manifest through the package manager, and
        // setup() takes it through create, start and resume.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), intent).setup();
        // Called after setup, so the task list names the launcher when the app checks which
        // activity is on top.
        front(launcher.get());
        // the speech engine is ready
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init listener is fired by hand with SUCCESS. A null here means no speech engine was
        // made during setup, and the step is skipped.
        if (tts != null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        // Runs the tasks posted during start-up and by onInit before start() returns.
        idle();
    }

    /** Makes the activity the task's top one, as the system reports it. */
    public void front(android.app.Activity activity) {
        // Replaces the whole task list with this one task, so the previous top activity is no
        // longer reported.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** A fix from the GPS provider, as the device would report it; fixes are an hour apart. */
    public void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // The counter is pre-incremented, so the first fix is stamped at 1 h (3,600,000,000,000
        // ns), the second at 2 h, and so on, apart from the wall time set above.
        location.setElapsedRealtimeNanos(++fixes * 3_600_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Delivers the simulated fix to the app's listeners before returning.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; false after 20 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // The 20 s deadline is real time, not emulated. Each pass runs the main looper and then
        // sleeps 20 ms, so work on background threads can progress between checks.
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            // The looper is drained before each check, so a condition met by posted work is seen
            // on the same pass.
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with false.
                return false;
            }
        }
        return false;
    }

    /** Moves the clock on, running what falls due. */
    public static void advance(Duration duration) {
        // idleFor moves the emulated clock forward by the duration and runs the main-looper tasks
        // that fall due on the way; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** What the screen shows: its title, its list rows and the dialog on top. */
    public static String screen(android.app.Activity activity) {
        StringBuilder text = new StringBuilder();
        TextView title = activity.findViewById(R.id.public_title_text);
        // A missing title view prints an empty title instead of failing, so any activity can be
        // dumped.
        text.append("title: ").append(title == null ? "" : title.getText()).append('\n');
        ListView list = activity.findViewById(R.id.lvWaybillList);
        if (list != null) {
            // The list is measured and laid out at 1080x1920 first, because a ListView creates
            // child rows only on layout; only rows that fit that height appear.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.View row = list.getChildAt(i);
                text.append("row: ").append(((TextView) row.findViewById(R.id.lb_waybill_no)).getText())
                        .append(" | ").append(((TextView) row.findViewById(R.id.lb_waybill_info)).getText()).append('\n');
            }
        }
        // Only the most recently created dialog is checked, and only while it is still showing. A
        // dialog without the standard message view is printed through its toString().
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            text.append("dialog: ").append(message == null ? dialog.toString() : message.getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Tears down in the reverse order of start-up: launcher activity, then service, then server.
     */
    public void stop() throws Exception {
        if (launcher != null && !launcher.get().isDestroyed()) {
            // Only a resumed launcher is paused and stopped. One that open() moved to the
            // background is already stopped, and a launcher that was already destroyed is skipped
            // entirely.
            if (launcher.get().isResumed()) {
                launcher.pause().stop();
            }
            launcher.destroy();
        }
        service.destroy();
        backend.stop();
    }
}
