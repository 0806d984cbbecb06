/*
 * Robolectric tests that drive the app's push handling by broadcasting JPush intents at the
 * application. receive sends a custom message, open sends a notification-opened intent, and push
 * does both, asserting that receiving alone starts nothing. Each test stores an unread message on
 * the in-test server through server.store and logs in. It then checks which activities started, in
 * start order, with their extras, and waits until the server row's status reads "1". Before each
 * test the running app is ended through AppManager, so pushes must open the main screen first. The
 * last test checks that a boot broadcast starts MyService, which then writes a registration id.
 */
package com.norsanor.agencymanager.ui.broadcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.base.appmanager.AppManager;
import com.norsanor.agencymanager.ui.activity.MainActivity;
import com.norsanor.agencymanager.ui.activity.PartnerMainJobsTest;
import com.norsanor.agencymanager.ui.service.MyService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Pushes as JPush delivers them to the older generation's receiver, and the boot receiver and push service. */
public class PushJobsTest extends PartnerServerCase {

    private Application app;

    @Before
    public void appNotRunning() {
        app = RuntimeEnvironment.getApplication();
        // With no activity of the app alive, a push has to open MainActivity before its own
        // screen; the test that wants the app running builds MainActivity itself.
        AppManager.getAppManager().exitApplication(app);
        // the device plays the receiver's order sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** A new unread message for the member on the server; its id. */
    private String message(String mid, String channel) {
        server.store.message(mid, channel, "推送", "推送的消息");
        List<JsonObject> rows = server.store.where("messages", "mid", mid);
        // The last row that where returns for this member is taken as the message just stored, and
        // its id is returned.
        return rows.get(rows.size() - 1).get("id").getAsString();
    }

    private void waitForRead(String messageid) throws InterruptedException {
        // Passes once the server row for this id has status "1", the state these tests wait for
        // after a push is opened.
        waitFor(() -> server.store.find("messages", "id", messageid).get("status").getAsString().equals("1"));
    }

    /** The activities started since the last call, in the order they were started. */
    private List<Intent> started() {
        List<Intent> started = new ArrayList<Intent>();
        // getNextStartedActivity returns the latest recorded start and removes it, so this loop
        // drains the record newest first; the reverse below restores start order.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        Collections.reverse(started);
        return started;
    }

    private static String names(List<Intent> started) {
        List<String> names = new ArrayList<String>();
        for (Intent i : started) {
            // Strips the package part, so ".ui.activity.MainActivity" becomes "MainActivity";
            // activities outside that package keep a leading dot, as ".activity.WebViewActivity"
            // in the assertions.
            names.add(i.getComponent().getShortClassName().replace(".ui.activity.", ""));
        }
        return names.toString();
    }

    /** JPush hands the custom message to the receiver (which keeps it); the screens that opened. */
    private List<Intent> receive(String title, String pushtype, String pushinfo) throws InterruptedException {
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        message.putExtra(JPushInterface.EXTRA_TITLE, title);
        // The title doubles as the message body.
        message.putExtra(JPushInterface.EXTRA_MESSAGE, title);
        // The extras JSON is built by hand and pushinfo is spliced in as object members, so
        // callers pass fields such as "\"oid\":\"1\"" without braces.
        message.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushtype\":\"" + pushtype + "\",\"pushinfo\":{" + pushinfo + "}}");
        app.sendBroadcast(message);
        // The condition already holds, so this is a single pass through waitFor before the started
        // screens are read.
        waitFor(() -> true);
        return started();
    }

    private List<Intent> open(String alert) throws InterruptedException {
        // Opens with null extras, the form push uses after receive has delivered the message.
        return open(alert, null);
    }

    /** The user opens the notification of a push (with its extras, or none); the screens that opened. */
    private List<Intent> open(String alert, String extras) throws InterruptedException {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_ALERT, alert);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(opened);
        waitFor(() -> true);
        return started();
    }

    private List<Intent> push(String alert, String pushtype, String pushinfo) throws InterruptedException {
        // While the app is not running, receiving must start no screen; only opening the
        // notification does.
        assertEquals("[]", names(receive(alert, pushtype, pushinfo)));
        return open(alert);
    }

    private static String bills(String id, String btype, String bbid, String pbid) {
        // bid and money are fixed at "1" and "20.00". btype, bbid and pbid pick the screen: below,
        // (1,0,0) opens BonusActivity, (0,0,0) MoneyActivity, (0,0,3) FenRunActivity and (0,2,0)
        // HBActivity.
        return "\"messageid\":\"" + id + "\",\"bid\":\"1\",\"btype\":\"" + btype + "\",\"bbid\":\"" + bbid + "\",\"pbid\":\"" + pbid + "\",\"money\":\"20.00\"";
    }

    @Test
    public void anOrderPushOpensTheMainScreenAndTheShopOrBuyerOrders() throws Exception {
        logInWithPassword("13800000002", "123456");
        String id = message("2", "order");
        List<Intent> started = push("您有新的订单", "order", "\"messageid\":\"" + id + "\",\"oid\":\"1\",\"type\":\"0\"");
        assertEquals("[MainActivity, SJOrderListActivity]", names(started));
        // MainActivity is started from a broadcast, outside any activity, so it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        waitForRead(id);

        String shipped = message("2", "order");
        // Type "1" leads to OrderListActivity where type "0" above led to SJOrderListActivity.
        assertEquals("[MainActivity, OrderListActivity]", names(push("您的订单已发货", "order", "\"messageid\":\"" + shipped + "\",\"oid\":\"1\",\"type\":\"1\"")));
        waitForRead(shipped);
    }

    @Test
    public void anOlderNotificationOpensItsOwnPushNotTheLatest() throws Exception {
        logInWithPassword("13800000002", "123456");
        String id = message("2", "order");
        String order = "\"messageid\":\"" + id + "\",\"oid\":\"1\",\"type\":\"0\"";
        receive("您有新的订单", "order", order);
        // A second push arrives after the order push, so opening the first notification with its
        // own extras must not open the later message's page.
        receive("新活动", "message", "\"messageid\":\"" + message("2", "message") + "\",\"mid\":\"1\",\"url\":\"https://share.example/fruit\"");
        assertEquals("[MainActivity, SJOrderListActivity]", names(open("您有新的订单", "{\"pushtype\":\"order\",\"pushinfo\":{" + order + "}}")));
        waitForRead(id);
    }

    @Test
    public void anOrderPushWithoutATitleStillOpensTheOrders() throws Exception {
        logInWithPassword("13800000002", "123456");
        String id = message("2", "order");
        // A null title must not stop the order screen from opening.
        assertEquals("[MainActivity, SJOrderListActivity]", names(push(null, "order", "\"messageid\":\"" + id + "\",\"oid\":\"1\",\"type\":\"0\"")));
        waitForRead(id);
    }

    @Test
    public void aBillsPushOpensTheMainScreenAndTheMoneyItConcerns() throws Exception {
        logInWithPassword("13800000001", "123456");
        String id = message("1", "bills");
        List<Intent> bonus = push("奖金到账", "bills", bills(id, "1", "0", "0"));
        assertEquals("[MainActivity, BonusActivity]", names(bonus));
        // The bonus screen gets the amount, FLAG 1, the push type and the message id as extras.
        assertEquals("20.00", bonus.get(1).getStringExtra("MONEY"));
        assertEquals(1, bonus.get(1).getIntExtra("FLAG", 0));
        assertEquals("bills", bonus.get(1).getStringExtra("PUSHTYPE"));
        assertEquals(id, bonus.get(1).getStringExtra("MESSAGEID"));
        waitForRead(id);

        assertEquals("[MainActivity, MoneyActivity]", names(push("充值到账", "bills", bills(message("1", "bills"), "0", "0", "0"))));
        assertEquals("[MainActivity, FenRunActivity]", names(push("分润到账", "bills", bills(message("1", "bills"), "0", "0", "3"))));
        List<Intent> redPacket = push("您获得一笔奖金", "bills", bills(message("1", "bills"), "0", "2", "0"));
        assertEquals("[MainActivity, HBActivity]", names(redPacket));
        assertEquals("20.00", redPacket.get(1).getStringExtra("MONEY"));
    }

    @Test
    public void aMessagePushOpensTheMainScreenAndTheEventPage() throws Exception {
        logInWithPassword("13800000001", "123456");
        String id = message("1", "message");
        List<Intent> started = push("新活动", "message", "\"messageid\":\"" + id + "\",\"mid\":\"1\",\"url\":\"https://share.example/fruit\"");
        assertEquals("[MainActivity, .activity.WebViewActivity]", names(started));
        assertEquals("https://share.example/fruit", started.get(1).getStringExtra("URL"));
        assertEquals("活动", started.get(1).getStringExtra("TITLE"));
        waitForRead(id);
    }

    @Test
    public void whileTheAppRunsAPushOpensOnlyItsScreenAndARedPacketShowsAtOnce() throws Exception {
        logInWithPassword("13800000001", "123456");
        // Granting permissions and building MainActivity makes the app count as running; started()
        // then drains the main screen's own starts, so the lists below hold only push screens.
        new PartnerMainJobsTest().grantPermissions();
        Robolectric.buildActivity(MainActivity.class).setup();
        started();
        assertEquals("[OrderListActivity]", names(push("您的订单已送达", "order", "\"messageid\":\"" + message("1", "order") + "\",\"oid\":\"1\",\"type\":\"1\"")));
        // Message id "0" matches no stored message, so no read state is awaited for this push.
        assertEquals("[.activity.WebViewActivity]", names(push("新活动", "message", "\"messageid\":\"0\",\"mid\":\"1\",\"url\":\"https://share.example/new\"")));

        String id = message("1", "bills");
        // A red packet opens HBActivity on receive alone, with no notification opened.
        List<Intent> redPacket = receive("红包", "bills", bills(id, "0", "2", "0"));
        assertEquals("[HBActivity]", names(redPacket));
        assertEquals("20.00", redPacket.get(0).getStringExtra("MONEY"));
        assertEquals(id, redPacket.get(0).getStringExtra("MESSAGEID"));
    }

    @Test
    public void anOpenedNotificationWithNoPushKeptOpensTheSplash() throws Exception {
        // With nobody logged in and nothing received, the alert text is passed on to
        // LoadingActivity as EXTRA_ALERT.
        List<Intent> started = open("通知");
        assertEquals("[.activity.LoadingActivity]", names(started));
        assertEquals("通知", started.get(0).getStringExtra(JPushInterface.EXTRA_ALERT));
    }

    @Test
    public void bootStartsTheServiceWhichRegistersForPush() throws Exception {
        // The preferences are opened before the boot broadcast, to show that no registration id
        // exists until the service runs.
        SharedPreferences jpush = app.getSharedPreferences("jpush_stand_in", 0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> true);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        assertFalse(jpush.contains("registration_id"));
        // Robolectric only records the service start, so the service is created and given a start
        // command here from the recorded intent.
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
        waitFor(() -> jpush.contains("registration_id"));
    }
}
