/*
 * Covers the hot-IP tab of MainActivity, search started from it, and IpListParser on its own. The
 * first test taps each of six tabs, finds the page tagged with that tab's index and checks ranks
 * and names against server.ip. The second follows a search through SearchActivity, including the
 * empty result and its add button. The third feeds JSON straight to the parser.
 */
package com.lorlenia.ipcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.ipcenter.api.IpListParser;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.view.AddIpActivity;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.LoginActivity;
import com.lorlenia.ipcenter.view.MainActivity;
import com.lorlenia.ipcenter.view.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Hot IP tab, search, and the list rules they rest on. */
public class IpTest extends AppTest {

    @Test
    public void hotPagesListIpsInRankOrderAndRowOpensDetail() throws Exception {
        MainActivity main = hotTab();
        ViewPager pager = main.findViewById(R.id.viewpager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab)).getChildAt(0);
        // The first three IP ids that each of the six tabs must show, in rank order.
        String[][] ranks = {{"IP008", "IP005", "IP013"}, {"IP001", "IP002", "IP003"}, {"IP004", "IP005", "IP006"},
                {"IP007", "IP008", "IP009"}, {"IP010", "IP011", "IP012"}, {"IP013", "IP014", "IP015"}};
        RecyclerView[] lists = new RecyclerView[6];
        for (int p = 0; p < 6; p++) {
            tabs.getChildAt(p).performClick();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                // Pager children need not follow tab order, so the page is found by the tab index
                // kept as the refresh view's tag; Integer.valueOf(p).equals also copes with a tag
                // that is still null.
                if (Integer.valueOf(p).equals(page.findViewById(R.id.recycler_refresh).getTag())) {
                    lists[p] = page.findViewById(R.id.recycler);
                }
            }
            // Copied to an effectively final local so the lambda below can use it.
            RecyclerView list = lists[p];
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            // Tab 0 holds 15 IPs, every other tab 3.
            assertEquals(p == 0 ? 15 : 3, list.getAdapter().getItemCount());
            for (int i = 0; i < 3; i++) {
                assertEquals((i + 1) + ".", text(row(list, i), R.id.ip_rank));
                assertEquals(server.ip(ranks[p][i]).getString("ipName"), text(row(list, i), R.id.ip_name));
            }
        }
        // Tab 0 shows the index as a percentage with one decimal, tab 1 as a number with three
        // decimals.
        assertEquals("43.4%", text(row(lists[0], 0), R.id.ip_index));
        assertEquals("9.050", text(row(lists[1], 0), R.id.ip_index));

        View first = row(lists[0], 0).findViewById(R.id.ip_click);
        // Logged out, the tap goes to login; after login the same view opens IP008, the top of tab
        // 0.
        first.performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        loginAs("U001");
        first.performClick();
        // Read directly rather than through next, so the intent can build the detail screen.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(IPActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("IP008", CDApplication.tempIp.getIpId());
        IPActivity ip = Robolectric.buildActivity(IPActivity.class, detail).setup().get();
        assertEquals("歌声嘹亮", text(ip.findViewById(R.id.top_bar), R.id.top_bar_title));
    }

    /**
     * The key 长 yields four rows: the search box at 0, two matches, and a last add button that
     * quotes the key.
     */
    @Test
    public void searchFromHotTabFindsIpsOrOffersToAddTheName() throws Exception {
        loginAs("U001");
        MainActivity main = hotTab();
        EditText box = main.findViewById(R.id.search_input).findViewById(R.id.input);
        box.setText("长");
        enter(box);
        Intent go = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), go.getComponent().getClassName());
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, go).setup();
        SearchActivity s = screen.get();
        RecyclerView list = s.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("长夜行者", text(row(list, 1), R.id.ip_name));
        assertEquals("长安十二时", text(row(list, 2), R.id.ip_name));
        assertEquals("添加其他类型的\"长\"", text(row(list, 3), R.id.add_ip_btn));

        // Row 0 of the results is the search box, still holding the key, so the next search is
        // typed there.
        EditText again = row(list, 0).findViewById(R.id.input);
        assertEquals("长", again.getText().toString());
        again.setText("无此IP");
        enter(again);
        waitFor(() -> s.findViewById(R.id.none_view).getVisibility() == View.VISIBLE);
        // With no match only the box row stays, and none_view shows below it without covering it.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("添加\"无此IP\"", text(s, R.id.none_btn));
        assertFalse(overlap(s.findViewById(R.id.none_view), list.getChildAt(0)));
        s.findViewById(R.id.none_btn).performClick();
        assertEquals(AddIpActivity.class.getName(), next(s));
        again.setText("长");
        enter(again);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, s.findViewById(R.id.none_view).getVisibility());

        screen.recreate(); // a configuration change: the new screen searches the same key
        RecyclerView results = screen.get().findViewById(R.id.recycler);
        waitFor(() -> results.getAdapter().getItemCount() == 4);
    }

    /**
     * tempIndex comes from the constructor argument, 4, not from the reply's index of 20; current
     * is read from the nested indexInfo, an item without one still parses, and a reply with no
     * data gives null.
     */
    @Test
    public void ipListParserKeepsCallersPageSlotAndNestedIndex() {
        String reply = "{'ret':1,'data':{'index':20,'pageCount':2,'total':23,'size':2,"
                + "'items':[{'ipId':'a','indexInfo':{'current':1.5}},{'ipId':'b'}]}}";
        IPList page = (IPList) new IpListParser(4).parse(reply.replace('\'', '"'));
        assertEquals(4, page.getTempIndex());
        assertEquals(1.5, page.getIpArrayList().get(0).getCurrent(), 0);
        assertEquals("b", page.getIpArrayList().get(1).getIpId());
        assertNull(new IpListParser(4).parse("{\"ret\":1}"));
    }
}
