/*
 * Covers the Mine tab of MainActivity, with its followed-IP and order lists, their paging and
 * reload, the empty follow list, and adding an IP through AddIpActivity. openMine logs in, selects
 * Mine in the bottom navigation and waits for the orders list to exist. list then finds each list
 * by adapter class, as both sit somewhere under the same view pager. Extra data is posted straight
 * to the server over HttpURLConnection, and rows lays a list out so each row is bound before its
 * texts are read.
 */
package com.lorlenia.ipcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlenia.ipcenter.view.AddIpActivity;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.MainActivity;
import com.lorlenia.ipcenter.view.adapter.CorIpAdapter;
import com.lorlenia.ipcenter.view.adapter.IpAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

/** The Mine tab (followed IPs and orders, paging, refresh) and adding an IP. */
public class MineTest extends AppTest {
    /**
     * Type id sent with the bulk-added IPs and expected as the typeId of the IP added through the
     * screen.
     */
    private static final String VARIETY = "69E52BF146FE44F4B480561C1F2ED926"; // 综艺, under 作品

    /** Logged in as this user, MainActivity switched to the Mine tab. */
    private ActivityController<MainActivity> openMine(String loginId) throws Exception {
        loginAs(loginId);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mine);
        waitFor(() -> list(main.get().findViewById(R.id.viewpager), CorIpAdapter.class) != null);
        return main;
    }

    /** The list under root whose adapter is of this class. */
    private static RecyclerView list(View root, Class<?> adapter) {
        // Depth-first over the view tree: the first match wins, and null comes back when no list
        // under root has such an adapter.
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) root).getChildAt(i), adapter);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Lays the list out tall enough for every row (so its footer, when bound, asks for more); the texts of view id. */
    private static List<String> rows(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Rows without view id are skipped, so the size counts only rows that have it.
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /**
     * Sends body with the given content type to a server path and asserts that the reply's ret is
     * 1; the \A delimiter makes Scanner read the whole reply as one token.
     */
    private void post(String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            assertEquals(1, new JSONObject(in.useDelimiter("\\A").next()).getInt("ret"));
        }
    }

    /**
     * Two seeded rows of each kind plus 20 added make 22, more than one page, so reaching 22 shows
     * the second page loaded; the HashSet sizes show that no page was added twice.
     */
    @Test
    public void mineListsPageAndRefresh() throws Exception {
        // 20 more IPs (their creator follows them) and 20 more orders: 22 of each, over two pages
        for (int i = 1; i <= 20; i++) {
            post("v2/ip/add", "application/x-www-form-urlencoded", "typeId=" + VARIETY + "&creater=U001&ipName="
                    + URLEncoder.encode("新综艺" + i, "UTF-8"));
            post("v2/ipwork/add", "application/json", new JSONObject().put("loginId", "U001").put("title", "订单" + i).toString());
        }
        ActivityController<MainActivity> main = openMine("U001");
        View pager = main.get().findViewById(R.id.viewpager);
        RecyclerView follows = list(pager, IpAdapter.class), orders = list(pager, CorIpAdapter.class);
        waitFor(() -> rows(follows, R.id.ip_name).size() == 22 && rows(orders, R.id.ip_cor_title).size() == 22);
        List<String> names = rows(follows, R.id.ip_name), titles = rows(orders, R.id.ip_cor_title);
        assertTrue(names.containsAll(Arrays.asList("星河远征", "林晓雨", "新综艺1", "新综艺20")));
        assertEquals(22, new HashSet<>(names).size());
        assertTrue(titles.containsAll(Arrays.asList("寻找电影改编合作", "品牌授权需求", "订单1", "订单20")));
        assertEquals(22, new HashSet<>(titles).size());
        assertTrue(rows(orders, R.id.ip_cor_status).contains("审核失败：信息不全"));

        // unfollow 林晓雨 from its detail page; back on Mine the list reloads from index 0
        follows.getChildAt(names.indexOf("林晓雨")).findViewById(R.id.ip_click).performClick();
        ActivityController<IPActivity> ip = Robolectric.buildActivity(IPActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        RecyclerView detail = ip.get().findViewById(R.id.recycler);
        waitFor(() -> rows(detail, R.id.ip_follow_btn).equals(Arrays.asList("已关注")));
        detail.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ip_follow_btn).performClick();
        waitFor(() -> rows(detail, R.id.ip_follow_btn).equals(Arrays.asList("关注")));
        assertFalse(server.follows("U001", "IP010"));
        // Torn down before Mine resumes, as leaving the screen would do.
        ip.pause().stop().destroy();
        // a new order flags its list as an apply does
        post("v2/ipwork/add", "application/json", new JSONObject().put("loginId", "U001").put("title", "新订单").toString());
        CDApplication.mineCorNeedRefresh = true;
        main.pause().resume();
        // 21 follows after the unfollow and 23 orders with the new one, which comes first.
        waitFor(() -> rows(follows, R.id.ip_name).size() == 21 && rows(orders, R.id.ip_cor_title).size() == 23);
        assertFalse(rows(follows, R.id.ip_name).contains("林晓雨"));
        assertEquals(21, new HashSet<>(rows(follows, R.id.ip_name)).size());
        assertEquals("新订单", rows(orders, R.id.ip_cor_title).get(0));
        assertEquals(23, new HashSet<>(rows(orders, R.id.ip_cor_title)).size());
    }

    /** U002 follows no IP: the page reads 暂无数据 and shows no button that does nothing. */
    @Test
    public void emptyFollowListSaysSo() throws Exception {
        // Two getParent calls climb from the list to the page that holds none_view.
        View page = (View) list(openMine("U002").get().findViewById(R.id.viewpager), IpAdapter.class).getParent().getParent();
        waitFor(() -> page.findViewById(R.id.none_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(page, R.id.none_text));
        // none_btn is hidden rather than shown with no action.
        assertEquals(View.GONE, page.findViewById(R.id.none_btn).getVisibility());
    }

    @Test
    public void addIp() throws Exception {
        // Cleared so the wait below sees the type list filled again by this start.
        Global.IP_TYPE_LIST.clear();
        ActivityController<MainActivity> main = openMine("U001");
        waitFor(() -> !Global.IP_TYPE_LIST.isEmpty());
        RecyclerView follows = list(main.get().findViewById(R.id.viewpager), IpAdapter.class);
        waitFor(() -> rows(follows, R.id.ip_name).size() == 2);

        AddIpActivity add = Robolectric.buildActivity(AddIpActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_ip_name)).setText("新综艺");
        Spinner parent = add.findViewById(R.id.add_ip_type_f), child = add.findViewById(R.id.add_ip_type_s);
        parent.setSelection(1); // 作品: 电影, 电视剧, 综艺
        // The child spinner is filled from the chosen parent, so its three entries are awaited
        // before index 2 is picked.
        waitFor(() -> child.getCount() == 3);
        child.setSelection(2);
        waitFor(() -> true);
        add.findViewById(R.id.add_ip_btn).performClick();
        waitFor(() -> "添加IP成功，请等待审核通过".equals(ShadowToast.getTextOfLatestToast()));
        // Success shows the toast and finishes the screen.
        assertTrue(add.isFinishing());
        // Stored with the chosen child type id, the parent's name as dicName and status 1, and
        // followed by its creator.
        JSONObject ip = server.ipByName("新综艺");
        assertEquals(VARIETY, ip.getString("typeId"));
        assertEquals("作品", ip.getString("dicName"));
        assertEquals(1, ip.getInt("status"));
        assertTrue(server.follows("U001", ip.getString("ipId")));

        main.pause().resume();
        // The added IP comes first, ahead of the two seeded follows.
        waitFor(() -> rows(follows, R.id.ip_name).equals(Arrays.asList("新综艺", "林晓雨", "星河远征")));
    }
}
