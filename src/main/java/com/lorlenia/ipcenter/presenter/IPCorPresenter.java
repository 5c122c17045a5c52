package com.lorlenia.ipcenter.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.Api7nyToken;
import com.lorlenia.ipcenter.api.ApiCorDetail;
import com.lorlenia.ipcenter.api.ApiCorIpReplace;
import com.lorlenia.ipcenter.api.ApiSubmitCopyright;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.IPCor;
import com.lorlenia.ipcenter.model.PicUpload;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.Util;
import com.lorlenia.ipcenter.view.i.IIPCorView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.util.ArrayList;

import org.json.JSONObject;

public class IPCorPresenter implements OnApiListener {
    private Context context;
    private IIPCorView iipCorView;
    private UploadManager uploadManager;
    /**
     * Sent with every request made here and fixed for the presenter's lifetime.
     */
    private String workId;
    private PicSelect picSelect;
    private ArrayList<String> qualification;
    /**
     * Status of the last loaded work, updated only when the detail request succeeds; it is 0 until
     * then.
     */
    private int status;
    /**
     * Passed to the picker in selectPic and checked in handPicSelected, so both places must see
     * the same value.
     */
    private static int REQUEST_CODE_CHOOSE = 0;

    public IPCorPresenter(Context context, IIPCorView iipCorView, String workId){
        this.context = context;
        this.iipCorView = iipCorView;
        this.workId = workId;
        uploadManager = CloudDeriveRestClient.uploadManager();
        qualification = new ArrayList<>();
        picSelect = new PicSelect();
    }

    public void getIpCor(){
        CloudDeriveRestClient.api(new ApiCorDetail(workId), this);
    }

    public void replaceIp(String newIpId){
        CloudDeriveRestClient.api(new ApiCorIpReplace(workId, newIpId), this);
    }

    public void getToken(){
        iipCorView.showPicUploading();
        CloudDeriveRestClient.api(new Api7nyToken(picSelect.fileName, false), this);
    }

    /**
     * Ignores results of other requests and cancelled picks. Only the first returned Uri is used,
     * since the picker allows one image. A fresh UUID becomes the stored name, so two uploads of
     * the same file get different keys.
     */
    public void handPicSelected(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            picSelect.uri = Matisse.obtainResult(data).get(0);
            picSelect.filePath = Util.getRealFilePath(context, picSelect.uri);
            picSelect.fileName = Util.generateUUID();
            getToken();
        }
    }

    public void uploadPic(final PicUpload picUpload){
        String fileName = picSelect.fileName;
        String filePath = picSelect.filePath;

        // The storage key joins prefix and UUID name with a slash, e.g. prefix "cor" and name
        // "a1b2" give "cor/a1b2".
        String key = picUpload.getPrefix() + "/" + fileName;
        uploadManager.put(filePath, key, picUpload.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        LogHelper.i(getClass(), "complete key = " + key);
                        LogHelper.i(getClass(), "complete response = " + res);

                        if (info.isOK()) {
                            // The address is the domain followed directly by the key, with no
                            // separator added between them.
                            picSelect.url = picUpload.getDomain() + key;
                            submitCopyright();
                        }else {
                            iipCorView.hidePicUploading();
                            ToastHelper.show(context, "图片上传失败，请检查网络");
                        }
                    }
                }, new UploadOptions(null, null, true, null, null));
    }

    public void submitCopyright(){
        // Cleared first so the request carries only the newest image address, not addresses from
        // earlier uploads.
        qualification.clear();
        qualification.add(picSelect.url);
        CloudDeriveRestClient.api(new ApiSubmitCopyright(workId, qualification), this);
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("v1/ipwork/" + workId)){
            IPCor ipCor = (IPCor) data;
            status = ipCor.getStatus();
            iipCorView.showStatusView(ipCor);
            iipCorView.hideLoading();

        }else if (keyUrl.equals("common/v1/uptoken")){
            PicUpload picUpload = (PicUpload) data;
            uploadPic(picUpload);

        }else if (keyUrl.equals("v1/ipwork/copyright/add")){
            // Reloads the details so the view shows the state after the proof was added.
            getIpCor();
            iipCorView.hidePicUploading();

        }else if (keyUrl.equals("v1/ipwork/replace")){
            //如果成功则执行这个接口，失败不执行
            iipCorView.refreshApi();

        }
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void Failed(String keyUrl, int code, String message) {
        // Every failed request shows a toast, whatever its keyUrl. A null or empty message
        // shows nothing. A failed token or copyright request also ends the upload getToken began.
        if (!TextUtils.isEmpty(message)){
            ToastHelper.show(context, message+"("+code+")");
        }
        if (keyUrl.equals("common/v1/uptoken") || keyUrl.equals("v1/ipwork/copyright/add")){
            iipCorView.hidePicUploading();
        }
    }

    public void selectPic(){
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Without the storage permission the picker is not opened in this call, and the user
            // has to select again once access is granted. The context must be an Activity here and
            // below.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }else {
        try {
            // Picks exactly one image, shown with Picasso. The result comes back through the
            // Activity to handPicSelected with REQUEST_CODE_CHOOSE.
            Matisse.from((Activity) context)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new PicassoEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    /**
     * State of the current upload: uri, filePath and fileName are set when an image is picked, and
     * url once the upload succeeds.
     */
    public class PicSelect{
        public Uri uri;
        public String filePath;
        public String fileName;
        public String url;
    }
}
