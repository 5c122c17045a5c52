/*
 * Application subclass that stores itself in a static context at startup, runs
 * Util.initParameters, and holds static fields that screens use to hand values to one another,
 * such as the IP, cooperation, info or search key in use. CDSharedPreference reads sContext in its
 * constructor, so CDSharedPreference.instance() must not run before onCreate has set it.
 */
package com.lorlenia.ipcenter;

import android.app.Application;
import android.content.Context;

import com.lorlenia.ipcenter.model.Cooperation;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.IPCor;
import com.lorlenia.ipcenter.model.Info;
import com.lorlenia.ipcenter.model.IpData;
import com.lorlenia.ipcenter.util.Util;
import com.squareup.leakcanary.LeakCanary;

public class CDApplication extends Application {

	public static Context sContext;
	//mine
	public static IPCor tempIpCor;
	public static IP tempIp;
	public static IpData tempIpData;
	public static String tempSearchKey;//历史搜索临时存放
	public static String tempApplyCorTitle;
	public static String tempApplyCorWeChat;
	public static String tempApplyCorContact;//开通合作我的ip回显
	public static boolean mineIpNeedRefresh = false;
	public static boolean mineCorNeedRefresh = false;
	//Home
	public static String tempIpTypeId;
	public static Info tempInfo;
	public static Cooperation tempCooperation;
	//H5
	public static String tempH5Url;
	//Other
	public static String PLATFORM = "2";
	public static boolean DEBUG = true;
	
	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		Util.initParameters(this);

		//LeakCanary
		if (LeakCanary.isInAnalyzerProcess(this)) {
			return;
		}
	}
}
