/*
 * Lazily created singleton around one private SharedPreferences file, with typed getters and
 * setters, a divider-joined list encoding, and the user-info keys that logout clears. The
 * constructor reads CDApplication.sContext, so instance() must be called only after the
 * application's onCreate has run; init can rebind the file through another context. Every write
 * goes through apply, so it is queued asynchronously rather than committed before the setter
 * returns.
 */
package com.lorlenia.ipcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 配置相关的保存,分为2类，一类是非业务相关的，一类是业务相关的
 */
public class CDSharedPreference {

	/**
	 * Private so instances come only from instance(); it throws NullPointerException if sContext
	 * is still null.
	 */
	private CDSharedPreference(){
		mAppPreference = CDApplication.sContext.getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	public final String APP_PREFERENCE_NAME = "app_preference";
	
	
	/**
	 * volatile so the double-checked locking in instance() publishes a fully constructed object to
	 * other threads.
	 */
	private static volatile CDSharedPreference sPreference;
	private SharedPreferences mAppPreference;
	
	public void init(Context context){
		mAppPreference = context.getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	public static CDSharedPreference instance(){
		// The second null check inside the lock stops two threads that both saw null from each
		// creating an instance.
		if(sPreference==null){
			synchronized (CDSharedPreference.class) {
				if(sPreference==null){
					sPreference = new CDSharedPreference();
				}
			}
		}
		return sPreference;
	}
	
	
	/*****************基础功能*********************/
	public String getString(String key){
		// Absent keys give defaults: null for strings, 0 for int and long, false for boolean.
		return mAppPreference.getString(key, null);
	}
	public void setString(String key,String value){
		mAppPreference.edit().putString(key, value).apply();
	}
	public int getInt(String key){
		return mAppPreference.getInt(key, 0);
	}
	public void setInt(String key,int value ){
		mAppPreference.edit().putInt(key, value).apply();
	}
	public long getLong(String key){
		return mAppPreference.getLong(key, 0);
	}
	public void setLong(String key,long value){
		mAppPreference.edit().putLong(key, value).apply();
	}
	public boolean getBoolean(String key){
		return mAppPreference.getBoolean(key, false);
	}
	public void setBoolean(String key,boolean value){
		mAppPreference.edit().putBoolean(key, value).apply();
	}
	
	 /**
	  * List items must not contain this divider, or getList returns them split into extra items.
	  */
	 private static final String STR_DIVIDER = "^#";

	/**
	 * 保存List
	 */
	public  void setList(String key,List<String> strList){
		// A null list leaves the stored value unchanged, while an empty list stores an empty
		// string, which getList reports as null; for example, [a, b] is stored as a^#b.
		if(strList!=null){
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<strList.size();i++){
				sb.append(strList.get(i));
				if(i!=strList.size()-1){
						sb.append(STR_DIVIDER);
				}
			}
			mAppPreference.edit().putString(key, sb.toString()).apply();
		}
	}
	
	/**
	 * 获取List
	 */
	public  List<String> getList(String key){
		// Returns null rather than an empty list when the key is missing or empty, and the list
		// from Arrays.asList is fixed-size.
		String ret = mAppPreference.getString(key, "");
        List<String> result = null;
        // split drops trailing empty strings, so a stored list [a, ""] (saved as a^#) comes back
        // as [a].
        if(!TextUtils.isEmpty(ret)){
            // the divider contains regex metacharacters, so split on it literally
            result = Arrays.asList(ret.split(Pattern.quote(STR_DIVIDER)));
        }
        return result;
	}


	/**
	 * Writing a null string removes that key, so getString returns null afterwards; the ints are
	 * reset to 0, and LAST_MOBILE is kept.
	 */
	public void logout(){
		setString(CDSharedPreference.LOGIN_ID, null);
		setString(CDSharedPreference.MOBILE, null);
		setInt(CDSharedPreference.AUTHTYPE,0);
		setString(CDSharedPreference.REALNAME, null);
		setString(CDSharedPreference.TYPENAME, null);
		setString(CDSharedPreference.REALCODE, null);
		setInt(CDSharedPreference.STATUS,0);
	}

	//用户信息存储
	public static final String LOGIN_ID = "loginId";
	public static final String MOBILE = "mobile";
	public static final String AUTHTYPE = "authType";
	public static final String REALNAME = "realName";
	public static final String TYPENAME = "typeName";
	public static final String REALCODE = "realCode";
	public static final String STATUS = "status";
	public static final String LAST_MOBILE = "last_mobile";
}
