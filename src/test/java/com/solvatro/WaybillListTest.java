/*
 * Tests the launcher's waybill list, from the first screen before login through sync, warehouse
 * fence registration, reading loads back from the user's database, picking-progress refresh,
 * deletion after confirmation, the map intent, exiting with back presses and the title bar's
 * scanner, permissions and menu. rows() renders each list row as text, which makes most checks
 * string comparisons. Server data is changed in host.backend's JSON, and a TimeStamp ahead of now
 * lets a later sync replace the stored copy.
 */
package com.solvatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;

import app.AppContext;

import com.df.business.common.AppConfig;
import com.df.solvatro.data.Load;
import com.solvatro.business.LocationHelper;
import com.solvatro.business.MonitorManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


public class WaybillListTest extends AppTestBase {
    @Test
    public void syncShowsTheUsersWaybillsAndRegistersTheFences() throws Exception {
        logIn("D001", "123456");
        sync();
        // Rows are L1003, L1002, L1001 in that order; only L1001 shows a picking progress. WH01's
        // fence contains 31.2305 but not 31.2405 at the same longitude.
        assertArrayEquals(new String[]{"L1003 仓库：WH02 订单数:1 -", "L1002 仓库：WH01 订单数:3 -", "L1001 仓库：WH01 - 拣货进度：0.00%"}, rows());
        assertTrue(MonitorManager.isWithinFence(31.2305, 121.4738, "WH01"));
        assertFalse(MonitorManager.isWithinFence(31.2405, 121.4738, "WH01"));

        // a later sync shows what the server changed meanwhile
        JSONObject load = host.backend.load("L1002");
        // A TimeStamp one minute ahead makes the next sync take the server copy, so the row shows
        // the new order count of 5.
        load.put("CheckedOrders", "5").put("TimeStamp", new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss")
                .format(new java.util.Date(System.currentTimeMillis() + 60000)));
        sync();
        assertEquals("L1002 仓库：WH01 订单数:5 -", rows()[1]);
        // getItemId returns the stored id of row 1, which findLoad uses to fetch that load with
        // its two points.
        assertEquals(2, AppContext.getInstance().findLoad(main.adapter.getItemId(1)).getShipToCount());

        // a new start reads them back from the user's database
        assertEquals(3, AppContext.getInstance().getLoads(true).size());
    }

    @Test
    public void aSyncThatCannotReachTheServerSaysItFailed() {
        logIn("D001", "123456");
        // Port 1 is unreachable, so the sync fails and says so in an alert.
        AppConfig.setHttpPort(1);
        sync();
        assertEquals("同步运单失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aStoredWaybillOutsideTheListComesBackWithItsStoredRow() throws Exception {
        logIn("D001", "123456");
        // With an old TimeStamp, the first sync stores only two loads, yet row 0 has a stored id;
        // after a second sync that id still finds L1003.
        host.backend.load("L1003").put("TimeStamp", "20200101T080000");
        sync();
        long stored = main.adapter.getItemId(0);
        assertEquals(2, AppContext.getInstance().getLoads(true).size());
        sync();
        assertEquals("L1003", AppContext.getInstance().findLoad(stored).getLoadNum());
    }

    @Test
    public void theAppStartsOnTheWaybillListAskingToLogInFirst() {
        assertTrue(main.getApplication() instanceof com.df.base.dfApplication);
        // Before login the rendered screen is just the title and the login prompt dialog, and the
        // list is empty.
        assertEquals("title: 当前运单\ndialog: 请先登录系统\n", AppHost.screen(main));
        assertEquals(0, main.adapter.getCount());
    }

    @Test
    public void refreshShowsThePickingProgressBelowState2() throws Exception {
        logIn("D001", "123456");
        sync();
        // Menu item 3 refreshes; L1001, which is below state 2, gains a 60.00% progress, while
        // L1002's row stays unchanged.
        shadowOf(main).clickMenuItem(3);
        assertTrue(AppHost.idleUntil(() -> rows()[2].endsWith("拣货进度：60.00%")));
        assertEquals("L1002 仓库：WH01 订单数:3 -", rows()[1]);

        // an empty progress is unknown, not 0; a refresh asked for while one runs is dropped
        assertTrue(AppHost.idleUntil(() -> main.loadTask.getStatus() == AsyncTask.Status.FINISHED));
        host.backend.load("L1001").put("in_process", "");
        shadowOf(main).clickMenuItem(3);
        assertTrue(AppHost.idleUntil(() -> rows()[2].endsWith(" -")));
    }

    @Test
    public void deleteAWaybillAfterConfirmation() {
        logIn("D001", "123456");
        sync();
        main.onItemLongClick(null, null, 0, 0);
        // Cancelling the confirmation keeps all three rows; confirming it removes L1003 from both
        // the list and the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(3, rows().length);

        main.onItemLongClick(null, null, 0, 0);
        assertEquals("确定删除运单L1003吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(2, rows().length);
        for (Load load : AppContext.getInstance().getLoads(true)) {
            assertFalse(load.getLoadNum().equals("L1003"));
        }
    }

    @Test
    public void myLocationOpensTheMapAtTheLastFix() {
        host.locate(31.2304, 121.4737);
        assertEquals(31.2304, LocationHelper.getLastLocation().b(), 1e-9);
        assertEquals(121.4737, LocationHelper.getLastLocation().c(), 1e-9);
        // Menu item 6 starts the map app with the last fix formatted to six decimals.
        shadowOf(main).clickMenuItem(6);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        assertTrue(map.getDataString(), map.getDataString().contains("location=31.230400,121.473700"));
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() throws InterruptedException {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Sleeping 2.1 seconds lets the first press expire, so the next press only shows the toast
        // again and a third press within the window finishes.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
        host.launcher.pause().stop().destroy();
        // Destroying the launcher leaves the app context without a database helper.
        assertNull(AppContext.getInstance().getDbHelper());
    }

    @Test
    public void theTitleBarOpensTheScannerAndTheMenu() {
        main.findViewById(R.id.public_title_back).performClick();
        // The scanner is started for result with request 4101; when the camera permission is
        // denied, request 2002 asks for it first.
        assertEquals(4101, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // without the camera permission it is asked for first; a refused or interrupted request
        // points to the settings
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.public_title_back).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2002, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Empty result arrays stand for an interrupted request and lead to the alert mentioning
        // the camera permission; a granted result then opens the scanner.
        main.onRequestPermissionsResult(2002, new String[0], new int[0]);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("摄像头权限"));
        main.onRequestPermissionsResult(2002, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(4101, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // so is the location permission, at each start
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Restarting the launcher with the location permission denied asks for it again, since the
        // check runs at each start.
        host.launcher.pause().stop().restart();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        host.launcher.resume();

        main.findViewById(R.id.ivTitleMenu).performClick();
        AppHost.idle();
        // The title menu icon opens the options menu, which has seven items.
        assertEquals(7, shadowOf(main).getOptionsMenu().size());
    }
}
