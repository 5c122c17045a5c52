/*
 * Drives IPActivity under Robolectric, logged in as U001, and checks what the detail page's
 * RecyclerView shows and where its taps lead. start sets the static CDApplication.tempIp before
 * building the activity, so the screen opens on that IP, and open then waits for all ten rows.
 * chart and y read the chart data bound at a row, and clickIn taps a view and returns the class
 * name of the screen it started, or null. The last test skips the screen and feeds a hand-written
 * JSON reply straight to the ApiIpDetail parser.
 */
package com.lorlenia.ipcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.lorlenia.ipcenter.api.ApiIpDetail;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.IpDataList;
import com.lorlenia.ipcenter.view.ArticleActivity;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.IpTypeRankActivity;
import com.lorlenia.ipcenter.view.ModuleImageActivity;
import com.lorlenia.ipcenter.view.ModuleListActivity;
import com.lorlenia.ipcenter.view.SearchActivity;
import com.lorlenia.ipcenter.view.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** The IP detail page of IP001 (the seed's only IP with modules), its follow button and links. */
public class IpDetailTest extends AppTest {
    private IPActivity activity;
    private RecyclerView list;

    /** Logged in as U001, the detail page of this IP. */
    private void start(String ipId) throws Exception {
        loginAs("U001");
        // Must be set before the activity is built, since the page starts on this static; taps
        // later in the tests overwrite it to hand another screen its IP.
        CDApplication.tempIp = new IP(ipId);
        activity = Robolectric.buildActivity(IPActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler);
    }

    /** IP001's modules and header; its last module, a chart type no view shows, is left out. */
    private void open() throws Exception {
        start("IP001");
        // Ten rows are the header at position 0 plus nine modules at 1 to 9; waiting for the full
        // count keeps later row calls from reading a list that is still loading.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    /**
     * Only the shared Chart base is named, so this serves every chart kind; the row at pos must
     * hold an R.id.chart view or the call throws.
     */
    private ChartData<?> chart(int pos) {
        return ((Chart<?>) row(list, pos).findViewById(R.id.chart)).getData();
    }

    /**
     * Y value of entry i in the first data set; for example, entry 0 of row 4 is 438000, the value
     * under 07-01.
     */
    private float y(int pos, int i) {
        return chart(pos).getDataSetByIndex(0).getYVals().get(i).getVal();
    }

    /**
     * Row 0 is the header: its index shows three decimals, 9.050, and U001 starts as a follower,
     * so the first click unfollows and the second follows again.
     */
    @Test
    public void headerShowsIndexAndFollowToggles() throws Exception {
        open();
        assertEquals("星河远征", text(activity.findViewById(R.id.top_bar), R.id.top_bar_title));
        assertEquals("9.050", text(row(list, 0), R.id.ip_index));
        assertEquals("已关注", text(row(list, 0), R.id.ip_follow_btn));
        row(list, 0).findViewById(R.id.ip_follow_btn).performClick();
        // The label changes only after the server answers, so it is awaited; the server check
        // after it shows the click reached the server and did not only flip the text.
        waitFor(() -> "关注".equals(text(row(list, 0), R.id.ip_follow_btn)));
        assertFalse(server.follows("U001", "IP001"));
        row(list, 0).findViewById(R.id.ip_follow_btn).performClick();
        waitFor(() -> "已关注".equals(text(row(list, 0), R.id.ip_follow_btn)));
        assertTrue(server.follows("U001", "IP001"));
    }

    /** IP002 has no modules: 暂无数据 shows beneath the header, whose index and follow button stay in sight and work. */
    @Test
    public void ipWithoutModulesKeepsItsHeader() throws Exception {
        start("IP002");
        View none = activity.findViewById(R.id.none_view);
        waitFor(() -> none.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        View head = list.getChildAt(0), follow = head.findViewById(R.id.ip_follow_btn);
        assertEquals("8.300", text(head, R.id.ip_index));
        // The empty-state view must not cover the index or the button, or they could not be read
        // or tapped.
        assertFalse(overlap(none, head.findViewById(R.id.ip_index)) || overlap(none, follow));
        follow.performClick();
        waitFor(() -> "已关注".equals(text(list.getChildAt(0), R.id.ip_follow_btn)));
        assertTrue(server.follows("U001", "IP002"));
    }

    /**
     * Rows 1 to 3 carry text, 4 to 7 charts, 8 a three-entry list and 9 pictures; each assertion
     * checks that one module field reached its view.
     */
    @Test
    public void modulesReachTheirViews() throws Exception {
        open();
        View intro = row(list, 1);
        assertEquals("简介", text(intro, R.id.ip_title));
        assertEquals("科幻冒险电影", text(intro, R.id.ip_sub_title));
        TextView body = intro.findViewById(R.id.ip_text);
        assertEquals("一支远征舰队穿越星河寻找新家园的故事。", body.getText().toString());
        // A valid colour from the module replaces the layout's text colour; row 3 below checks the
        // case where it does not.
        assertEquals(Color.parseColor("#f54949"), body.getCurrentTextColor());
        TextView note = row(list, 3).findViewById(R.id.ip_text);
        assertEquals(Gravity.RIGHT, note.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Color.parseColor("#333333"), note.getCurrentTextColor()); // "888888" is no colour: the layout's stays

        assertEquals(Arrays.asList("07-01", "07-02", "07-03", "07-04", "07-05", "07-06", "07-07"), chart(4).getXVals());
        // 438000 and 251147 are below 2^24, so a float holds them exactly and a delta of 0 works;
        // the fractional values get a tolerance of 0.001.
        assertEquals(438000f, y(4, 0), 0);
        assertEquals(Arrays.asList("男", "女"), chart(5).getXVals());
        assertEquals(42.98f, y(5, 0), 0.001f);
        assertEquals(Arrays.asList("四川", "广东", "上海", "北京"), chart(6).getXVals());
        assertEquals(9f, y(6, 0), 0.001f);
        assertEquals(Arrays.asList("20岁以下", "20-29岁", "30-39岁", "40岁以上"), chart(7).getXVals());
        assertEquals(251147f, y(7, 1), 0);

        View news = row(list, 8);
        assertEquals("星河远征官方站点", text(news, R.id.ip_list_1_title));
        assertEquals("长夜行者", text(news, R.id.ip_list_2_title));
        assertEquals("星河远征定档", text(news, R.id.ip_list_3_title));
        assertEquals(View.GONE, news.findViewById(R.id.ip_list_2_img).getVisibility());
        View pics = row(list, 9);
        // Picture views carry their image URL as the tag, made of server.baseUrl() plus the
        // relative path.
        assertEquals(server.baseUrl() + "img/p1.png", pics.findViewById(R.id.ip_pic_1).getTag());
        assertEquals(server.baseUrl() + "img/p3.png", pics.findViewById(R.id.ip_pic_3).getTag());
    }

    /**
     * Taps view id in row pos and returns the class name of the activity the tap started, or null
     * if it started none.
     */
    private String clickIn(int pos, int id) {
        row(list, pos).findViewById(id).performClick();
        return next(activity);
    }

    /**
     * Walks rows 1 to 9 in order, checking for each tap both the screen it started and the static
     * CDApplication field that hands that screen its subject.
     */
    @Test
    public void moduleRowsOpenTheirLinks() throws Exception {
        open();
        String base = server.baseUrl();
        assertEquals(ArticleActivity.class.getName(), clickIn(1, R.id.ip_title_click));
        assertEquals("A001", CDApplication.tempInfo.getAcsId());
        assertEquals(WebActivity.class.getName(), clickIn(2, R.id.ip_text));
        assertEquals(base + "img/site.png", CDApplication.tempH5Url);
        // Row 3 has no link: the tap starts nothing and the arrow is hidden.
        assertNull(clickIn(3, R.id.ip_title_click));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.ip_link_arrow).getVisibility());
        // Row 2's text opens a web page; rebinding its holder with row 3's data, as recycling
        // would, must drop that link, so neither tap below starts anything.
        RecyclerView.ViewHolder linked = list.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(linked, 3); // recycled for the row without a link
        linked.itemView.findViewById(R.id.ip_text).performClick();
        linked.itemView.findViewById(R.id.ip_title_click).performClick();
        assertNull(next(activity));

        assertEquals(IpTypeRankActivity.class.getName(), clickIn(4, R.id.ip_title_click));
        // Built without the tap's intent, so whatever the ranking needs must already be set by the
        // tap; the loop checks the title and three rows on the first start and again after a
        // recreate.
        ActivityController<IpTypeRankActivity> rank = Robolectric.buildActivity(IpTypeRankActivity.class).setup();
        for (int i = 0; i < 2; i++) {
            waitFor(() -> "电影 排行榜".equals(text(rank.get().findViewById(R.id.top_bar), R.id.top_bar_title)));
            assertEquals(3, ((RecyclerView) rank.get().findViewById(R.id.recycler)).getAdapter().getItemCount());
            rank.recreate(); // a configuration change: the new screen loads the same ranking
        }

        assertNull(clickIn(5, R.id.ip_title_click));
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.ip_link_arrow).getVisibility());
        assertEquals(SearchActivity.class.getName(), clickIn(6, R.id.ip_title_click));
        assertEquals("长夜", CDApplication.tempSearchKey);
        assertEquals(IPActivity.class.getName(), clickIn(7, R.id.ip_title_click));
        assertEquals("IP002", CDApplication.tempIp.getIpId());

        // Title taps on the list and picture rows open full pages, each built here and holding
        // five items.
        assertEquals(ModuleListActivity.class.getName(), clickIn(8, R.id.ip_title_click));
        ModuleListActivity all = Robolectric.buildActivity(ModuleListActivity.class).setup().get();
        assertEquals(5, ((RecyclerView) all.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(WebActivity.class.getName(), clickIn(8, R.id.ip_list_1_click));
        assertEquals(IPActivity.class.getName(), clickIn(8, R.id.ip_list_2_click));
        assertEquals("IP002", CDApplication.tempIp.getIpId());
        assertEquals(ArticleActivity.class.getName(), clickIn(8, R.id.ip_list_3_click));

        assertEquals(ModuleImageActivity.class.getName(), clickIn(9, R.id.ip_title_click));
        ModuleImageActivity images = Robolectric.buildActivity(ModuleImageActivity.class).setup().get();
        assertEquals(5, ((RecyclerView) images.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(WebActivity.class.getName(), clickIn(9, R.id.ip_pic_2));
        assertEquals(base + "img/p2.png", CDApplication.tempH5Url);
    }

    /**
     * Four modules go in and three come out, since category 6 is dropped. The ictype 1 chart keeps
     * its keys in reply order z, a, m, while the ictype 3 chart yields m, a, z, the reverse;
     * isfollow 2 still reads as followed.
     */
    @Test
    public void detailParserDropsUnknownCategoriesAndKeepsChartKeyOrder() {
        String reply = "{'ret':1,'data':{'index':1.5,'ipInfo':{'ipId':'X','isfollow':2},'modules':["
                + "{'category':6,'title':'drop'},"
                + "{'category':2,'ictype':1,'datas':[{'key':'z','value':1},{'key':'a','value':2},{'key':'m','value':3}]},"
                + "{'category':2,'ictype':3,'datas':[{'key':'z','value':1},{'key':'a','value':2},{'key':'m','value':3}]},"
                + "{'category':4,'datas':['u']}]}}";
        IpDataList d = (IpDataList) new ApiIpDetail("X").getParser().parse(reply.replace('\'', '"'));
        assertEquals(3, d.getIpDataList().size());
        assertEquals(Arrays.asList("z", "a", "m"), new ArrayList<>(d.getIpDataList().get(0).getDataList().keySet()));
        assertEquals(Arrays.asList("m", "a", "z"), new ArrayList<>(d.getIpDataList().get(1).getDataList().keySet()));
        assertEquals(4, d.getIpDataList().get(2).getCategory());
        assertTrue(d.getIp().isFollow());
    }
}
