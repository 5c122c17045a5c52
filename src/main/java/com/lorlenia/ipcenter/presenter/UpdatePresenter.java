/*
 * Asks the server for the current app version and lets the view offer an update when that version
 * is above 7; downLoadApk opens a given download address through an intent.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.ApiUpdate;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.Update;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.i.IUpdateView;

public class UpdatePresenter implements OnApiListener {
    private Context context;
    private IUpdateView iUpdateView;

    public UpdatePresenter(Context context, IUpdateView iUpdateView){
        this.context = context;
        this.iUpdateView = iUpdateView;
    }

    public void checkVersion(){
        CloudDeriveRestClient.api(new ApiUpdate(), this);
    }

    public void downLoadApk(String httpUrl){
        // A null or empty address does nothing; otherwise an ACTION_VIEW intent hands the address
        // to whichever app handles it.
        if (!TextUtils.isEmpty(httpUrl)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(httpUrl));
            context.startActivity(intent);
        }
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("common/v1/version")){
            Update update = (Update) data;
            // A null reply is ignored without any message.
            if (update!=null){
                LogHelper.i(getClass(),
                        "showUpdate ver="+update.getVersion()+" name="+update.getVersionName());
                // Only versions above 7 show the update, e.g. 8 shows it while 7 or lower do not.
                if (update.getVersion() > 7){
                    iUpdateView.showUpdate(update);
                }
            }
        }
    }

    @Override
    public void Failed(String keyUrl, int code, String message) {
        if (!TextUtils.isEmpty(message)){
            ToastHelper.show(context, message+"("+code+")");
        }
    }
}
