/*
 * Static holders shared across the app: screen metrics, lookup lists of cooperation statuses, IP
 * types and auth types, a default page size of 20, and the service phone and device token strings.
 * Nothing here fills them, so they stay empty, zero or null until other code sets them.
 */
package com.lorlenia.ipcenter;

import com.lorlenia.ipcenter.model.AuthType;
import com.lorlenia.ipcenter.model.CooperationStatus;
import com.lorlenia.ipcenter.model.IpType;

import java.util.ArrayList;

/**
 * 全局数据
 */
public class Global {
	public static int windowsWidth;//屏幕宽度
	public static int windowsHeight;//屏幕高度
	public static float density=0;//系统当前的密度
	public static int statusBarHeight;//系统状态栏高度

	public static ArrayList<CooperationStatus> COO_LIST=new ArrayList<CooperationStatus>();
	public static ArrayList<IpType> IP_TYPE_LIST=new ArrayList<IpType>();
	public static ArrayList<AuthType> AUTH_TYPE_LIST=new ArrayList<AuthType>();

	public static int PER_PAGE_NUM = 20;

	public static String CS_PHONE;
	public static String deviceToken;
}
