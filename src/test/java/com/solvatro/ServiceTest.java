/*
 * Tests the work that MonitorService and the app do in the background after login. It covers the
 * GPS link, server-pushed messages, the message box, due-order reminders, picking-progress
 * notifications and prompts for fixes outside a waybill's radius. Each test logs in through
 * AppTestBase and often syncs waybills. It then moves the emulated clock with advance() and waits
 * with idleUntil() for the result to show in the message store, the notifications or the server's
 * records. The helpers read messages and orders through the app's AppContext.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.AppContext;

import com.df.solvatro.data.Load;
import com.df.solvatro.data.Order;
import com.df.solvatro.data.ReadRecord;
import com.solvatro.business.MonitorManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

public class ServiceTest extends AppTestBase {
    private static ArrayList<ReadRecord> messages() {
        // Asks AppContext again on every call rather than keeping a list here, so waits see
        // messages as they arrive.
        return (ArrayList<ReadRecord>) AppContext.getInstance().loadMessages();
    }

    private static Order order(String orderCode) {
        // Searches every ship-to point of every waybill, and each point's orders; returns null
        // when no order has the code.
        for (Load load : AppContext.getInstance().getLoads(false)) {
            for (int i = 0; i < load.getShipToCount(); i++) {
                for (Order order : load.getShipTo(i).getOrders()) {
                    if (order.getOrderCode().equals(orderCode)) {
                        return order;
                    }
                }
            }
        }
        return null;
    }

    private static String content(int index) {
        // A message with no Content reads as an empty string.
        return messages().get(index).getString("Content", "");
    }

    @Test
    public void theGpsLinkSendsEachFixUnderTheUsersSession() throws Exception {
        // 31 s passes on the emulated clock before login, which is past the 30 s set through
        // setSplitTime in AppHost.
        AppHost.advance(Duration.ofSeconds(31));
        logIn("D001", "123456");
        // push() is retried until it returns true; only then is the fix sent.
        assertTrue(AppHost.idleUntil(() -> host.backend.push("D001", "REC|")));
        host.locate(31.2310, 121.4740);
        assertTrue(AppHost.idleUntil(() -> !host.backend.gps.isEmpty()));
        JSONObject fix = host.backend.gps.get(0);
        assertEquals("D001", fix.getString("user"));
        assertEquals(31.2310, fix.getDouble("lat"), 1e-6);
        assertEquals(121.4740, fix.getDouble("lng"), 1e-6);
        // the link logs in once
        assertEquals(1, Collections.frequency(host.backend.logins, MonitorManager.getConfig().getSessionId()));
    }

    @Test
    public void aServerMessageIsStoredSpokenAndShown() throws Exception {
        logIn("D001", "123456");
        assertTrue(AppHost.idleUntil(() -> host.backend.push("D001", "POD|订单O201已签收|x")));
        assertTrue(AppHost.idleUntil(() -> !messages().isEmpty()));
        assertEquals("订单O201已签收", content(0));
        // The spoken text is a fixed notice, not the message content.
        assertEquals("您有新消息", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyMessage.class.getName(), shown.getComponent().getClassName());
        // The started AtyMessage carries the stored message's id under Input_MessageID.
        assertEquals(messages().get(0).getId(), shown.getLongExtra("Input_MessageID", -1));

        AtyMessage message = org.robolectric.Robolectric.buildActivity(AtyMessage.class, shown).setup().get();
        ListView list = message.findViewById(R.id.lvMessage);
        assertEquals("订单O201已签收", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lbMessage)).getText());
        // Opening the message screen marks the stored message read, with Read equal to 1.
        assertEquals(1, messages().get(0).getValue("Read").asInt());

        // after the user's database is opened again, the message is read from it
        AppContext.getInstance().setUser(null);
        AppContext.getInstance().setUser(MonitorManager.getConfig().userCode);
        message = org.robolectric.Robolectric.buildActivity(AtyMessage.class, shown).setup().get();
        list = message.findViewById(R.id.lvMessage);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theMessageBoxListsTheHistoryAndDeletes() throws Exception {
        logIn("D001", "123456");
        ReadRecord old = new ReadRecord();
        old.getValue("Content").setString("昨天的消息");
        Time time = new Time();
        time.setToNow();
        // Time.set(long) places the record 86,400,000 ms (one day) before now, so it is listed
        // after today's message.
        time.set(time.toMillis(true) - 86400000L);
        old.getValue("RevTime").setTime(time);
        old.setRead(false);
        old.save(false);
        assertTrue(AppHost.idleUntil(() -> host.backend.push("D001", "REC|今天的消息")));
        assertTrue(AppHost.idleUntil(() -> messages().size() == 2));

        shadowOf(main).clickMenuItem(0);
        ActivityController<AtyMessageBox> controller = open(host.launcher, AtyMessageBox.class, -1);
        AtyMessageBox box = controller.get();
        ListView list = box.findViewById(R.id.lvMessageBox);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("今天的消息", ((TextView) first.findViewById(R.id.lbContent)).getText());
        assertEquals("昨天的消息", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lbContent)).getText());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgIsRead).getVisibility());

        // A long press on row 0 asks whether to delete it, and the positive button confirms.
        box.onItemLongClick(list, first, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("昨天的消息", content(0));

        box.findViewById(R.id.btnDeleteAll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The toast counts 1 because only one message was left after the single delete.
        assertEquals("已删除1条消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(messages().isEmpty());
    }

    @Test
    public void ordersDueWithinTheHourAreRemindedAndCounted() throws Exception {
        logIn("D001", "123456");
        sync();
        AppHost.advance(Duration.ofSeconds(30));
        // The clock moves 30 s, then the test waits in real time for an O201 reminder to be the
        // newest message.
        assertTrue(AppHost.idleUntil(() -> !messages().isEmpty() && content(messages().size() - 1).startsWith("订单O201")));
        assertTrue(content(messages().size() - 1).endsWith("地址：淮海路20号"));
        AppContext.getInstance().getLoads(true);
        assertEquals(1, AppContext.getInstance().findOrder(order("O201").getId()).getLong("RemindCount"));

        // the picking progress of L1001 may come in meanwhile; no second reminder does
        AppHost.advance(Duration.ofSeconds(30));
        // Another 30 s may bring other messages, but there must still be exactly one O201
        // reminder.
        assertEquals(1, messages().stream().filter(m -> m.getString("Content", "").startsWith("订单O201")).count());
    }

    @Test
    public void pickingProgressIsNotifiedAt50And75Percent() throws Exception {
        logIn("D001", "123456");
        sync();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.advance(Duration.ofSeconds(30));
        assertTrue(AppHost.idleUntil(() -> shadowOf(notifications).size() == 1));
        // The first notification comes with a message reporting 60.00%, which is already past 50%.
        assertTrue(AppHost.idleUntil(() -> messages().size() > 0 && content(0).equals("路单[L1001]的捡货进度已达60.00%,请尽快前往仓库")));

        // The value rises to 70 and then 80, with 300 s between them. 70 crosses no new mark and
        // 80 crosses 75, which gives exactly one more notification; a further 300 s adds none.
        host.backend.load("L1001").put("in_process", "70");
        AppHost.advance(Duration.ofSeconds(300));
        host.backend.load("L1001").put("in_process", "80");
        AppHost.advance(Duration.ofSeconds(300));
        assertTrue(AppHost.idleUntil(() -> shadowOf(notifications).size() == 2));
        AppHost.advance(Duration.ofSeconds(300));
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void aFixOutsideTheRadiusOfALoadedWaybillIsPrompted() throws Exception {
        logIn("D001", "123456");
        sync();
        // inside the 510 m circle, though not inside the quick box test
        host.locate(31.2304 + 0.0028333, 121.4737 + 0.0033137);
        AppHost.idle();
        assertTrue(messages().isEmpty());
        // 0.02 degrees of latitude is about 2,220 m, well outside the 510 m radius, so a prompt is
        // stored.
        host.locate(31.2504, 121.4737);
        assertTrue(AppHost.idleUntil(() -> !messages().isEmpty()));
        assertEquals("运单L1002尚未扫码出车", content(0));
    }
}
