package com.lorlenia.ipcenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorlenia.ipcenter.view.MainActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Each test gets a fresh stand-in server, and the app is pointed at it through the
 * ipcenter.baseUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        System.setProperty("ipcenter.baseUrl", server.baseUrl());
        CDSharedPreference.instance().init(RuntimeEnvironment.getApplication());
        CDApplication.tempSearchKey = null; // as a new process has it; a search screen left open keeps its key
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the replies land, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in time");
    }

    /** Lays the list out tall enough for every row. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    public static View row(RecyclerView list, int pos) {
        return layOut(list).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Whether a and b, where the window shows them, share a pixel. */
    public static boolean overlap(View a, View b) {
        Rect ra = new Rect(), rb = new Rect();
        return a.getGlobalVisibleRect(ra) && b.getGlobalVisibleRect(rb) && Rect.intersects(ra, rb);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Class name of the activity a started next, or null. */
    public static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    public static void enter(View input) {
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** MainActivity on the hot IP tab. */
    public static MainActivity hotTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getNavigation().setSelectedItemId(R.id.navigation_hot_ip);
        waitFor(() -> main.findViewById(R.id.viewpager) != null);
        return main;
    }

    /** Stores what a login stores, for the user the server seeds. */
    protected void loginAs(String loginId) throws Exception {
        CDSharedPreference p = CDSharedPreference.instance();
        p.setString("loginId", loginId);
        p.setString("mobile", server.user(loginId).getString("mobile"));
        p.setInt("status", server.user(loginId).getInt("status"));
    }
}
