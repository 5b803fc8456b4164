/*
 * Keeps the app's settings in static fields with built-in defaults, and copies them to and from
 * the "TSetting" table of the settings database. loadSettings overwrites each field with its
 * stored value, passing the field's current value as the fallback argument. saveSettings writes
 * most fields back in one pass, while operDelay, remindSplite and lastLoginTime also have their
 * own single-key save methods. Every database method opens a fresh SettingsDatabase, looks up the
 * table, and closes it in a finally block. Because all callers share the static state, getters
 * return the defaults until loadSettings has run.
 */
package com.df.business.common;

import android.content.Context;

import com.df.business.common.database.SettingsDatabase;
import com.df.business.database.TSettingTable;

/**
 * 应用程序参数类，用来加载、更改、保存存档等
 *
 */
public final class AppConfig {

	/**
	 * Defaults in force until loadSettings replaces them with stored values.
	 */
	private static boolean ttsEnabled = true;
	private static int serverPort = 9123;
	private static String serverIp = "traceshiporders.example";
    private static int voiceType = 7;
    private static String httpAddress = "traceshiporders.example";
    private static int httpPort = 8080;
    private static int splitTime = 30;
    private static int operDelay = 15;
    private static int remindSplite = 15;
    private static long lastLoginTime = 0;
	private static int retryDays = 7;
	
	public static void setTtsEnabled(boolean setting) {
		ttsEnabled = setting;
	}

	public static boolean isTtsEnabled() {
		return ttsEnabled;
	}

	public static void setServerPort(int port) {
		serverPort = port;
	}

	public static int getServerPort() {
		return serverPort;
	}
	
	public static void setServerIp(String ip) {
		serverIp = ip;
	}

	public static String getServerIp() {
		return serverIp;
	}
	
	public static void setVoiceType(int voice){
		voiceType = voice;
	}
	
	public static int getVoiceType(){
		return voiceType;
	}
	
	public static void setHttpAddress(String address){
		httpAddress = address;
	}
	
	public static String getHttpAddress(){
		return httpAddress;
	}
	
	public static void setHttpPort(int port){
		httpPort = port;
	}
	
	public static int getHttpPort(){
		return httpPort;
	}
	
	public static void setSplitTime(int time){
		splitTime = time;
	}
	
	public static int getSplitTime(){
		return splitTime;
	}

	public static int getRetryDays(){
		return retryDays;
	}

    /**
     * 保存设置项到数据库
     *
     * @return true 成功， false 失败
     */
	public static boolean saveSettings(Context context) {
		SettingsDatabase database = new SettingsDatabase();
		try {
			if(!database.open(context)){
				return false;
			}
			// The cast holds because SettingsDatabase.defineTables registers "TSetting" as a
			// TSettingTable.
			TSettingTable settings = (TSettingTable)database.getTable("TSetting");
			settings.putBoolean("Fd_Tts_Oper", ttsEnabled);
			settings.putInt("Fd_Port", serverPort);
			settings.putString("Fd_Ip", serverIp);
			settings.putInt("Fd_Voice", voiceType);
			settings.putString("Fd_Http_Addr", httpAddress);
			settings.putInt("Fd_Http_Port", httpPort);
			// Keys must match loadSettings character for character, including the mixed "Fd_" and
			// "FD_" prefixes, or stored values will not be found again.
			settings.putInt("FD_Time_Splite", splitTime);
            // remindSplite and lastLoginTime are not written here; only saveRemindSplite and
            // saveLastLoginTime persist them.
            settings.putInt("FD_Time_Oper_Delay", operDelay);
		} finally {
			database.close();
		}
		// True only means the database opened, because the results of the put calls are not
		// checked.
		return true;
	}
	
	/**
     * 加载设置项
     * 
     * @return true 成功， false 失败
     */
    public static boolean loadSettings(Context context) {
    	SettingsDatabase database = new SettingsDatabase();
    	try {
    		if(!database.open(context)){
    			return false;
    		}
    		TSettingTable settings = (TSettingTable)database.getTable("TSetting");
    		// Each getter receives the field's current value, so a key absent from the table
    		// leaves the field's prior value as the default argument.
    		ttsEnabled = settings.getBoolean("Fd_Tts_Oper", ttsEnabled);
    		serverIp = settings.getString("Fd_Ip", serverIp);
    		serverPort = settings.getInt("Fd_Port", serverPort);
    		voiceType = settings.getInt("Fd_Voice", voiceType);
    		httpAddress = settings.getString("Fd_Http_Addr", httpAddress);
    		httpPort = settings.getInt("Fd_Http_Port", httpPort);
            splitTime = settings.getInt("FD_Time_Splite", splitTime);
            operDelay = settings.getInt("FD_Time_Oper_Delay", operDelay);
            remindSplite = settings.getInt("FD_RemindSplite", remindSplite);
            // Unlike the keys above, this one is read with no fallback argument.
            lastLoginTime = settings.getLong("LastLoginTime");
    	}finally {
			database.close();
		}
    	return true;
    }

    /**
     * 司机操作时间间隔
     */
    public static int getOperDelay(){
        return operDelay;
    }
    /**
     * 提醒时间
     */
    public static int getRemindSplite(){
        return remindSplite;
    }

    /**
     * 保存司机操作时间间隔
     */
    public static void saveOperDelay(Context context, int time){
        SettingsDatabase database = new SettingsDatabase();
        try {
            if(!database.open(context)){
                return;
            }
            TSettingTable settings = (TSettingTable)database.getTable("TSetting");
            settings.putInt("FD_Time_Oper_Delay", time);
            // The field changes only after the put, so a failed open leaves both the database and
            // memory unchanged.
            operDelay = time;
        }finally {
            database.close();
        }
    }


     /**
     * 保存提醒时间间隔
     */
    public static void saveRemindSplite(Context context, int time){
        SettingsDatabase database = new SettingsDatabase();
        try {
            if(!database.open(context)){
                return;
            }
            TSettingTable settings = (TSettingTable)database.getTable("TSetting");
            settings.putInt("FD_RemindSplite",time);
            remindSplite = time;
        }finally {
            database.close();
        }
    }

    /**
     * 保存上次登陆时间
     */
    public static void saveLastLoginTime(Context context, long time){
        SettingsDatabase database = new SettingsDatabase();
        try {
            // The return value of open is ignored here, and the outer catch swallows any
            // exception, including one from close, so callers never see a failure.
            database.open(context);
            try {
                TSettingTable settings = (TSettingTable) database.getTable("TSetting");
                settings.putLong("LastLoginTime", time);
                // Memory is updated only if putLong did not throw.
                lastLoginTime = time;
            } finally {
                database.close();
            }
        } catch(Exception ex) {}
    }
}
