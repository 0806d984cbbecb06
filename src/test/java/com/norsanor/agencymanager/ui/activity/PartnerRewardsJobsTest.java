/*
 * Covers the bonus, red packet, profit share, team, quota and message screens under Robolectric
 * against the PartnerServerCase server. List screens are driven with the helpers from
 * PartnerWalletJobsTest: pull lets the delayed first request run, list unwraps the pull-to-refresh
 * view and row waits until a row exists. Messages are created in server.store, and their status
 * field is polled to see a tap reach the server. Paging tests use a direct request answered after
 * the screen's own as the point by which every earlier page is in, since the server answers one
 * request at a time.
 */
package com.norsanor.agencymanager.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.norsanor.agencymanager.ui.activity.PartnerWalletJobsTest.addRows;
import static com.norsanor.agencymanager.ui.activity.PartnerWalletJobsTest.list;
import static com.norsanor.agencymanager.ui.activity.PartnerWalletJobsTest.pull;
import static com.norsanor.agencymanager.ui.activity.PartnerWalletJobsTest.row;
import static com.norsanor.agencymanager.ui.activity.PartnerWalletJobsTest.rowsAfterPagingOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.MsgModel;
import com.norsanor.agencymanager.ui.bean.UserBonusData;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Generation B's bonus, red packet, profit share, team, quota and message screens. */
public class PartnerRewardsJobsTest extends PartnerServerCase {

    /** A bonus message to the seeded member, as the server keeps it; its id. */
    private String bonusMessage() {
        // Creates a bills message for member 1 in the store, so exactly one message exists for the
        // tests that call this.
        server.store.message("1", "bills", "奖金到账", "邀请奖励20.00元");
        return message().get("id").getAsString();
    }

    private JsonObject message() {
        // The first message of member 1; later tests rely on this being the one created first when
        // more are added.
        return server.store.where("messages", "mid", "1").get(0);
    }

    private static Intent pushed(Class<?> screen, String money, String messageId) {
        // Builds the extras a screen opened for a message reads: the amount, the message channel
        // and the message id to mark read.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("MONEY", money).putExtra("PUSHTYPE", "bills")
                .putExtra("MESSAGEID", messageId);
    }

    @Test
    public void bonusListShowsTheRecordsAndItsTotal() throws Exception {
        logInWithPassword("13800000001", "123456");
        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class).setup().get();
        // The list's first request runs only after a delay, so the looper is advanced before rows
        // are awaited.
        pull();
        View row = row(list(bonus, R.id.bonus_listview), 0);
        assertEquals("邀请奖励", text(row, R.id.tv_title));
        assertEquals("￥20.00", text(row, R.id.bonus_money_tv));
        assertEquals("138****0003", text(row, R.id.bonus_phone_tv));
        // The screen's total equals the single seeded bonus of 20.00.
        assertEquals("20.00", text(bonus, R.id.bonus));
    }

    @Test
    public void anEmptyPageAfterAFullOneKeepsTheBonusRows() throws Exception {
        // Rows 2 to 15 add 14 bonuses to the seeded one, exactly 15, so page 1 is full and page 2
        // comes back empty.
        reseed(seed -> addRows(seed, "bonuses", 2, 15, "{\"id\":\"%1$d\",\"mid\":\"1\",\"price\":\"20.00\",\"createTime\":\"2024-02-02 10:00:00\","
                + "\"sourceMid\":\"3\",\"sourceAction\":\"邀请奖励\",\"oid\":\"\"}"));
        logInWithPassword("13800000001", "123456");
        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class).setup().get();
        pull();
        // Waiting for row 14 makes sure the full first page has been shown.
        row(list(bonus, R.id.bonus_listview), 14);
        // Asks for the next page as scrolling to the end would.
        bonus.getBonus(false);
        // requests run one at a time: once a later one is answered, the empty page 2 is in
        reply((ApiCallBack2<UserBonusData> cb) -> ShopRequest.getJJList(1, cb));
        shadowOf(getMainLooper()).idle();
        // An empty follow-on page must keep the rows shown and not switch to the empty state.
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.has_bonus).getVisibility());
        assertEquals(View.GONE, bonus.findViewById(R.id.no_bonus).getVisibility());
    }

    @Test
    public void pushedBonusOpensTheRedPacketAndMarksTheMessageRead() throws Exception {
        logInWithPassword("13800000001", "123456");
        String id = bonusMessage();
        // FLAG 1 with the extras makes the bonus screen open the red packet on its own.
        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class, pushed(BonusActivity.class, "20.00", id).putExtra("FLAG", 1))
                .setup().get();
        // The red packet appears after a delay, so the looper is run past 1100 ms before the popup
        // is looked up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        PopupWindow packet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("￥20.00", text(packet.getContentView(), R.id.tv_money_num));
        // Closing the packet marks the message read on the server.
        packet.getContentView().findViewById(R.id.rela_close).performClick();
        waitFor(() -> message().get("status").getAsString().equals("1"));
        assertEquals(View.VISIBLE, packet.getContentView().findViewById(R.id.rela_open).getVisibility());
        packet.getContentView().findViewById(R.id.rela_open).performClick();
        // The open button then dismisses the popup.
        assertTrue(!packet.isShowing());
    }

    @Test
    public void aPushedBonusClosedWithinASecondShowsNoRedPacket() throws Exception {
        logInWithPassword("13800000001", "123456");
        ActivityController<BonusActivity> pushed = Robolectric.buildActivity(BonusActivity.class,
                pushed(BonusActivity.class, "20.00", bonusMessage()).putExtra("FLAG", 1)).setup();
        pushed.get().findViewById(R.id.bonus_title_bt).performClick();
        // The screen is left and destroyed before the delay ends, and no popup may appear
        // afterwards.
        pushed.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void redPacketScreenMarksReadAndLeadsToTheBonusList() throws Exception {
        logInWithPassword("13800000001", "123456");
        String id = bonusMessage();
        // An amount of 0 makes the packet show a pointer to the bonus list instead of a sum.
        HBActivity packet = Robolectric.buildActivity(HBActivity.class, pushed(HBActivity.class, "0", id)).setup().get();
        assertEquals("去奖金查看", text(packet, R.id.tv_money_num));
        packet.findViewById(R.id.rela_close).performClick();
        waitFor(() -> message().get("status").getAsString().equals("1"));
        packet.findViewById(R.id.rela_open).performClick();
        assertEquals(BonusActivity.class.getName(), shadowOf(packet).getNextStartedActivity().getComponent().getClassName());
        // Opening the packet starts the bonus list and finishes this screen.
        assertTrue(packet.isFinishing());
    }

    @Test
    public void profitShareAndTeamListTheInvitedMember() throws Exception {
        logInWithPassword("13800000001", "123456");
        FenRunActivity profit = Robolectric.buildActivity(FenRunActivity.class).setup().get();
        pull();
        View row = row(list(profit, R.id.fenrun_listview), 0);
        assertEquals("订单分润", text(row, R.id.tv_fenrun_title));
        assertEquals("￥5.00", text(row, R.id.tv_fenrun_money));
        assertEquals("5.00", text(profit, R.id.fenrun));
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class).setup().get();
        pull();
        row = row(list(team, R.id.team_list), 0);
        // Member 3 belongs to member 1 in the seed, so it is the one team row.
        assertEquals("小李", text(row, R.id.row_title_tv));
        assertEquals("13800000003", text(row, R.id.row_subtitle_tv));
    }

    @Test
    public void profitShareAndTeamShowTheSecondPageOnce() throws Exception {
        reseed(seed -> {
            // Rows 4 to 22 add 19 members and 19 profits, which with the one seeded of each makes
            // 20; 15 on page 1 and 5 on page 2.
            addRows(seed, "members", 4, 22, "{\"id\":\"%1$d\",\"mobile\":\"139%1$08d\",\"nickname\":\"组员%1$d\",\"headPic\":\"\",\"belongMid\":\"1\","
                    + "\"createTime\":\"2024-02-01 10:00:00\",\"roleid\":\"1\",\"memberCode\":\"M%1$05d\"}");
            addRows(seed, "profits", 4, 22, "{\"id\":\"%1$d\",\"mid\":\"1\",\"price\":\"5.00\",\"createTime\":\"2024-02-03 10:00:00\",\"sourceMid\":\"3\","
                    + "\"sourceAction\":\"订单分润\",\"oid\":\"\"}");
        });
        logInWithPassword("13800000001", "123456");
        // 20 rather than 25 shows the second page was added once although paging was asked for
        // more than once.
        assertEquals(20, rowsAfterPagingOn(Robolectric.buildActivity(FenRunActivity.class).setup().get(), R.id.fenrun_listview));
        assertEquals(20, rowsAfterPagingOn(Robolectric.buildActivity(TeamActivity.class).setup().get(), R.id.team_list));
    }

    @Test
    public void aTeamLeftEmptyShowsNoMembersOnRefresh() throws Exception {
        logInWithPassword("13800000001", "123456");
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class).setup().get();
        pull();
        ListView list = list(team, R.id.team_list);
        // Waits until the first refresh has shown member 3.
        row(list, 0);
        // Member 3 no longer belongs to anyone, so the next refresh returns an empty team.
        server.store.find("members", "id", "3").addProperty("belongMid", "");
        PullToRefreshListView refresh = (PullToRefreshListView) team.findViewById(R.id.team_list);
        refresh.smoothScrollPull();
        waitFor(() -> !refresh.isRefreshing());
        // The old row must be gone and the empty-team text shown, not the stale list kept.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(shown(screen(team), "还没有团队") != null);
    }

    @Test
    public void withoutRecordsProfitShareSaysSo() throws Exception {
        // Member 13800000003 has no profit records, so the empty block shows and the list block is
        // hidden.
        logInWithPassword("13800000003", "123456");
        FenRunActivity profit = Robolectric.buildActivity(FenRunActivity.class).setup().get();
        pull();
        waitFor(() -> profit.findViewById(R.id.fenrun_linear2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profit.findViewById(R.id.fenrun_linear1).getVisibility());
    }

    @Test
    public void staticPagesShowAndClose() {
        EDuActivity quota = Robolectric.buildActivity(EDuActivity.class).setup().get();
        assertEquals(View.VISIBLE, quota.findViewById(R.id.head_img).getVisibility());
        quota.findViewById(R.id.edu_title_bt).performClick();
        assertTrue(quota.isFinishing());
        BankCardDetailActivity card = Robolectric.buildActivity(BankCardDetailActivity.class).setup().get();
        // The card detail screen has no data to check beyond being shown.
        assertTrue(card.getWindow().getDecorView().isShown());
    }

    @Test
    public void messageCentreOpensBillMessagesAndReadingOneMarksItRead() throws Exception {
        logInWithPassword("13800000001", "123456");
        bonusMessage();
        JPushMessageActivity centre = Robolectric.buildActivity(JPushMessageActivity.class).setup().get();
        // The bills count in the centre comes from the one message just created.
        waitFor(() -> text(centre, R.id.jpush_bills_num).equals("1"));
        centre.findViewById(R.id.jpush_bills).performClick();
        // The message list is built from the intent the centre fired, so its title follows the
        // channel that was passed.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, shadowOf(centre).getNextStartedActivity())
                .setup().get();
        assertEquals("账单消息", text(messages, R.id.tv_title));
        pull();
        ListView list = list(messages, R.id.lv_msg_list);
        View row = row(list, 0);
        assertEquals("奖金到账", text(row, R.id.ordermessage_title));
        // A message's body is hidden until its row is expanded; expanding it also marks the
        // message read on the server.
        assertEquals(View.GONE, row.findViewById(R.id.ordermessage_tv).getVisibility());
        row.findViewById(R.id.linear_next).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ordermessage_tv).getVisibility());
        waitFor(() -> message().get("status").getAsString().equals("1"));
    }

    @Test
    public void aMessageReadByATapStaysReadWhenItsRowIsDrawnAgain() throws Exception {
        logInWithPassword("13800000001", "123456");
        // The order message is created first, so message() returns it and the oid set next
        // attaches it to order 7.
        server.store.message("1", "order", "新订单", "您有新的订单");
        message().addProperty("oid", "7");
        server.store.message("1", "bills", "奖金到账", "邀请奖励20.00元");
        JsonObject bill = server.store.where("messages", "channel", "bills").get(0);
        MessageListActivity orders = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("NUM", 1).putExtra("PUSHTYPE", "order")).setup().get();
        pull();
        // Tapping an unread order message only marks it read.
        row(list(orders, R.id.lv_msg_list), 0).findViewById(R.id.linear_item).performClick();
        waitFor(() -> message().get("status").getAsString().equals("1"));
        // scrolled away and back: the row is drawn anew, read, and a tap opens the order
        View order = row(list(orders, R.id.lv_msg_list), 0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.ordermessage_tv).getVisibility());
        // A read order message opens its order on a tap.
        order.findViewById(R.id.linear_item).performClick();
        assertEquals(SJOrderDetailActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        MessageListActivity bills = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("NUM", 2).putExtra("PUSHTYPE", "bills")).setup().get();
        pull();
        row(list(bills, R.id.lv_msg_list), 0).findViewById(R.id.linear_next).performClick();
        // The bill message is tracked through its own store object, since message() returns the
        // order message.
        waitFor(() -> bill.get("status").getAsString().equals("1"));
        assertEquals(View.VISIBLE, row(list(bills, R.id.lv_msg_list), 0).findViewById(R.id.ordermessage_tv).getVisibility());
    }

    @Test
    public void messagesPageOnWithoutRepeats() throws Exception {
        logInWithPassword("13800000001", "123456");
        // 17 messages are 15 on page 1 and 2 on page 2.
        for (int i = 1; i <= 17; i++) {
            server.store.message("1", "bills", "奖金到账" + i, "邀请奖励20.00元");
        }
        MessageListActivity bills = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("NUM", 2).putExtra("PUSHTYPE", "bills")).setup().get();
        pull();
        ListView list = list(bills, R.id.lv_msg_list);
        row(list, 14);
        // the last row shows, and the finger drags on before the next page is in
        dragPastTheEnd(bills, R.id.lv_msg_list);
        dragPastTheEnd(bills, R.id.lv_msg_list);
        row(list, 15);
        // the server answers one request at a time: once a later one is answered, every page asked for is in
        reply((ApiCallBack2<List<MsgModel>> cb) -> BankCardRequest.getMsg(1, "800003", cb));
        shadowOf(getMainLooper()).idle();
        // Exactly 17 rows means page 2 was added once despite two drags.
        assertEquals(17, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void orderMessagesMarkAllReadThenOpenTheOrder() throws Exception {
        logInWithPassword("13800000001", "123456");
        server.store.message("1", "order", "新订单", "您有新的订单");
        message().addProperty("oid", "7");
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("NUM", 1).putExtra("PUSHTYPE", "order")).setup().get();
        pull();
        ListView list = list(messages, R.id.lv_msg_list);
        row(list, 0);
        // The mark-all control updates both the server and the model behind each row.
        messages.findViewById(R.id.tv_allMsg).performClick();
        waitFor(() -> message().get("status").getAsString().equals("1"));
        waitFor(() -> ((MsgModel) list.getItemAtPosition(list.getHeaderViewsCount())).status.equals("1"));
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ordermessage_tv).getVisibility());
        row.findViewById(R.id.linear_item).performClick();
        Intent order = shadowOf(messages).getNextStartedActivity();
        assertEquals(SJOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order id passed on is the message's oid.
        assertEquals("7", order.getStringExtra("ORDERID"));
    }
}
