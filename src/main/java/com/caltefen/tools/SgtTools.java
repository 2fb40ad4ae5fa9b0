/*
 * A lazily created singleton keeps the Context given to init and wraps device services: clipboard
 * text, battery percentage, process memory, ringer mode, music and call volume, restart, device ID
 * and manifest meta-data. The clipboard manager, battery filter and audio manager are fetched once
 * and cached in fields. init must run first: the clipboard, battery, memory and ringer methods
 * return a default without a context, while the others call into it directly.
 */
package com.caltefen.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Debug;
import android.telephony.TelephonyManager;

public class SgtTools {
	private static SgtTools sgtTools = null;
	private Context context = null;
	
	private ClipboardManager clipboard = null;
	private IntentFilter ifilter = null;
	
	private SgtTools() {}
	
	public static SgtTools getInstance() {
		if (sgtTools == null) {
			sgtTools = new SgtTools();
		}
		
		return sgtTools;
	}
	
	public void init(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the first clip item's text only when the primary clip is described as plain text;
	 * otherwise, or before init, it returns an empty string.
	 */
	@SuppressLint("NewApi")
	public String GetClipboardText() {
		if (context == null ) {
			return "";
		}
		
		if( clipboard == null )
			clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// 粘贴的数据 
		if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
			String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
			return text;
		}

		return "";
	
	}

	public void SetTextToClipboard(String text) {
		if (context == null ) {
			return;
		}
		
		if( clipboard == null )		
			clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		
		if( clipboard != null ) {
			 //新建数据
			 ClipData data = ClipData.newPlainText("data", text);
			 //设置数据
			 clipboard.setPrimaryClip(data);
		}

	}
	
	public String MonitorBatteryState() {
		String result = "获取不到电池信息!";

		if( ifilter == null)		
			ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		
		if( context == null  || ifilter == null) {
			return result;
		}	

		// Passing a null receiver registers nothing and just returns the last sticky
		// battery-changed intent.
		Intent batteryStatus = context.registerReceiver(null, ifilter);	
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

		// Integer percentage truncates: level 3 of scale 4 gives 75, and level 45 of scale 100
		// gives 45; a level of 0 keeps the fallback message instead of returning 0.
		if (level > 0 && scale > 0) {
				int percentage = (level * 100) / scale;
				result = percentage + "";
		}

		return result;

	}
	
	//获取本应用所占用内存
	public int getRunningAppProcessInfo() {
		// The result is this process's private dirty memory in kilobytes, or 0 when there is no
		// context or the process is not listed.
		int memSize = 0;
		if (context == null) {
			return memSize;
		}
		
		//得到该应用程序的pid,可以得到该应用程序占用内存等信息
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			// 如果该进程pid为当前应用程序进程则记录下该进程所占内存的信息
			if (appProcess.pid == pid) {
				/** 获取该进程占内存信息，返回内存信息的数据结构为Debug.MemoryInfo[], 该数据结构包含了占多少内存信息信息 */
				Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(new int[]{pid});
				/** getTotalPrivateDirty(): 获取该进程分配的内存中的私有脏内存，
				 * 返回的总数应该是Dalvik，native，eglsurface以及cursor内部分配的总和 */
				memSize = memoryInfo[0].getTotalPrivateDirty();
				break;
			}
		}
		
		return memSize;
	}
	
	/**
	 * True for normal ringer mode only; silent and vibrate give false, as does a missing context.
	 */
	public boolean GetCurrRingerNormal(){
		if (context == null) {
			return false;
		}

		if (aManger == null) {
			aManger = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}
		
		//静音模式和震动模式，返回false
		if (aManger.getRingerMode() == AudioManager.RINGER_MODE_SILENT || aManger.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE )
		{
			return false;
		}
    	return true;
	}
	
	/**
	 * Audio manager cached for the ringer and volume methods, fetched by whichever of them runs
	 * first.
	 */
	private AudioManager aManger  = null;
	
	/**
	 * Reports the quieter of the music and voice-call streams as a truncated percentage of that
	 * stream's own maximum.
	 */
	public int GetCurrMixVolume() {
		if (aManger == null) {
			aManger = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}
		int iMediaCurrVolume = aManger.getStreamVolume (AudioManager.STREAM_MUSIC);
		int iCallCurrVolume    = aManger.getStreamVolume (AudioManager.STREAM_VOICE_CALL);
 
		int iMediaMaxVolume = aManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int iCallMaxVolume = aManger.getStreamMaxVolume (AudioManager.STREAM_VOICE_CALL);
		
		float fMediaRatio = iMediaCurrVolume/(float)iMediaMaxVolume;
		float fCallRatio = iCallCurrVolume/(float)iCallMaxVolume;
		
		// Example: music 5 of 15 is 0.333 and call 4 of 5 is 0.8, so 33 comes back; equal ratios
		// fall through to the call ratio, which is the same value.
		if(fMediaRatio < fCallRatio) {
			return (int)(fMediaRatio * 100);
		}else if (fCallRatio < fMediaRatio) {
			return (int)(fCallRatio * 100);
		}

		return (int)(fCallRatio * 100);
	}
	
	/**
	 * Brings the quieter stream up to the louder one's relative level, scaled to its own maximum
	 * and truncated; equal ratios leave both alone.
	 */
	public void AsyncVolumeUp() {
		if (aManger == null) {
			aManger = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}
		int iMediaCurrVolume = aManger.getStreamVolume (AudioManager.STREAM_MUSIC);
		int iCallCurrVolume    = aManger.getStreamVolume (AudioManager.STREAM_VOICE_CALL);
 
		int iMediaMaxVolume = aManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int iCallMaxVolume = aManger.getStreamMaxVolume (AudioManager.STREAM_VOICE_CALL);
		
		float fMediaRatio = iMediaCurrVolume/(float)iMediaMaxVolume;
		float fCallRatio = iCallCurrVolume/(float)iCallMaxVolume;
		
		if( fMediaRatio == fCallRatio) {
			return;
		}
		
		if(fMediaRatio < fCallRatio) {
			// Example: music 5 of 15 under call 4 of 5 sets music to (int)(0.8 * 15) = 12, and
			// FLAG_PLAY_SOUND plays the feedback sound.
			aManger.setStreamVolume (AudioManager.STREAM_MUSIC, (int)(fCallRatio * iMediaMaxVolume),
			            AudioManager.FLAG_PLAY_SOUND);
		}else {
			aManger.setStreamVolume (AudioManager.STREAM_VOICE_CALL, (int)(fMediaRatio * iCallMaxVolume),
		            AudioManager.FLAG_PLAY_SOUND);
		}
	}
	
	/**
	 * Mirror of AsyncVolumeUp: the louder stream drops to the quieter one's relative level.
	 */
	public void AsyncVolumeDown() {
		if (aManger == null) {
			aManger = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}
		int iMediaCurrVolume = aManger.getStreamVolume (AudioManager.STREAM_MUSIC);
		int iCallCurrVolume    = aManger.getStreamVolume (AudioManager.STREAM_VOICE_CALL);
 
		int iMediaMaxVolume = aManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int iCallMaxVolume = aManger.getStreamMaxVolume (AudioManager.STREAM_VOICE_CALL);
		
		float fMediaRatio = iMediaCurrVolume/(float)iMediaMaxVolume;
		float fCallRatio = iCallCurrVolume/(float)iCallMaxVolume;
		
		if( fMediaRatio == fCallRatio) {
			return ;
		}
		
		if(fMediaRatio < fCallRatio) {
			// Example: music 5 of 15 under call 4 of 5 sets call to (int)(0.333 * 5) = 1.
			aManger.setStreamVolume (AudioManager.STREAM_VOICE_CALL, (int)(fMediaRatio * iCallMaxVolume),
		            AudioManager.FLAG_PLAY_SOUND);
		}else {
			aManger.setStreamVolume (AudioManager.STREAM_MUSIC, (int)(fCallRatio * iMediaMaxVolume),
			            AudioManager.FLAG_PLAY_SOUND);
		}

	}

	/**
	 * A background thread starts the package's launch intent and then kills this process, while
	 * the calling thread finishes the Activity held as context, so init must have received an
	 * Activity or the cast throws.
	 */
	public void restartApplication() {
		new Thread() {
			public void run() {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(
								context.getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		((Activity) context).finish();
	}
	
	/**
	 * Returns TelephonyManager.getDeviceId for the stored context, so init must have run.
	 */
	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}


	/**
	 * Reads a string from the application's manifest meta-data; an absent key, an empty value,
	 * missing meta-data or any exception gives an empty string.
	 */
	public String GetStringApplicationMetaData(String key)
	{
		String strValue = "";
		try{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if( info != null && info.metaData != null ) {
				strValue = info.metaData.getString(key);
				if( strValue == null  || strValue.length() <= 0 ) {
					strValue = "";
				}
			}
		}catch( Exception e) {
			e.printStackTrace();
		}
		return strValue;
	}

	/**
	 * Reads an int from application meta-data: negatives become -1 and failures give -1, but an
	 * absent key gives 0 because Bundle.getInt defaults to 0.
	 */
	public int GetIntApplicationMetaData(String key)
	{
		int iValue = -1;
		try{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if( info != null && info.metaData != null ) {
				iValue = info.metaData.getInt(key);
				if( iValue < 0 ) {
					iValue = -1;
				}
			}
		}catch( Exception e) {
			e.printStackTrace();
		}
		return iValue;
	}

	/**
	 * Follows the same rules as the application version, but reads the meta-data of the given
	 * Activity's own manifest entry.
	 */
	public String GetStringActivityMetaData(String key, Activity activity)
	{
		String strValue = "";
		try{

			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
			if( info != null && info.metaData != null ) {
				strValue = info.metaData.getString(key);
				if( strValue == null  || strValue.length() <= 0 ) {
					strValue = "";
				}
			}
		}catch( Exception e) {
			e.printStackTrace();
		}
		return strValue;
	}

	/**
	 * Int counterpart for the given Activity's meta-data, with the same -1 and absent-key 0
	 * results.
	 */
	public int GetIntActivityMetaData(String key, Activity activity)
	{
		int iValue = -1;
		try{
			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
			if( info != null && info.metaData != null ) {
				iValue = info.metaData.getInt(key);
				if( iValue < 0 ) {
					iValue = -1;
				}
			}
		}catch( Exception e) {
			e.printStackTrace();
		}
		return iValue;
	}

	
}
