/*
 * Drives a certification form: it picks an image with Matisse, uploads it with a fetched token and
 * submits the resulting urls with a real name and code. Each pick follows the path
 * handPicSelected, getToken, Success for the token, then uploadPic, which stores the url in the
 * chosen PicSelect. A personal view uses two slots, picSelect and picSelect2, selected by
 * getIdCardSide; any other view uses only picSelect. submitCertify reads those urls, which are set
 * only when uploads complete. Its Success saves the returned user fields to shared preferences.
 */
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

import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.api.Api7nyToken;
import com.lorlenia.ipcenter.api.ApiSubmitCertify;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.PicUpload;
import com.lorlenia.ipcenter.model.User;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.Util;
import com.lorlenia.ipcenter.view.i.ICertifyView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CertifyPresenter implements OnApiListener {
    /**
     * Passed to forResult and checked in handPicSelected; both must see the same value.
     */
    private static int REQUEST_CODE_CHOOSE = 0;
    private Context context;
    private ICertifyView iCertifyView;
    private UploadManager uploadManager;
    private String dicId;
    private String typeId;
    /**
     * Rebuilt on each submitCertify, so it never carries urls from an earlier submit.
     */
    private ArrayList<String> qualification;
    private PicSelect picSelect;
    private PicSelect picSelect2;
    /**
     * Set by getToken and read by uploadPic; it is null until the first getToken.
     */
    private PicSelect uploadSlot;

    public CertifyPresenter(Context context, ICertifyView iCertifyView) {
        this.context = context;
        this.iCertifyView = iCertifyView;

        uploadManager = CloudDeriveRestClient.uploadManager();
        qualification = new ArrayList<>();
        picSelect = new PicSelect();
        picSelect2 = new PicSelect();
    }

    /**
     * Only the first selected Uri is used. Each pick gets a new UUID file name, so picking again
     * uploads under a new key. For a personal view with getIdCardSide neither 1 nor 2, no slot is
     * filled, but showSelected and getToken still run.
     */
    public void handPicSelected(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE) {
            LogHelper.i(getClass(), "handPicSelected resultCode = " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // maxSelectable(1) allows at most one Uri, and get(0) below assumes the list is
                // not empty.
                List<Uri> mSelected = Matisse.obtainResult(data);
                LogHelper.i(getClass(), "handPicSelected mSelected = " + mSelected);
                // Side 2 of a personal view goes to picSelect2. A non-personal view, or side 1,
                // goes to picSelect; for example, personal with side 1 fills picSelect.
                if (iCertifyView.isPersonal() && iCertifyView.getIdCardSide() != 1) {
                    if (iCertifyView.getIdCardSide() == 2) {
                        picSelect2.uri = mSelected.get(0);
                        picSelect2.filePath = Util.getRealFilePath(context, picSelect2.uri);
                        picSelect2.fileName = Util.generateUUID();
                        LogHelper.i(getClass(), "handPicSelected picSelect2 uri = " + picSelect2.uri);
                    }
                } else {
                    picSelect.uri = mSelected.get(0);
                    picSelect.filePath = Util.getRealFilePath(context, picSelect.uri);
                    picSelect.fileName = Util.generateUUID();
                    LogHelper.i(getClass(), "handPicSelected picSelect uri = " + picSelect.uri);
                }
                iCertifyView.showSelected(picSelect, picSelect2);
                getToken(iCertifyView.isPersonal());
            }
        }
    }

    /**
     * context must be an Activity, because both branches cast it.
     */
    public void selectPic() {
        // Without storage read permission this call only asks for it; the picker opens on a later
        // call once permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {
            try {
                // Limits the pick to one image; any exception from the picker is only printed.
                Matisse.from(((Activity) context))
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
     * The slot is chosen from the view again, not from the person argument. This rule must match
     * the one in handPicSelected. The slot is kept for uploadPic, so switching sides meanwhile
     * does not move the upload.
     */
    public void getToken(boolean person) {
        // Loading is hidden by a successful upload or by Failed. A failed upload calls showFailed
        // instead and leaves it shown.
        iCertifyView.showPicUploading();
        if (iCertifyView.isPersonal() && iCertifyView.getIdCardSide() != 1) {
            uploadSlot = picSelect2;
        } else {
            uploadSlot = picSelect;
        }
        // Sends the slot's fileName, so a pick must have set it first; otherwise null is sent.
        CloudDeriveRestClient.api(new Api7nyToken(uploadSlot.fileName, person), this);
    }

    public void uploadPic(final PicUpload picUpload) {
        // Captured in final locals so the callback writes to this slot even if uploadSlot changes
        // before completion.
        final PicSelect slot = uploadSlot;
        // Example: prefix p and fileName f give key p/f, and domain d then yields the url dp/f.
        final String key = picUpload.getPrefix() + "/" + slot.fileName;

        uploadManager.put(slot.filePath, key, picUpload.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogHelper.i(getClass(), "complete key = " + key);
                        LogHelper.i(getClass(), "complete response = " + response);
                        if (info.isOK()) {
                            // The url goes to the slot whose picture was uploaded. The url is
                            // domain plus key with no separator added.
                            slot.url = picUpload.getDomain() + key;
                            iCertifyView.hidePicUploading();
                        } else {
                            iCertifyView.showFailed();
                        }
                    }
                }, new UploadOptions(null, null, true, null, null));
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * True only after setDicId and setTypeId have both received non-null values; submitCertify
     * does not check this itself.
     */
    public boolean hasAuthType() {
        return dicId != null && typeId != null;
    }

    public void submitCertify() {
        int authType;
        // A personal view maps to authType 1 and any other view to 2, matching the two-slot versus
        // one-slot list below.
        if (iCertifyView.isPersonal()) {
            authType = 1;
        } else {
            authType = 2;
        }
        qualification.clear();
        // A slot whose upload never completed adds a null url. A personal view gives [picSelect
        // url, picSelect2 url]; any other view gives a single entry.
        qualification.add(picSelect.url);
        if (iCertifyView.isPersonal()) {
            qualification.add(picSelect2.url);
        }
        iCertifyView.showPicUploading();
        CloudDeriveRestClient.api(new ApiSubmitCertify(authType, dicId, typeId, iCertifyView.getRealName(), iCertifyView.getRealCode(), qualification), this);
    }

    @Override
    public void Success(String api, Object ret) {
        // A token response starts the upload at once with the returned token, prefix and domain.
        if (api.equals("common/v1/uptoken")) {
            PicUpload picUpload = (PicUpload) ret;
            uploadPic(picUpload);
        } else if (api.equals("v2/auth/init")) {
            // A certification response saves realName, realCode and certifyStatus, then hides
            // loading and reports success.
            User user = (User) ret;
            CDSharedPreference.instance().setString(CDSharedPreference.REALNAME, user.getRealName());
            CDSharedPreference.instance().setString(CDSharedPreference.REALCODE, user.getRealCode());
            CDSharedPreference.instance().setInt(CDSharedPreference.STATUS, user.getCertifyStatus());
            iCertifyView.hidePicUploading();
            iCertifyView.submitSuccess();
        }
    }

    @Override
    public void Failed(String api, int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.show(context, errorMsg + "(" + errorCode + ")");
        }
        // Hides loading after any failed request, whether token or submit, even when no message is
        // shown.
        iCertifyView.hidePicUploading();
    }

    /**
     * One image slot: uri from the picker, filePath and fileName for the upload, and url, which is
     * set after a successful upload and read by submitCertify.
     */
    public class PicSelect {
        public Uri uri;
        public String url;
        public String fileName;
        public String filePath;
    }
}
