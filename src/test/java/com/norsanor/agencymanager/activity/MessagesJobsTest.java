/*
 * Drives the message list and message detail screens against the test server. Messages are seeded
 * straight into the server store for the logged-in member. The list activity is then built and
 * polled until its adapter holds the expected rows, and the detail screen is built from the intent
 * that a list row started. Reopening the list after a detail shows the read state the server
 * keeps, and an empty store brings up the empty view and its toast.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The member's notifications: the list, newest first with unread dots, and one notification's detail. */
public class MessagesJobsTest extends AppServerCase {

    /**
     * The list loads over the network after setup, so this waits until the adapter holds exactly
     * rows items instead of checking at once.
     */
    private static ListView openList(int rows) throws InterruptedException {
        Activity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView view = list.findViewById(R.id.listview);
        waitFor(() -> view.getAdapter().getCount() == rows);
        return view;
    }

    @Test
    public void messagesAreListedNewestFirstAndOpenTheirDetail() throws Exception {
        // The member id comes from the login response, so the seeded messages belong to the member
        // whose list is opened.
        String mid = String.valueOf(logIn("13800000001").getData().memberid);
        server.store.message(mid, "bills", "退款到账", "订单已取消，30.60元已退回余额");
        // This message is seeded second and is expected at row 0, which is what newest first means
        // here; the refund message becomes row 1.
        server.store.message(mid, "order", "订单已送达", "您的订单已送达");
        ListView list = openList(2);
        assertEquals("订单已送达", text(list.getAdapter().getView(0, null, list), R.id.mes_title));
        View older = list.getAdapter().getView(1, null, list);
        // Row 1 still shows its unread dot before it is opened.
        assertEquals(View.VISIBLE, older.findViewById(R.id.mes_dot).getVisibility());

        // The inner layout holds the click listener, and the started intent is read from the
        // shadow of the list's activity.
        older.findViewById(R.id.mes_linear).performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        View content = detail.getWindow().getDecorView();
        waitFor(() -> text(content, R.id.message_title).equals("退款到账"));
        assertEquals("订单已取消，30.60元已退回余额", text(content, R.id.message_content));
        // Only the length is checked: 19 characters fits a yyyy-MM-dd HH:mm:ss timestamp, so the
        // exact server time need not be known.
        assertEquals(19, text(content, R.id.message_time).length());

        // A fresh list reloads from the server, so the dot states below show the read mark the
        // detail screen left.
        ListView again = openList(2);
        assertEquals(View.GONE, again.getAdapter().getView(1, null, again).findViewById(R.id.mes_dot).getVisibility());
        // The message that was not opened keeps its dot, so only the viewed one was marked read.
        assertEquals(View.VISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.mes_dot).getVisibility());
    }

    @Test
    public void withoutMessagesTheEmptyViewIsShown() throws Exception {
        logIn("13800000001");
        Activity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The toast is awaited because it appears only once the empty response is handled, and the
        // visibility checks rely on that.
        waitFor(() -> "暂无消息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nomessage).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.refresh).getVisibility());
    }
}
