/*
 * Takes user U002 from the settings screen into CertifyActivity, fills the personal or
 * organisation form, picks pictures through CorTest.pick and submits, then checks the user record
 * the server stored. open() is the shared starting point for both tests. The settings controller
 * it keeps in set lets the first test return to that screen afterwards.
 */
package com.lorlenia.ipcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorlenia.ipcenter.view.CertifyActivity;
import com.lorlenia.ipcenter.view.SetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Certification from the settings screen; NATIVE graphics so the picked pictures decode. */
public class CertifyTest extends AppTest {

    private ActivityController<SetActivity> set;

    /** U002's certification form, opened from the settings screen; it starts on the personal form. */
    private CertifyActivity open() throws Exception {
        loginAs("U002");
        CorTest.loadGlobal();
        set = Robolectric.buildActivity(SetActivity.class).create();
        // Clicked after create() alone, before start and resume have loaded the user; the
        // assertion checks that this click starts nothing.
        set.get().findViewById(R.id.set_certify_click).performClick(); // before the user has loaded: ignored
        assertNull(next(set.get()));
        set.start().resume().visible();
        waitFor(() -> text(set.get(), R.id.set_certify_status).equals("未认证"));
        set.get().findViewById(R.id.set_certify_click).performClick();
        // Robolectric only records the started intent, so CertifyActivity is built from that
        // intent by hand.
        CertifyActivity a = Robolectric.buildActivity(CertifyActivity.class,
                shadowOf(set.get()).getNextStartedActivity()).setup().get();
        Spinner son = a.findViewById(R.id.add_ip_type_s);
        // Waits until the personal form shows and the child type spinner holds two entries, so
        // that setSelection(1) has an item to pick.
        waitFor(() -> a.findViewById(R.id.personal_view).getVisibility() == View.VISIBLE && son.getCount() == 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return a;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certifyFromSettings() throws Exception {
        CertifyActivity a = open();
        Spinner son = a.findViewById(R.id.add_ip_type_s);
        son.setSelection(1);
        ((EditText) a.findViewById(R.id.cer_personal_name)).setText("王五");
        ((EditText) a.findViewById(R.id.cer_personal_code)).setText("110101199202020000");
        byte[][] pics = new byte[2][];
        int[] buttons = {R.id.cer_personal_pic_submit1, R.id.cer_personal_pic_submit2};
        // Each pass clicks one ID card button, answers a picker and waits for the upload dialog to
        // close. On the first pass the second button is also clicked while the first upload's
        // dialog is still showing. Each call to pick consumes the oldest picker not yet answered.
        for (int i = 0; i < 2; i++) {
            a.findViewById(buttons[i]).performClick();
            pics[i] = CorTest.pick(a);
            if (i == 0) {
                a.findViewById(buttons[1]).performClick(); // the other side, chosen while this one uploads
            }
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        a.findViewById(R.id.top_bar_text_right).performClick();
        waitFor(a::isFinishing);
        assertEquals("认证信息提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.user("U002"), info = user.getJSONObject("authInfo");
        assertEquals(2, user.getInt("status"));
        assertEquals("王五 110101199202020000 个人 作家", info.getString("realName") + " " + info.getString("realCode")
                + " " + info.getString("dicName") + " " + info.getString("typeName"));
        for (int i = 0; i < 2; i++) {
            // Each stored qualification URL must lead back to the exact bytes picked for it, in
            // the order the buttons were used.
            assertArrayEquals(pics[i], CorTest.uploaded(server, info.getJSONArray("qualification").getJSONObject(i).getString("url")));
        }
        // Pausing and resuming the settings screen kept from open() must refresh its certify
        // status, as checked next.
        set.pause().resume();
        waitFor(() -> text(set.get(), R.id.set_certify_status).equals("审核中"));
    }

    /** The organisation form sends its own child type, and its picture does not stand in for the ID card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void organisationPictureCountsForItsFormAlone() throws Exception {
        CertifyActivity a = open();
        Spinner father = a.findViewById(R.id.add_ip_type_f);
        father.setSelection(1);
        waitFor(() -> a.findViewById(R.id.organization_view).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.cer_organization_name)).setText("星河影业");
        a.findViewById(R.id.cer_organization_pic_submit).performClick();
        byte[] pic = CorTest.pick(a);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Back on the personal form with a name and code but no ID card pictures, submitting is
        // refused with a toast, so the organisation picture picked above does not count here.
        father.setSelection(0);
        waitFor(() -> a.findViewById(R.id.personal_view).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.cer_personal_name)).setText("王五");
        ((EditText) a.findViewById(R.id.cer_personal_code)).setText("110101199202020000");
        a.findViewById(R.id.top_bar_text_right).performClick();
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());

        // Switching back to the organisation form, the picture picked earlier is still held and
        // the submit goes through.
        father.setSelection(1);
        waitFor(() -> a.findViewById(R.id.organization_view).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.top_bar_text_right).performClick();
        waitFor(a::isFinishing);
        JSONObject info = server.user("U002").getJSONObject("authInfo");
        assertEquals("星河影业 企业机构 影视公司", info.getString("realName") + " " + info.getString("dicName") + " " + info.getString("typeName"));
        assertArrayEquals(pic, CorTest.uploaded(server, info.getJSONArray("qualification").getJSONObject(0).getString("url")));
    }
}
