/*
 * Covers the waybill screen and its states: check-in inside the warehouse fence moves a load to
 * state 2, confirmed loading after a wait to 3, going out by a scanned gate code to 4, and
 * completion to 6. It also covers the vehicle check photo and the camera permission flow. Server
 * data is edited in host.backend's JSON before start, so the sync brings it in. Later changes
 * carry a newer TimeStamp so that a re-sync replaces the local copy.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppContext;

import com.df.controls.LoadingDialog;
import com.example.qr_codescan.MipcaActivityCapture;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WaybillDetailTest extends AppTestBase {
    private static String minutesAgo(int minutes) {
        // Formats a time the given number of minutes before now in the server's compact form; a
        // negative argument gives a future time. The long constant keeps the multiplication from
        // overflowing int.
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private void start(String... changes) throws Exception {
        // A location fix is set before the sync, so the fence check below already has a position
        // when the screen opens.
        logIn("D001", "123456");
        host.locate(31.2304, 121.4737);
        sync();
    }

    @Test
    public void aWaybillOpensOnItsPagesAndTheTabsSwitchThem() throws Exception {
        start();
        ActivityController<AtyWaybillDetail> controller = openWaybill("L1002");
        AtyWaybillDetail detail = controller.get();
        ViewPager pager = detail.findViewById(R.id.tabpager);
        assertEquals("运单L1002", ((TextView) detail.findViewById(R.id.public_title_text)).getText());
        // L1002 opens on page 1, its delivery points, while L1001 opens on page 0; tapping
        // llLoadInfo selects page 0.
        assertEquals(1, pager.getCurrentItem());
        detail.findViewById(R.id.llLoadInfo).performClick();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        goBack(host.launcher, controller);
        AtyWaybillDetail first = openWaybill("L1001").get();
        assertEquals(0, ((ViewPager) first.findViewById(R.id.tabpager)).getCurrentItem());
    }

    @Test
    public void checkInShowsInsideTheFenceAndMovesToState2() throws Exception {
        start();
        AtyWaybillDetail detail = openWaybill("L1001").get();
        View button = detail.findViewById(R.id.btnOperation);
        // Latitude 31.3000 lies outside the WH01 fence, so the button hides; 31.2305, 121.4738 is
        // inside, the same point WaybillListTest checks against the fence.
        host.locate(31.3000, 121.4737);
        assertEquals(View.GONE, button.getVisibility());
        host.locate(31.2305, 121.4738);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Check-in moves the local load to state 2, stores "2" on the server and shows the
        // check-in time.
        assertTrue(AppHost.idleUntil(() -> load("L1001").getScheduledState() == 2));
        TextView checkIn = detail.findViewById(R.id.lbArrivedTime);
        assertEquals(View.VISIBLE, checkIn.getVisibility());
        assertTrue(checkIn.getText().toString().startsWith("签到时间：20"));
        assertEquals("2", host.backend.load("L1001").getString("SCHEDULED_STATE"));
    }

    @Test
    public void aCheckInAnswerForAWaybillDeletedMeanwhileReachesTheScreen() throws Exception {
        start();
        AtyWaybillDetail detail = openWaybill("L1001").get();
        host.locate(31.2305, 121.4738);
        // The wait dialog is shown before the click and the load is deleted right after it, so the
        // answer arrives for a load that is no longer stored; the dialog must still close and the
        // server still records state 2.
        detail.showWaitDialog();
        detail.findViewById(R.id.btnOperation).performClick();
        AppContext.getInstance().delete(load("L1001"));
        // the screen's wait dialog closes when the answer arrives
        assertTrue(AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("2", host.backend.load("L1001").getString("SCHEDULED_STATE"));
    }

    @Test
    public void confirmLoadingWaitsForTheDelayThenSendsTheCounts() throws Exception {
        // Checked in 5 minutes ago, so the alert reports the remaining 10 minutes of the wait.
        host.backend.load("L1001").put("SCHEDULED_STATE", "2").put("CheckInTime", minutesAgo(5));
        start();
        ActivityController<AtyWaybillDetail> controller = openWaybill("L1001");
        controller.get().findViewById(R.id.btnOperation).performClick();
        assertEquals("还需等待10分钟才能确认装车", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Moving the check-in 20 minutes back and the TimeStamp a minute ahead makes the next sync
        // replace the local copy, so the wait has passed.
        host.backend.load("L1001").put("CheckInTime", minutesAgo(20)).put("TimeStamp", minutesAgo(-1));
        goBack(host.launcher, controller);
        sync();
        AtyWaybillDetail detail = openWaybill("L1001").get();
        detail.findViewById(R.id.btnOperation).performClick();
        android.app.Dialog counts = ShadowDialog.getLatestDialog();
        // The counts dialog shows the order count as "2.0"; the box count typed as 9 is stored on
        // the server as "9.000000" along with state 3, and the screen finishes.
        assertEquals("2.0", ((TextView) counts.findViewById(R.id.orderCount)).getText().toString());
        ((TextView) counts.findViewById(R.id.boxCount)).setText("9");
        counts.findViewById(R.id.positiveButton).performClick();
        AtyWaybillDetail closing = detail;
        assertTrue(AppHost.idleUntil(closing::isFinishing));
        assertEquals(3, load("L1001").getScheduledState());
        JSONObject stored = host.backend.load("L1001");
        assertEquals("3", stored.getString("SCHEDULED_STATE"));
        assertEquals("9.000000", stored.getString("CheckedContainers"));
    }

    @Test
    public void vehicleCheckTakesAndUploadsThePhoto() throws Exception {
        start();
        AtyWaybillDetail detail = openWaybill("L1002").get();
        detail.findViewById(R.id.llLoadInfo).performClick();
        // without the camera permission it is asked for; refused or interrupted, it points to the settings
        shadowOf(detail.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ((TextView) detail.findViewById(R.id.plate)).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(detail).getLastRequestedPermission() != null));
        assertEquals(Manifest.permission.CAMERA, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Under Robolectric the permission request shows up as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
        // Empty arrays stand for an interrupted request and lead to the alert mentioning the
        // camera permission; the later granted result must not open the camera by itself.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("摄像头权限"));
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(detail).getNextStartedActivityForResult());

        // the user checks again
        ((TextView) detail.findViewById(R.id.plate)).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null));
        // The second click opens the camera, request 6; after upload the photo file is deleted,
        // the loading dialog is closed and picture "2" is stored with kind "check".
        File photo = takePhoto(detail, 6, "photo");
        assertTrue(AppHost.idleUntil(() -> !photo.exists()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, host.backend.pictures.get("2").getInt("bytes"));
        assertEquals("check", host.backend.pictures.get("2").getString("kind"));
        // reduce keeps the last matching request, so the assertions check the most recent vehicle
        // check with its user and plate.
        JSONObject check = host.backend.requests.stream().filter(r -> "check".equals(r.optString("op"))).reduce((a, b) -> b).get();
        assertEquals("D001", check.getString("UserCode"));
        assertEquals("沪A12345", check.getString("PlateCode"));
    }

    @Test
    public void goingOutByScanOrScannerMovesLoadedWaybillsToState4() throws Exception {
        start();
        ActivityController<AtyWaybillDetail> detail = openWaybill("L1002");
        // onScanf opens the scanner with request 4101; the scanner form's first child is the code
        // field and its second submits, and back returns the result to the waybill.
        detail.get().onScanf(null);
        ActivityController<MipcaActivityCapture> scanner = open(detail, MipcaActivityCapture.class, 4101);
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.get().findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("GATE-01");
        form.getChildAt(1).performClick();
        back(detail, scanner);
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "出车成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(4, load("L1002").getScheduledState());
        assertEquals("GATE-01", host.backend.requests.get(host.backend.requests.size() - 1).getString("QRCode"));

        // the PDA scanner's broadcast goes out once
        host.backend.load("L1001").put("SCHEDULED_STATE", "3");
        load("L1001").setScheduledState(3);
        // The PDA scanner's broadcast moves the loaded L1001 to state 4, and counting requests
        // shows the code was sent exactly once.
        detail.get().sendBroadcast(new Intent("df.scanservice.result").putExtra("result", "GATE-02"));
        assertTrue(AppHost.idleUntil(() -> load("L1001").getScheduledState() == 4));
        assertEquals(1, host.backend.requests.stream().filter(r -> "GATE-02".equals(r.optString("QRCode"))).count());

        // with a waybill still in state 2
        load("L1001").setScheduledState(2);
        load("L1001").save(true);
        // While L1001 is still in state 2, the scanned code is rejected with an alert naming that
        // waybill.
        detail.get().sendBroadcast(new Intent("df.scanservice.result").putExtra("result", " GATE-02 "));
        AppHost.idle();
        assertEquals("运单L1001尚未确认装车", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void completingAWaybillWithEveryPointDoneMovesItToState6() throws Exception {
        // Every order of both points is marked finished ten minutes ago before the sync, so the
        // operation button offers to complete the waybill.
        for (int i = 0; i < 2; i++) {
            JSONObject shipTo = host.backend.load("L1002").getJSONArray("ShipTo").getJSONObject(i);
            for (int j = 0; j < shipTo.getJSONArray("Shipment").length(); j++) {
                shipTo.getJSONArray("Shipment").getJSONObject(j).put("FinishTime", minutesAgo(10)).put("FinishType", "1");
            }
        }
        start();
        AtyWaybillDetail detail = openWaybill("L1002").get();
        detail.findViewById(R.id.llLoadInfo).performClick();
        TextView button = detail.findViewById(R.id.btnOperation);
        assertEquals("完成运单", button.getText().toString());
        button.performClick();
        assertTrue(AppHost.idleUntil(() -> load("L1002").getScheduledState() == 6));
        assertTrue(AppHost.idleUntil(() -> detail.findViewById(R.id.lbFinishTime).getVisibility() == View.VISIBLE));
        assertEquals("6", host.backend.load("L1002").getString("SCHEDULED_STATE"));
    }
}
