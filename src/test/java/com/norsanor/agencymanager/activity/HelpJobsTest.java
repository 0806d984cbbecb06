/*
 * Robolectric tests of the help, FAQ and reward pages, the franchise page, the complaint-type list
 * and the QR page, none of which need the test server. Most follow one pattern: build a page, tap
 * a row, check which class the started intent targets, then build that page from the intent.
 * JBTypeActivity gets its complaint types from a Gson-built bean, marks the passed id and answers
 * a tap with the chosen id and name.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.AppServerCase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.JBMessBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help, FAQ and reward pages, the franchise page, the report-type list and the QR placeholder. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    /**
     * Asserting the target class before building makes a wrong route fail here and not inside
     * setup; taking the started intent also consumes it.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void helpOpensTheFaqAndBothRewardPages() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Activity faq = open(help, R.id.anquan_rl, CJQuestionActivity.class);
        assertEquals("常见问题", text(faq, R.id.title_tv));

        // Two rows open RewardActivity and set different titles, so each is checked by its title.
        Activity reward = open(help, R.id.tongyong_rl, RewardActivity.class);
        assertEquals("奖励政策", text(reward, R.id.title_tv));
        // The reward list has three entries.
        assertEquals(3, ((ListView) reward.findViewById(R.id.reward_list)).getAdapter().getCount());
        assertEquals("购物流程", text(open(help, R.id.shundaojia_rl, RewardActivity.class), R.id.title_tv));
        // The back arrow finishes the page.
        reward.findViewById(R.id.title_return).performClick();
        assertTrue(reward.isFinishing());
    }

    @Test
    public void joiningOpensTheFranchisePage() {
        JMHZActivity join = Robolectric.buildActivity(JMHZActivity.class).setup().get();
        join.findViewById(R.id.jiamen).performClick();
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), next.getComponent().getClassName());
        // The jmhz extra "1" makes the protocol page show the franchise title and load the
        // franchise page in its WebView.
        assertEquals("1", next.getStringExtra("jmhz"));
        Activity page = Robolectric.buildActivity(UserProtocolActivity.class, next).setup().get();
        assertEquals("加盟合作", text(page, R.id.title_tv));
        // The WebView shadow keeps the last URL loaded, so the page is checked without any
        // network.
        assertEquals("https://h5.agency.example/help/join-us.html", shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());
    }

    @Test
    public void reportTypesAreListedAndTheChosenOneIsReturned() {
        JBMessBean bean = new Gson().fromJson("{\"shopid\":\"1\",\"complainType\":[{\"id\":\"1\",\"name\":\"商品质量问题\"},{\"id\":\"2\",\"name\":\"配送超时\"}]}", JBMessBean.class);
        // The bean lists two complaint types, and id "2" marks the second as chosen.
        JBTypeActivity types = Robolectric.buildActivity(JBTypeActivity.class, new Intent().putExtra("bean", bean).putExtra("id", "2")).setup().get();
        ListView list = types.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertFalse(((CheckBox) first.findViewById(R.id.jv_cv)).isChecked());
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.jv_cv)).isChecked());

        // Tapping the first row answers with result code 111 and that row's id and name, then
        // finishes.
        first.findViewById(R.id.relative).performClick();
        assertTrue(types.isFinishing());
        assertEquals(111, shadowOf(types).getResultCode());
        assertEquals("1", shadowOf(types).getResultIntent().getStringExtra("id"));
        assertEquals("商品质量问题", shadowOf(types).getResultIntent().getStringExtra("name"));

        // Opened without extras, the list is empty instead of failing.
        JBTypeActivity empty = Robolectric.buildActivity(JBTypeActivity.class).setup().get();
        assertEquals(0, ((ListView) empty.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void theQrPlaceholderShowsItsPage() {
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // The QR page stays open and its content view is shown.
        assertFalse(qr.isFinishing());
        assertTrue(qr.findViewById(android.R.id.content).isShown());
    }
}
