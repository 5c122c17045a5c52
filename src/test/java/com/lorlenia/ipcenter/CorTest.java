package com.lorlenia.ipcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.ipcenter.api.ApiCorDetail;
import com.lorlenia.ipcenter.api.ApiGlobal;
import com.lorlenia.ipcenter.api.IpCorListParser;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.model.CorList;
import com.lorlenia.ipcenter.model.IPCor;
import com.lorlenia.ipcenter.view.AddIpActivity;
import com.lorlenia.ipcenter.view.ApplyCor2Activity;
import com.lorlenia.ipcenter.view.ApplyCorActivity;
import com.lorlenia.ipcenter.view.CertifyActivity;
import com.lorlenia.ipcenter.view.CorFragment;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.IPCorActivity;
import com.lorlenia.ipcenter.view.MainActivity;
import com.lorlenia.ipcenter.view.NeedViewActivity;
import com.lorlenia.ipcenter.view.SearchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** Cooperation templates and orders and the rules they rest on. */
public class CorTest extends AppTest {

    @Test
    public void applyForCooperation() throws Exception {
        // With U002 logged in, the cooperation button answers with a dialog asking for identity
        // certification, and its positive button leads to CertifyActivity.
        loginAs("U002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = corList(main);
        assertEquals("影视改编", text(row(list, 0), R.id.cor_title));
        assertEquals("品牌授权", text(row(list, 1), R.id.cor_title));
        row(list, 0).findViewById(R.id.cor_click).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).endsWith("您需要先提交身份认证"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work left from the button click before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CertifyActivity.class.getName(), next(main));

        // Only the stored login changes and the screen is not rebuilt, so the same row's click
        // must read the new login and now open ApplyCorActivity.
        loginAs("U001");
        row(list, 0).findViewById(R.id.cor_click).performClick();
        ApplyCorActivity apply = Robolectric.buildActivity(ApplyCorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.apply_cor_title)).setText("小说改编");
        ((EditText) apply.findViewById(R.id.apply_cor_ip_lxr)).setText("赵六");
        ((EditText) apply.findViewById(R.id.apply_cor_ip_wechat)).setText("zl66");
        apply.findViewById(R.id.top_bar_text_right).performClick();
        ApplyCor2Activity form = Robolectric.buildActivity(ApplyCor2Activity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        RecyclerView questions = form.findViewById(R.id.recycler);
        ((ViewGroup) row(questions, 0).findViewById(R.id.id_flow_layout)).getChildAt(1).performClick();
        ViewGroup platforms = row(questions, 1).findViewById(R.id.id_flow_layout);
        platforms.getChildAt(0).performClick();
        platforms.getChildAt(2).performClick();
        ((EditText) row(questions, 2).findViewById(R.id.input)).setText("200万");
        form.findViewById(R.id.top_bar_text_right).performClick();
        waitFor(form::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> works = server.works("U001");
        // The new work comes first in the list the server returns, at index 0, ahead of the two
        // already there.
        assertEquals(3, works.size());
        JSONObject w = works.get(0);
        assertEquals("小说改编 赵六 zl66", w.getString("title") + " " + w.getString("contacts") + " " + w.getString("wechat"));
        String[] answers = {"联合开发", "院线,电视台", "200万"};
        for (int i = 0; i < 3; i++) {
            assertEquals(answers[i], w.getJSONArray("questions").getJSONObject(i).getString("answer"));
        }
    }

    @Test
    public void orderDetailCallAndCopyright() throws Exception {
        loginAs("U001");
        loadGlobal();
        // openOrder sets only a work id; the page loads the rest from the server, and the status
        // text tells when that has happened.
        IPCorActivity a = openOrder("W001");
        waitFor(() -> text(a, R.id.ipc_cor_detail_status).equals("合作已建立"));
        assertEquals("合作需求：寻找电影改编合作", text(a, R.id.ipc_cor_detail_title));
        assertEquals("合作关系已建立", text(a, R.id.ip_cor_status_tip_t1));
        assertEquals("星河远征", text(a, R.id.ip_name));
        RecyclerView events = a.findViewById(R.id.recycler);
        assertEquals("合作建立", text(row(events, 1), R.id.dynamic_title));

        a.findViewById(R.id.ipc_cor_detail).performClick();
        NeedViewActivity needs = Robolectric.buildActivity(NeedViewActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        View need = row(needs.findViewById(R.id.recycler), 0);
        assertEquals("1、合作形式", text(need, R.id.need_view_q));
        // On the needs screen several answers are joined with "、", while the parsers keep them as
        // a list.
        assertEquals("授权改编、联合开发", text(need, R.id.need_view_a));

        a.findViewById(R.id.call_service).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The call button opens the dialer with ACTION_DIAL and a tel: URI rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.ip_cor_upload_copyright).performClick();
        byte[] proof = pick(a);
        // After the pick the upload runs, and a third event row appears once the server has
        // recorded the proof.
        waitFor(() -> events.getAdapter().getItemCount() == 3);
        assertEquals("提交版权证明", text(row(events, 2), R.id.dynamic_title));
        assertArrayEquals(proof, uploaded(server, server.work("W001").getJSONArray("copyrights").getString(0)));
    }

    @Test
    public void orderLinksApprovedIp() throws Exception {
        loginAs("U001");
        IPCorActivity a = openOrder("W002");
        // W002 failed its audit and has no linked IP yet, so the IP entry button stays hidden.
        waitFor(() -> text(a, R.id.ipc_cor_detail_status).equals("审核失败：信息不全"));
        assertEquals(View.GONE, a.findViewById(R.id.ip_cor_click).getVisibility());
        a.findViewById(R.id.ip_cor_add_ip).performClick();
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        // The order page asks the search screen for a result under request code 108, and that
        // result is handed back below through receiveResult.
        assertEquals(108, add.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, add.intent).setup().get();
        RecyclerView results = search.findViewById(R.id.recycler);
        // Row 0 of the results list holds the search input; entering the key triggers the search.
        EditText key = row(results, 0).findViewById(R.id.input);
        key.setText("之");
        enter(key);
        waitFor(() -> results.getAdapter().getItemCount() == 4);
        assertEquals("未来之城", text(row(results, 2), R.id.ip_name));
        // An IP still in audit or rejected gives a toast and leaves search open; the approved IP
        // in row 1 closes it with a result.
        row(results, 2).findViewById(R.id.ip_click).performClick();
        assertEquals("该IP正在审核中或未通过审核", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        row(results, 1).findViewById(R.id.ip_click).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities, so the search result is delivered
        // to the order page by hand.
        shadowOf(a).receiveResult(add.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(() -> a.findViewById(R.id.ip_cor_click).getVisibility() == View.VISIBLE);
        assertEquals("山海之门", text(a, R.id.ip_name));
        // The link is saved on the server too: the work now points at IP003.
        assertEquals("IP003", server.work("W002").getString("ipId"));
    }

    @Test
    public void addIpNeedsIpTypes() throws Exception {
        loginAs("U002");
        // Clearing IP_TYPE_LIST first lets the wait below show that the hot tab filled it.
        Global.IP_TYPE_LIST.clear();
        MainActivity main = hotTab();
        waitFor(() -> !Global.IP_TYPE_LIST.isEmpty());
        View add = main.getFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.top_bar_right);
        add.performClick();
        assertEquals(AddIpActivity.class.getName(), next(main));
        // Once the list is cleared again, the add button refuses with a toast and starts nothing.
        Global.IP_TYPE_LIST.clear();
        add.performClick();
        assertEquals("无法获取到IP类型信息，请重启APP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Recreated after the process was killed, the screens that read a static field find it empty and close. */
    @Test
    public void screensWithoutTheirOrderOrIpClose() {
        // tempIpCor is cleared before the two order screens and tempIp before IPActivity, matching
        // the static field each screen reads.
        CDApplication.tempIpCor = null;
        assertTrue(Robolectric.buildActivity(NeedViewActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(IPCorActivity.class).setup().get().isFinishing());
        CDApplication.tempIp = null;
        assertTrue(Robolectric.buildActivity(IPActivity.class).setup().get().isFinishing());
    }

    /** Both order parsers: causes from auditRecord objects, comma-split answers, an empty IP when none is linked. */
    @Test
    public void orderParsers() {
        String a = "{\"workId\":\"W9\",\"status\":1,\"statusDesc\":\"审核中\",\"questions\":[{\"queId\":\"Q2\","
                + "\"qtype\":{\"value\":2,\"desc\":\"多选\"},\"question\":\"期望平台\",\"answer\":\"院线,网络\"}],\"ipInfo\":"
                + "{\"ipId\":\"IP9\",\"status\":2,\"auditRecord\":{\"causation\":\"重名\"},\"indexInfo\":{\"current\":1.5,\"previous\":1}}}";
        // Order b has no ipInfo, so both parsers must still give it an IP object, whose status is
        // 0.
        String b = "{\"workId\":\"W8\",\"status\":2,\"statusDesc\":\"审核失败\",\"auditRecord\":{\"causation\":\"信息不全\"}}";
        List<IPCor> page = ((CorList) new IpCorListParser().parse("{\"ret\":1,\"data\":{\"index\":0,\"total\":2,\"size\":2,"
                + "\"items\":[" + a + "," + b + "]}}")).getIpCorList();
        IPCor[] details = {(IPCor) new ApiCorDetail("W9").getParser().parse("{\"ret\":1,\"data\":" + a + "}"),
                (IPCor) new ApiCorDetail("W8").getParser().parse("{\"ret\":1,\"data\":" + b + "}")};
        // The same checks run over the list parser's two items and the detail parser's two
        // results, so both must read the JSON alike.
        for (IPCor[] pair : new IPCor[][]{{page.get(0), page.get(1)}, details}) {
            assertEquals("重名", pair[0].getIp().getCausation());
            // indexInfo.current of 1.5 must reach the IP's current value unchanged.
            assertEquals(1.5, pair[0].getIp().getCurrent(), 0);
            assertEquals(Arrays.asList("院线", "网络"), pair[0].getQuestions().get(0).getAnswer());
            assertEquals("信息不全", pair[1].getCausation());
            assertEquals(0, pair[1].getIp().getStatus());
        }
    }

    /** Fills Global (types, csPhone) the way MainActivity's global request does. */
    static void loadGlobal() throws Exception {
        // Resetting CS_PHONE to null lets the wait below tell when the reply has been applied.
        Global.CS_PHONE = null;
        Global.AUTH_TYPE_LIST.clear();
        CloudDeriveRestClient.api(new ApiGlobal(), null);
        waitFor(() -> Global.CS_PHONE != null);
    }

    private static IPCorActivity openOrder(String workId) {
        // A fresh IPCor carrying only the work id, which the order page reads from tempIpCor when
        // created.
        CDApplication.tempIpCor = new IPCor();
        CDApplication.tempIpCor.setWorkId(workId);
        return Robolectric.buildActivity(IPCorActivity.class).setup().get();
    }

    private static RecyclerView corList(MainActivity main) throws Exception {
        main.getNavigation().setSelectedItemId(R.id.navigation_cor);
        // The tab switch swaps the fragment in R.id.content; the list only exists once CorFragment
        // is there, and holds rows only after both templates load.
        waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof CorFragment);
        RecyclerView list = main.getFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    /** Answers the picture picker the activity opened (request 0) with a gallery picture of a small PNG file; returns its bytes. */
    static byte[] pick(Activity activity) throws Exception {
        // Consumes the next recorded start-for-result, so successive calls answer pickers in the
        // order they were opened.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " 0",
                picker.intent.getAction() + " " + picker.intent.getData() + " " + picker.requestCode);
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        Files.copy(StubServer.class.getResourceAsStream("placeholder.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A random UUID appended after the PNG content makes every picked file's bytes distinct,
        // so each upload can be matched to its own pick.
        Files.write(file.toPath(), UUID.randomUUID().toString().getBytes("UTF-8"), StandardOpenOption.APPEND);
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The file's index in files becomes its id in the content URI built below.
        Gallery.files.add(file);
        // Registers Gallery under MediaStore.AUTHORITY, so the app's query and file open on the
        // picked URI reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.files.size() - 1);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return bytes;
    }

    /** The device's MediaStore as the app reads it: a picture's file path in its _data column, and its bytes. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and only ever appended to, so ids handed out by pick stay valid for the rest of
         * the run.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // The URI's numeric id is the index into files; an id past the end throws
            // IndexOutOfBoundsException.
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri)).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always opened read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The stored upload behind a URL the server handed out (its domain + key). */
    static byte[] uploaded(StubServer server, String url) {
        // The key is what follows baseUrl plus "files/": a URL of baseUrl + "files/abc" gives
        // "abc". Any other prefix of the same length would be cut off without a check.
        return server.file(url.substring((server.baseUrl() + "files/").length()));
    }

}
