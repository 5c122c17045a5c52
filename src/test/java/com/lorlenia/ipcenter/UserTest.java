/*
 * Drives the login and settings screens under Robolectric against the `server` object inherited
 * from AppTest, then checks toasts, whether screens finish, the server's user records and what
 * CDSharedPreference holds. `requestCode` and `submit` are the shared path: a code must be
 * requested before it can be submitted, and `requestCode` reads back the exact code the server
 * issued. The network work is asynchronous, so each check after a click polls with `waitFor`
 * instead of asserting at once. The preference store and the server are shared state, and the
 * tests judge the app's login state by those alone.
 */
package com.lorlenia.ipcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.ipcenter.view.LoginActivity;
import com.lorlenia.ipcenter.view.ResetBindActivity;
import com.lorlenia.ipcenter.view.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SMS login, and the settings screen: number, certification, change of number, logout. */
public class UserTest extends AppTest {

    /**
     * Reads the store the app writes to, so a test sees what login, number change or logout left
     * behind; after logout the tests expect these keys to read back as null.
     */
    private static String pref(String key) {
        return CDSharedPreference.instance().getString(key);
    }

    /** Types the number, asks for the code and returns it as the server sent it. */
    private String requestCode(Activity a, String mobile) throws Exception {
        ((EditText) a.findViewById(R.id.mobile)).setText(mobile);
        a.findViewById(R.id.get_code).performClick();
        // Only once the button has gone disabled is the code read, so `lastCode` is asked after
        // the server has handled the request.
        waitFor(() -> !a.findViewById(R.id.get_code).isEnabled()); // the countdown runs
        return server.lastCode(mobile);
    }

    private void submit(Activity a, String code) {
        ((EditText) a.findViewById(R.id.code)).setText(code);
        a.findViewById(R.id.login).performClick();
    }

    @Test
    public void smsLogin() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String mobile = "13700000000"; // a new number: the server makes a user without authInfo
        String code = requestCode(a, mobile);
        // Changes only the sixth character so the code is surely wrong: "482915" becomes "482910"
        // and "123450" becomes "123451". It assumes a code of at least six characters, otherwise
        // `substring` throws.
        String wrong = code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
        submit(a, wrong);
        // The server's rejection must neither store a login id nor close the screen.
        waitFor(() -> "验证码错误(1001)".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(pref("loginId"));
        assertFalse(a.isFinishing());

        submit(a, code);
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertEquals(server.userByMobile(mobile).getString("loginId"), pref("loginId"));
        assertEquals(mobile, pref("mobile"));
        // Status 1 is what the tests take as logged in; the settings test expects 0 after logout.
        assertEquals(1, CDSharedPreference.instance().getInt("status"));
    }

    /** An empty number or code is refused on the screen: the field shakes and nothing is sent. */
    @Test
    public void loginRefusesEmptyFields() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = a.findViewById(R.id.mobile), code = a.findViewById(R.id.code);
        // With the number field still empty, the click must be refused with a toast and a shake
        // animation.
        a.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNotNull(mobile.getAnimation());
        code.setText("123456");
        // The number is still empty, so this login click must also be refused; the checks at the
        // end prove nothing was sent.
        a.findViewById(R.id.login).performClick();

        // A valid number is filled in so that the next click reaches the empty-code check instead
        // of stopping at the number.
        requestCode(a, "13800000000");
        code.setText("");
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNotNull(code.getAnimation());
        // login() would have stored last_mobile; a sent empty number would have got the server's own msg
        assertNull(pref("last_mobile"));
        assertFalse(ShadowToast.showedToast("请输入手机号(400)"));
    }

    @Test
    public void settings() throws Exception {
        // The test expects user U001 on the server to have mobile 13800000000, certified status
        // and the real name checked below.
        loginAs("U001");
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
        TextView phone = set.get().findViewById(R.id.set_phone);
        // The number is loaded asynchronously, hence the wait rather than a direct assert.
        waitFor(() -> "13800000000".equals(phone.getText().toString()));
        assertEquals("已认证", ((TextView) set.get().findViewById(R.id.set_certify_status)).getText().toString());
        assertEquals("张三", pref("realName"));

        set.get().findViewById(R.id.set_change_phone).performClick();
        // The intent the settings screen started is reused, so ResetBindActivity gets the same
        // extras it would get in the app.
        ResetBindActivity reset = Robolectric.buildActivity(ResetBindActivity.class,
                shadowOf(set.get()).getNextStartedActivity()).setup().get();
        String mobile = "13700000001";
        submit(reset, requestCode(reset, mobile));
        waitFor(() -> "更换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.isFinishing());
        assertEquals(mobile, server.user("U001").getString("mobile"));
        assertEquals(mobile, pref("mobile"));
        // Pausing and resuming makes the settings screen show the number again; the test expects
        // it to refresh there.
        set.pause().resume();
        waitFor(() -> mobile.equals(phone.getText().toString()));

        // Logout asks for confirmation first; only the positive button of the latest dialog
        // completes it.
        set.get().findViewById(R.id.set_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes only after logout is done, and only then are the cleared preferences
        // checked.
        waitFor(() -> set.get().isFinishing());
        assertNull(pref("loginId"));
        assertNull(pref("mobile"));
        assertEquals(0, CDSharedPreference.instance().getInt("status"));
    }
}
