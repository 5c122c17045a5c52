package com.lorlenia.ipcenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Stores what a login stores, for the user the server seeds. */
    protected void loginAs(String loginId) throws Exception {
        CDSharedPreference p = CDSharedPreference.instance();
        p.setString("loginId", loginId);
        p.setString("mobile", server.user(loginId).getString("mobile"));
        p.setInt("status", server.user(loginId).getInt("status"));
    }
}
