/*
 * Tests the news tab that MainActivity opens on: banners and their targets, the paged article list
 * and its adapter, the article screen, the startup update dialog and IP type list, and failed or
 * empty replies. start waits until the list holds all 22 rows and four real banners. newsRow lays
 * the list out after scrolling so the row at a position is bound, and tapBanner turns the looping
 * banner pager to one banner and taps it. One test points the app at a local HttpServer with
 * canned replies, which stopCanned shuts down after each test while also clearing the
 * authorization property.
 */
package com.lorlenia.ipcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.lorlenia.ipcenter.api.ApiBanner;
import com.lorlenia.ipcenter.api.ApiInfoList;
import com.lorlenia.ipcenter.model.Info;
import com.lorlenia.ipcenter.model.IpType;
import com.lorlenia.ipcenter.view.ArticleActivity;
import com.lorlenia.ipcenter.view.CorFragment;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.InfoFragment;
import com.lorlenia.ipcenter.view.MainActivity;
import com.lorlenia.ipcenter.view.WebActivity;
import com.lorlenia.ipcenter.view.adapter.BannerAdapter;
import com.lorlenia.ipcenter.view.adapter.InfoAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class NewsTest extends AppTest {
    /**
     * Local server for the failure test; null in the others.
     */
    private HttpServer canned;

    @After
    public void stopCanned() {
        // Cleared after each test so a key set by one test doesn't reach the next.
        System.clearProperty("ipcenter.authorization");
        if (canned != null) {
            canned.stop(0);
        }
    }

    /** Lays the list out at position and returns that row. */
    private static RecyclerView.ViewHolder newsRow(RecyclerView news, int position) {
        // Scrolling first brings the row among the laid-out children; measuring and laying out at
        // a fixed 1080x1920 then binds it, so its holder can be found.
        news.scrollToPosition(position);
        news.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        news.layout(0, 0, 1080, 1920);
        return news.findViewHolderForAdapterPosition(position);
    }

    /** All texts under v, joined. */
    private static String texts(View v) {
        // Depth-first; each TextView adds its text and a newline, and a view that is neither text
        // nor group adds nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** MainActivity once the news tab holds the four banners and the first 20 articles. */
    private MainActivity start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.recycler);
        // The 22 rows are the banner row, 20 articles and the more row; getRealCount counts
        // banners, not the looping pager's pages.
        waitFor(() -> news.getAdapter().getItemCount() == 22 && banners(news).getVisibility() == View.VISIBLE
                && ((BannerAdapter) pager(news).getAdapter()).getRealCount() == 4);
        return main;
    }

    private static RollPagerView banners(RecyclerView news) {
        return newsRow(news, 0).itemView.findViewById(R.id.banner_viewpager);
    }

    private static ViewPager pager(RecyclerView news) {
        return (ViewPager) banners(news).getChildAt(0);
    }

    /** Taps banner k (0-based) and returns the screen it started, if any. */
    private static Intent tapBanner(Activity main, int k) {
        RecyclerView news = main.findViewById(R.id.recycler);
        ViewPager pager = pager(news);
        // The banner pager loops, so the page moves to the start of the current group of four and
        // then k ahead: at item 10, 10 - 10 % 4 + 1 = 9, which is banner 1.
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % 4 + k, false);
        banners(news).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static ArticleActivity article(Intent intent, String title) throws Exception {
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // The title arrives after the screen starts, so it is awaited.
        waitFor(() -> title.equals(text(a.getWindow().getDecorView(), R.id.info_title)));
        return a;
    }

    /**
     * With an authorization key set as a system property, the global config request must carry it,
     * and its reply brings the update dialog and the IP type list.
     */
    @Test
    public void startShowsNewsUpdateDialogAndFillsIpTypes() throws Exception {
        Global.IP_TYPE_LIST.clear();
        System.setProperty("ipcenter.authorization", "key-from-setting");
        MainActivity main = start();
        assertEquals(R.id.navigation_info, main.getNavigation().getSelectedItemId());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof InfoFragment);
        RecyclerView news = main.findViewById(R.id.recycler);
        View first = newsRow(news, 1).itemView;
        assertEquals("资讯第1篇：IP动态速览", text(first, R.id.info_title));
        assertEquals("第1篇资讯摘要", text(first, R.id.info_summary));
        assertEquals("资讯第20篇：IP动态速览", text(newsRow(news, 20).itemView, R.id.info_title));

        waitFor(() -> ShadowDialog.getLatestDialog() != null && !Global.IP_TYPE_LIST.isEmpty());
        assertEquals("key-from-setting", server.authorization("common/v1/global"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 1.1.0"));
        // 2 parents + 5 children; a child carries its parent's dicId
        assertEquals(7, Global.IP_TYPE_LIST.size());
        IpType film = Global.IP_TYPE_LIST.get(4);
        assertEquals("电影", film.getTypeName());
        assertEquals("D0000000000000000000000000000001", film.getFatherId());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        RecyclerView news = start().findViewById(R.id.recycler);
        // Binding the last row, the more row at 21, asks for page two; its three articles take the
        // count from 22 to 25.
        newsRow(news, 21);
        waitFor(() -> news.getAdapter().getItemCount() == 25);
        assertEquals("资讯第21篇：IP动态速览", text(newsRow(news, 21).itemView, R.id.info_title));
        assertEquals(View.GONE, newsRow(news, 22).itemView.findViewById(R.id.info_ip_1).getVisibility()); // no types
        assertEquals("资讯第23篇：IP动态速览", text(newsRow(news, 23).itemView, R.id.info_title));
        // all 23 held: the more row hides
        assertEquals(View.GONE, newsRow(news, 24).itemView.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void articleRowOpensArticleWithFormattedBody() throws Exception {
        MainActivity main = start();
        newsRow(main.findViewById(R.id.recycler), 2).itemView.findViewById(R.id.info_click).performClick();
        assertEquals("A002", CDApplication.tempInfo.getAcsId());
        ArticleActivity a = article(shadowOf(main).getNextStartedActivity(), "资讯第2篇：IP动态速览");
        String body = text(a.getWindow().getDecorView(), R.id.info_content);
        assertTrue(body, body.contains("第2篇资讯正文。") && body.contains("更多内容敬请关注。"));
        assertFalse(body, body.contains("<p>"));
    }

    @Test
    public void bannersOpenTheirTargets() throws Exception {
        MainActivity main = start();
        // B2 type 1: web page
        Intent web = tapBanner(main, 1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The URL the web view loaded is read back from its shadow.
        assertEquals(server.baseUrl() + "img/site.png", shadowOf((WebView) w.findViewById(R.id.web)).getLastLoadedUrl());
        // B3 type 2: IP001
        assertEquals(IPActivity.class.getName(), tapBanner(main, 2).getComponent().getClassName());
        assertEquals("IP001", CDApplication.tempIp.getIpId());
        // B4 type 4: article A001
        article(tapBanner(main, 3), "资讯第1篇：IP动态速览");
        // B1 content "cor": the cooperation tab
        assertNull(tapBanner(main, 0));
        waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof CorFragment);
        assertEquals(R.id.navigation_cor, main.getNavigation().getSelectedItemId());
    }

    /**
     * One Info per title, with t passed to the constructor and set as title, to feed the adapter
     * directly.
     */
    private static ArrayList<Info> infos(String... titles) {
        ArrayList<Info> list = new ArrayList<>();
        for (String t : titles) {
            Info i = new Info(t);
            i.setTitle(t);
            list.add(i);
        }
        return list;
    }

    /**
     * Rows are articles plus 2: page 0 with two articles gives 4, page 2 adds one for 5, the same
     * page again adds none, and a new page 0 replaces all, leaving 1 + 2 = 3.
     */
    @Test
    public void firstPageReplacesOtherPagesAppendOnce() {
        InfoAdapter adapter = new InfoAdapter(RuntimeEnvironment.getApplication());
        adapter.addInfoList(infos("a", "b"), 0);
        adapter.addInfoList(infos("c"), 2);
        adapter.addInfoList(infos("c"), 2); // the same page again, its load-more row bound twice
        assertEquals(5, adapter.getItemCount());
        adapter.addInfoList(infos("d"), 0);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void failedRepliesToastAndRepliesWithoutDataLeaveTheListEmpty() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            while (ex.getRequestBody().read() >= 0) {
                // the whole request is read, so its connection can serve the next one
            }
            // The banner list fails with code 7 and no msg, article pages fail with code 3 and a
            // msg, and every other path gets ret 1 with no data.
            byte[] b = (p.endsWith("banner/list") ? "{\"ret\":0,\"code\":7}"
                    : p.endsWith("article/paged") ? "{\"ret\":0,\"code\":3,\"msg\":\"维护中\"}" : "{\"ret\":1}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        canned.start();
        // Set before the activity is built so its first requests reach the canned server.
        System.setProperty("ipcenter.baseUrl", "http://127.0.0.1:" + canned.getAddress().getPort() + "/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // no msg: the parser's fallback text
        waitFor(() -> ShadowToast.showedToast("服务器开了个小差(7)") && ShadowToast.showedToast("维护中(3)"));

        // a reply without data parses to null, which the news tab passes over
        assertNull(new ApiBanner().getParser().parse("{\"ret\":1}"));
        assertNull(new ApiInfoList(0).getParser().parse("{\"ret\":1}"));
        InfoFragment news = (InfoFragment) main.getFragmentManager().findFragmentById(R.id.content);
        // The handlers are called with null directly: the list keeps only its 2 fixed rows and the
        // banner row is hidden.
        news.showBanner(null);
        news.addInfoList(null);
        RecyclerView list = main.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, banners(list).getVisibility());
    }
}
