/*
 * Exercises the delivery-point screen: arriving, delivering or returning orders with a photo, the
 * order details, browsing and re-uploading photos, and dialing contacts. openPoint logs in and
 * syncs only when no session exists. It then opens the waybill, keeps that screen in the detail
 * field and clicks a point row, so tests can unwind the activity stack with goBack in order.
 * Results on the server are read back from host.backend's stored load JSON and its pictures map,
 * keyed by picture number as a string.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.df.solvatro.data.Shipment;
import com.solvatro.business.IMonitorBusiness;
import com.solvatro.business.MonitorManager;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShipToTest extends AppTestBase {
    /**
     * The waybill screen opened by the latest openPoint call; tests pass it to goBack so that the
     * point screen and the waybill screen close in stack order.
     */
    private ActivityController<AtyWaybillDetail> detail;

    /** Logs in, syncs and opens a delivery point from the waybill's delivery-point page. */
    private ActivityController<AtyShipTo> openPoint(String loadNum, int position) throws Exception {
        // Skipping login and sync when a session exists lets a second openPoint in the same test
        // reuse it, for example after going back to the launcher.
        if (!MonitorManager.getConfig().isLoggedIn()) {
            logIn("D001", "123456");
            sync();
        }
        detail = openWaybill(loadNum);
        ListView points = detail.get().findViewById(R.id.lvOrderList);
        // The click is given a row view built from the adapter together with the position, and the
        // point screen started by this click is then picked up by open.
        points.performItemClick(points.getAdapter().getView(position, null, points), position, 0);
        return open(detail, AtyShipTo.class, -1);
    }

    private static String header(AtyShipTo shipTo) {
        // The point's name sits in a nested label, lbOrderIDContent inside the tvShipId block, not
        // in tvShipId itself.
        return ((TextView) shipTo.findViewById(R.id.tvShipId).findViewById(R.id.lbOrderIDContent)).getText().toString();
    }

    /**
     * Builds a fresh row for the given position from the adapter instead of using the list's
     * laid-out child, so it works for any position in the adapter.
     */
    private static View orderRow(AtyShipTo shipTo, int position) {
        ListView orders = shipTo.findViewById(R.id.lvOrderList);
        return orders.getAdapter().getView(position, null, orders);
    }

    private JSONObject order(String loadNum, int shipTo, int order) {
        // Walks ShipTo[shipTo].Shipment[order] in the backend's stored load; the opt calls return
        // null for a missing level, so a bad index shows up as a NullPointerException at the next
        // step.
        return host.backend.load(loadNum).optJSONArray("ShipTo").optJSONObject(shipTo).optJSONArray("Shipment").optJSONObject(order);
    }

    private static void arrive(AtyShipTo shipTo) {
        shipTo.findViewById(R.id.signIn).performClick();
        // Arrival counts as done once the time label becomes visible; asserting the wait makes a
        // missing answer fail the test.
        assertTrue(AppHost.idleUntil(() -> shipTo.findViewById(R.id.lbTime).getVisibility() == View.VISIBLE));
    }

    private static void click(int button) {
        // Presses the given button of the newest alert dialog and then idles, so that work posted
        // by its handler has run before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppHost.idle();
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aPointOpensWithItsOrdersAndStepsToTheOthers() throws Exception {
        AtyShipTo shipTo = openPoint("L1002", 0).get();
        // On L1002, point 0 has two orders beginning with O201; Next and Prev move to the
        // neighbouring point and back in list order.
        assertEquals("西城便利店", header(shipTo));
        assertEquals(2, ((ListView) shipTo.findViewById(R.id.lvOrderList)).getAdapter().getCount());
        assertEquals("O201", ((TextView) orderRow(shipTo, 0).findViewById(R.id.lbOrderNum)).getText().toString());
        shipTo.findViewById(R.id.btnNext).performClick();
        assertEquals("北站商店", header(shipTo));
        shipTo.findViewById(R.id.btnPrev).performClick();
        assertEquals("西城便利店", header(shipTo));
    }

    @Test
    public void arrivingRecordsTheTimeOnlyOnceLoaded() throws Exception {
        ActivityController<AtyShipTo> shipTo = openPoint("L1002", 0);
        arrive(shipTo.get());
        // The shown time starts with "20", the leading digits of the current year, and the
        // server's first point gains ArrivTime.
        assertTrue(((TextView) shipTo.get().findViewById(R.id.lbTime)).getText().toString().startsWith("20"));
        assertTrue(host.backend.load("L1002").getJSONArray("ShipTo").getJSONObject(0).has("ArrivTime"));

        goBack(detail, shipTo);
        goBack(host.launcher, detail);
        // L1001 has not been confirmed as loaded, so sign-in is refused with an alert and no
        // ArrivTime reaches the server.
        AtyShipTo early = openPoint("L1001", 0).get();
        early.findViewById(R.id.signIn).performClick();
        assertEquals("运单尚未确认装车，不能签到", alert());
        assertFalse(host.backend.load("L1001").getJSONArray("ShipTo").getJSONObject(0).has("ArrivTime"));
    }

    @Test
    public void deliveringTheSelectedOrdersWithAPhotoFinishesThePoint() throws Exception {
        AtyShipTo shipTo = openPoint("L1002", 0).get();
        shipTo.findViewById(R.id.btnFinish).performClick();
        // Finishing before arriving is refused with an alert, which is why arrive runs next.
        assertEquals("尚未到达，不能操作", alert());
        arrive(shipTo);

        ListView orders = shipTo.findViewById(R.id.lvOrderList);
        ((CheckBox) orders.getChildAt(0).findViewById(R.id.cbSelect)).setChecked(false);
        ((CheckBox) orderRow(shipTo, 1).findViewById(R.id.cbSelect)).setChecked(false);
        shipTo.findViewById(R.id.btnFinish).performClick();
        // With both orders deselected, Finish asks for a selection first instead of starting the
        // camera.
        assertEquals("请先选择订单", alert());

        shipTo.findViewById(R.id.lbSelectAll).performClick();
        AppHost.idle();
        // Select-all re-checks the rows; the on-screen child is read so that the visible checkbox
        // is verified.
        assertTrue(((CheckBox) orders.getChildAt(0).findViewById(R.id.cbSelect)).isChecked());
        shipTo.findViewById(R.id.btnFinish).performClick();
        assertEquals("正常完成，请拍照", ShadowToast.getTextOfLatestToast());
        // The delivery photo answers camera request 1214 with the content "photo"; once uploaded,
        // every order of the point has FinishType "1" and picture "1" holds 5 bytes, the length of
        // that content.
        takePhoto(shipTo, 1214, "photo");
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "本配送点的订单已全部完成".equals(alert())));
        assertEquals("1", order("L1002", 0, 0).getString("FinishType"));
        assertEquals("1", order("L1002", 0, 1).getString("FinishType"));
        assertEquals(5, host.backend.pictures.get("1").getInt("bytes"));

        click(DialogInterface.BUTTON_POSITIVE);
        // Confirming the all-done dialog moves the screen on to the next point, the second store.
        assertEquals("北站商店", header(shipTo));
    }

    @Test
    public void returningOrdersSendsTheChosenReason() throws Exception {
        AtyShipTo shipTo = openPoint("L1002", 0).get();
        arrive(shipTo);
        ((CheckBox) orderRow(shipTo, 1).findViewById(R.id.cbSelect)).setChecked(false);
        shipTo.findViewById(R.id.btnCancel).performClick();
        assertEquals("确定将选中的订单退货吗？", alert());
        click(DialogInterface.BUTTON_POSITIVE);
        // The reason list appears after the confirmation; item 1 is sent as the ReturnNote checked
        // below, with FinishType "2" for a return.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppHost.idle();
        assertEquals("异常完成，请拍照", ShadowToast.getTextOfLatestToast());
        // A return photo answers request 1215, while a delivery uses 1214.
        takePhoto(shipTo, 1215, "photo");
        assertTrue(AppHost.idleUntil(() -> order("L1002", 0, 0).has("FinishType")));
        assertEquals("2", order("L1002", 0, 0).getString("FinishType"));
        assertEquals("货物破损", order("L1002", 0, 0).getString("ReturnNote"));
        assertFalse(order("L1002", 0, 1).has("FinishType"));
    }

    @Test
    public void aDeliveryThatCannotBeSentSaysSo() throws Exception {
        AtyShipTo shipTo = openPoint("L1002", 0).get();
        arrive(shipTo);
        // the session has ended meanwhile
        MonitorManager.getConfig().setLoggedIn(false);
        shipTo.findViewById(R.id.btnFinish).performClick();
        takePhoto(shipTo, 1214, "photo");
        assertEquals("服务调用失败", alert());
        // After the failure no progress dialog may still be showing, so the screen is not left
        // blocked.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void aDeliveryAnswerWhosePhotoIsGoneStillFinishesTheOrder() throws Exception {
        openPoint("L1002", 0);
        Shipment point = load("L1002").getShipTo(0);
        // Calls the bound service directly, bypassing the screen, to submit the first order's
        // finish; the test passes only if that order ends up finished in the local load.
        IMonitorBusiness service = (IMonitorBusiness) host.service.get().onBind(null);
        service.submitFinish(true, point.getId(), 999, point.getOrders().get(0).getString("Id", ""), "WH01", "", 0);
        assertTrue(AppHost.idleUntil(() -> point.getOrders().get(0).isFinished()));
    }

    @Test
    public void anOrderShowsItsProductsQuantityMemoAndFinishState() throws Exception {
        ActivityController<AtyShipTo> shipTo = openPoint("L1002", 0);
        ((ListView) shipTo.get().findViewById(R.id.lvOrderList)).performItemClick(orderRow(shipTo.get(), 0), 0, 0);
        // Clicking an order row opens AtyOrderInfo; an unfinished order shows an empty finish type
        // and keeps its picture section hidden.
        ActivityController<AtyOrderInfo> controller = open(shipTo, AtyOrderInfo.class, -1);
        AtyOrderInfo info = controller.get();
        assertEquals("C201", ((TextView) info.findViewById(R.id.public_title_text)).getText().toString());
        assertEquals("O201", ((TextView) info.findViewById(R.id.lbOrderId)).getText().toString());
        assertEquals("3.00", ((TextView) info.findViewById(R.id.lbTotel)).getText().toString());
        assertEquals("下午送", ((TextView) info.findViewById(R.id.lbMemo)).getText().toString());
        assertEquals("", ((TextView) info.findViewById(R.id.lbOrderFinishType)).getText().toString());
        ListView products = info.findViewById(R.id.lvProducts);
        assertEquals("大米", ((TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.lbProductName)).getText());
        assertEquals(View.GONE, info.findViewById(R.id.picture_part).getVisibility());

        // Three screens are unwound in stack order before another waybill can be opened from the
        // launcher.
        goBack(shipTo, controller);
        goBack(detail, shipTo);
        goBack(host.launcher, detail);
        // L1003's first order is already finished on the server, so it shows "[正常]" and a visible
        // picture section.
        shipTo = openPoint("L1003", 0);
        ((ListView) shipTo.get().findViewById(R.id.lvOrderList)).performItemClick(orderRow(shipTo.get(), 0), 0, 0);
        info = open(shipTo, AtyOrderInfo.class, -1).get();
        assertEquals("[正常]", ((TextView) info.findViewById(R.id.lbOrderFinishType)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.picture_part).getVisibility());
    }

    @Test
    public void thePhotosOfAPointCanBeBrowsedAndUploadedAgain() throws Exception {
        ActivityController<AtyShipTo> controller = openPoint("L1002", 0);
        AtyShipTo shipTo = controller.get();
        arrive(shipTo);
        // the second order is returned on its own, with its own photo
        orderRow(shipTo, 1).findViewById(R.id.btnButton).performClick();
        // The row's own button returns just this order, taking reason item 0; its photo, request
        // 1217, becomes picture "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.idle();
        takePhoto(shipTo, 1217, "photo");
        assertTrue(AppHost.idleUntil(() -> host.backend.pictures.containsKey("1") && host.backend.pictures.get("1").has("bytes")));
        // the first one is delivered, but the camera's file is empty and the server refuses it
        shipTo.findViewById(R.id.btnFinish).performClick();
        // An empty photo file is refused by the server, and the file is kept for the retry from
        // the photo browser.
        File photo = takePhoto(shipTo, 1214, "");
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "图片编号无效".equals(alert())));

        shadowOf(shipTo).clickMenuItem(1);
        // Menu item 1 opens the point's photos; the first entry is the uploaded order photo, so
        // upload is hidden and there is no previous entry.
        AtyShowAttachment photos = open(controller, AtyShowAttachment.class, -1).get();
        TextView state = photos.findViewById(R.id.lbState);
        assertEquals("订单[C202]-已上传", state.getText().toString());
        assertEquals(View.INVISIBLE, photos.findViewById(R.id.btnUpload).getVisibility());
        assertFalse(photos.findViewById(R.id.ibPrev).isEnabled());
        photos.findViewById(R.id.ibNext).performClick();
        assertEquals("配送点[西城便利店]-未上传", state.getText().toString());
        assertTrue(photos.findViewById(R.id.ibPrev).isEnabled());

        // Writing real content into the same file lets the retry succeed, and it is stored as
        // picture "2" with 5 bytes.
        Files.write(photo.toPath(), "photo".getBytes());
        photos.findViewById(R.id.btnUpload).performClick();
        assertTrue(AppHost.idleUntil(() -> state.getText().toString().equals("配送点[西城便利店]-已上传")));
        assertEquals(5, host.backend.pictures.get("2").getInt("bytes"));
    }

    @Test
    public void callingAContactDialsAValidNumber() throws Exception {
        ActivityController<AtyShipTo> controller = openPoint("L1002", 0);
        AtyShipTo shipTo = controller.get();
        shipTo.findViewById(R.id.cvContact).performClick();
        // The contact card dials its number directly, whereas menu item 0 first shows the number
        // in an alert and starts ACTION_CALL only after confirmation.
        assertEquals("tel:13900000011", shadowOf(shipTo).getNextStartedActivity().getDataString());

        shadowOf(shipTo).clickMenuItem(0);
        assertEquals("13800000002", alert());
        click(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(shipTo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        goBack(detail, controller);
        ListView points = detail.get().findViewById(R.id.lvOrderList);
        // The phone button on the waybill's second point row dials that point's own number.
        points.getAdapter().getView(1, null, points).findViewById(R.id.btnPhoneNumber).performClick();
        assertEquals("tel:13900000012", shadowOf(detail.get()).getNextStartedActivity().getDataString());

        // Text that is not a phone number is refused with an alert instead of starting an intent.
        MonitorManager.dialPhone(shipTo, "no number");
        assertEquals("电话号码无效", alert());
    }
}
