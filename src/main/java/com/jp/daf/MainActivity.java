/*
 * Hosts the Unity player and bridges the game's script side to Android services and several SDKs.
 * Unity calls the public methods, and most of them put their arguments into a Bundle and post a
 * Message to handler. handleMessage then runs the matching Call… method on the main looper, and
 * results go back through UnityPlayer.UnitySendMessage to the "AndroidFunctionLinker" object.
 * onCreate initialises SgtTools, RiverSDKApi, push registration, the ringer receiver and the
 * download-progress listener. onStart then holds back the game's init event until write-storage
 * permission is granted, using handlerPermission. Shared state includes instance, Serverinfo,
 * isInitFinish, sdDenied and the last download percentage.
 */
package com.jp.daf;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.appsflyer.AppsFlyerLib;
import com.excelliance.lebian.IDownloadProportionCallback;
import com.excelliance.lebian.IQueryUpdateCallback;
import com.excelliance.lebian.LebianSdk;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.permission.PermissionHelper;
import com.lanrato.riversdk.permission.PermissionUtils;
import com.lanrato.riversdk.utils.Utils;
import com.caltefen.data.CPayInfo;
import com.caltefen.data.CRoleInfo;
import com.caltefen.data.CServerInfo;
import com.caltefen.data.CShareInfo;
import com.caltefen.data.SgtConfig;
import com.caltefen.data.SgtConst;
import com.caltefen.tools.SgtTools;
import com.caltefen.utils.LogUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides bridging calls, forwards every lifecycle and activity-result callback to riverSDKApi
 * after the superclass call, and answers direct queries for volume, battery, memory and clipboard.
 */
public class MainActivity extends UnityPlayerActivity {

    private String appkey = "YOUR_APP_KEY";

    /**
     * Static, so one manager is shared by all instances of the activity; it is fetched lazily by
     * the two clipboard methods.
     */
    static public ClipboardManager clipboard;
    private AudioManager aManger;
    public static final String TAG = MainActivity.class.getSimpleName();
    private RiverSDKApi riverSDKApi;

    /**
     * Application context; set in onCreate, and refilled lazily by the methods that use it, so
     * callers never get null here after the first call.
     */
    Context instance = null;
    //电池信息过滤器
    IntentFilter ifilter = null;
    //广播接受者
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Silent, vibrate and normal all lead to the same Unity notification with no payload;
            // Unity can then ask GetCurrRingerNormal for the actual state. Other mode values are
            // ignored.
            if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                switch (((AudioManager) MainActivity.this.getSystemService(AUDIO_SERVICE)).getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                    case AudioManager.RINGER_MODE_VIBRATE:
                    case AudioManager.RINGER_MODE_NORMAL:
                        OnChangeRigerMode();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Last server chosen by the game, written on the handler thread by CallSetServerInfo. Pay
     * reads it when building its Bundle, and CallSetRoleInfo requires it; it stays null until the
     * first SETSERVERINFO_EVT is handled.
     */
    CServerInfo Serverinfo = null;


    //true 代申请下载 ，false 未申请下载
    boolean m_bRegisterDownloadProgress = false;
    /**
     * Stays -1 until the proportion callback registered in onCreate reports a value;
     * getDownloadProgress returns it unchanged.
     */
    int m_nDOwnloadProgress = -1;

    public int getDownloadProgress() {
        return m_nDOwnloadProgress;
    }


    /**
     * Posts rather than calling LebianSdk directly, so the SDK call runs on the thread that owns
     * handler whatever thread Unity calls from.
     */
    public  void openDownload()
    {
        System.err.println("gcd download openDownload");
        if (instance == null) {
            instance = this.getApplicationContext();
        }

        handler.sendEmptyMessage(SgtConst.LEBIAN_DOWNLOADOTHERRES_EVT);
    }


    public  void closeDownload()
    {
        System.err.println("gcd download closeDownload");
        if (instance == null) {
            instance = this.getApplicationContext();
        }

        handler.sendEmptyMessage(SgtConst.LEBIAN_STOP_DOWNLOADOTHERRES_EVT);
    }

    /**
     * Unlike open/closeDownload, asks LebianSdk on the calling thread and returns its answer at
     * once.
     */
    public boolean isDownloadFinished() {
        if (instance == null) {
            instance = this.getApplicationContext();
        }

        return LebianSdk.isDownloadFinished(instance);
    }

    /**
     * The restart itself happens in the RESTART case of handleMessage.
     */
    public void restartApplication() {

        handler.sendEmptyMessage(SgtConst.RESTART);
    }

    public String getIMEI() {

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String result = "";

        return result;
    }

    //获得当前混合系统音量比率
    public int GetCurrMixVolume()
    {
        if (aManger == null)
        {
            aManger =  (AudioManager)this.getSystemService(AUDIO_SERVICE);
        }

        // Reads the music stream and the voice-call stream, each as a level and a maximum, so the
        // two can be compared as ratios.
        int nVoice = aManger.getStreamVolume(AudioManager.STREAM_MUSIC);
        int nRingerVoice = aManger.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        int nMaxVoice = aManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nMaxRingerVoice = aManger.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        float fVoiceVolume = nVoice/(float)nMaxVoice;
        float fRingerVoiceVolume = nRingerVoice/(float)nMaxRingerVoice;
        // Returns the smaller of the two ratios as a whole percentage. Example: music 6 of 15
        // gives 0.4 and voice 3 of 5 gives 0.6, so the result is 40. When the ratios are equal,
        // the final return gives the same value.
        if (fVoiceVolume < fRingerVoiceVolume)
        {
            return (int)(fVoiceVolume*100.0f);
        }
        else if (fRingerVoiceVolume < fVoiceVolume)
        {
            return (int)(fRingerVoiceVolume*100.0f);
        }

        return (int)(fRingerVoiceVolume*100.0f);
    }

    //获得当前铃声状态是否正常
    public boolean GetCurrRingerNormal()
    {
        if (aManger == null)
        {
            aManger =  (AudioManager)this.getSystemService(AUDIO_SERVICE);
        }

        // Vibrate and silent count as not normal; normal and any other mode value count as normal.
        switch (aManger.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
            case AudioManager.RINGER_MODE_SILENT:
            {
                return false;
            }

            default:
            {
                return true;
            }

        }

    }

    //收到系统广播铃声变化
    public void OnChangeRigerMode()
    {
        UnityPlayer.UnitySendMessage("AndroidFunctionLinker", "OnChangeRigerMode", "");
    }

    //同步音频为一致的
    void AsyncVolumeUp()
    {
        if (aManger == null)
        {
            aManger =  (AudioManager)this.getSystemService(AUDIO_SERVICE);
        }

        // Same stream pair as GetCurrMixVolume, compared as fractions of each stream's own
        // maximum.
        int nVoice = aManger.getStreamVolume(AudioManager.STREAM_MUSIC);
        int nRingerVoice = aManger.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        int nMaxVoice = aManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nMaxRingerVoice = aManger.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        float fMaxVoiceVolume = nMaxVoice;
        float fMaxRingerVoiceVolume = nMaxRingerVoice;

        float fVoiceVolume = nVoice/fMaxVoiceVolume;
        float fRingerVoiceVolume = nRingerVoice/fMaxRingerVoiceVolume;

        // Already in step, so nothing is written and no sound is played.
        if (fVoiceVolume == fRingerVoiceVolume)
        {
            return;
        }

        // Raises whichever stream is lower to the other's ratio, scaled to its own maximum and
        // truncated. Example: music 6/15 (0.4) against voice 3/5 (0.6) sets music to (int)(0.6*15)
        // = 9. Because of truncation the ratios can still differ afterwards: voice 7/15 copied
        // onto a 5-step stream gives (int)(0.4667*5) = 2, which is 0.4.
        if (fVoiceVolume < fRingerVoiceVolume)
        {
            aManger.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(fRingerVoiceVolume*fMaxVoiceVolume), AudioManager.FLAG_PLAY_SOUND);
        }
        else
        {
            aManger.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int)(fVoiceVolume*fMaxRingerVoiceVolume), AudioManager.FLAG_PLAY_SOUND);
        }
    }

    //同步音频为一致的
    void AsyncVolumeDown()
    {
        if (aManger == null)
        {
            aManger =  (AudioManager)this.getSystemService(AUDIO_SERVICE);
        }

        int nVoice = aManger.getStreamVolume(AudioManager.STREAM_MUSIC);
        int nRingerVoice = aManger.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        int nMaxVoice = aManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nMaxRingerVoice = aManger.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        float fMaxVoiceVolume = nMaxVoice;
        float fMaxRingerVoiceVolume = nMaxRingerVoice;

        float fVoiceVolume = nVoice/fMaxVoiceVolume;
        float fRingerVoiceVolume = nRingerVoice/fMaxRingerVoiceVolume;

        if (fVoiceVolume == fRingerVoiceVolume)
        {
            return;
        }

        // Mirror of AsyncVolumeUp: lowers whichever stream is higher to the other's ratio.
        // Example: music 0.4 against voice 3/5 sets voice to (int)(0.4*5) = 2.
        if (fVoiceVolume < fRingerVoiceVolume)
        {
            aManger.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int)(fVoiceVolume*fMaxRingerVoiceVolume), AudioManager.FLAG_PLAY_SOUND);
        }
        else
        {
            aManger.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(fRingerVoiceVolume*fMaxVoiceVolume), AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Set only by CallInit. onStart and the storage-permission paths check it so that INIT_EVT is
     * not posted again after init has run.
     */
    private boolean isInitFinish = false;
    
    
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, which is the main thread. Every SDK call dispatched below therefore
     * runs there, in the order the messages were posted. Bundle keys read here must match the keys
     * written by the public posting methods.
     */
    public Handler handler =  new Handler()

    {

        @Override

        public void handleMessage(Message msg)

        {

            switch (msg.what) {





                case SgtConst.INIT_EVT:

                {

                    CallInit();

                }

                break;

                case SgtConst.LOGIN_EVT:

                {

                    CallLogin();

                }

                break;

                case SgtConst.CHANGEACC_EVT:
                {
                    CallChangeAccount();
                }
                break;

                case SgtConst.SQPERSONAL_EVT:
                {
                    CallSQPersonal();
                }
                break;

                case SgtConst.SETSERVERINFO_EVT:
                {
                    // The server and role data objects are built from the whole message, so the
                    // keys written by SetServerInfo and SetRoleInfo must match what those
                    // constructors read.
                    CServerInfo cServerInfo = new CServerInfo(msg);
                    CallSetServerInfo(cServerInfo);
                }
                break;

                case SgtConst.SETROLEINFO_EVT:
                {
                    CRoleInfo cRoleInfo = new CRoleInfo(msg);
                    CallSetRoleInfo(cRoleInfo);
                }
                break;

                case SgtConst.PAY_EVT:
                {
                    CPayInfo cPayInfo = new CPayInfo(msg);
                    CallPay(cPayInfo);
                }
                break;

                case SgtConst.OPENURL_EVT:
                {
                    // Key "surl" is written by OpenWeb.
                    String surl =  msg.getData().getString("surl");
                    CallOpenWeb(surl);
                }
                break;

                case SgtConst.ACCOUNTCENTER_EVT:
                {
                    CallOpenAccountCenter();
                }
                break;

                case SgtConst.YSDK_API_PERFORM_EVT:
                {
                    String feature =  msg.getData().getString("feature");
                    CallYSDKImmersiveIconApiPerform(feature);
                }
                break;

                case SgtConst.WXSHARE_EVT:
                {
                    Log.e("37wan", "WXSHARE_EVT");
                    CShareInfo cShareInfo = new CShareInfo();
                    cShareInfo.stitle = msg.getData().getString("stitle");
                    cShareInfo.sdesc =  msg.getData().getString("sdesc");
                    cShareInfo.sweburl =  msg.getData().getString("sweburl");
                    cShareInfo.simageurl =  msg.getData().getString("simageurl");
                    // The five keys here mirror those written by ShareWx.
                    cShareInfo.isharetype =  msg.getData().getInt("isharetype");

                    CallShareWx(cShareInfo);
                }
                break;

                case SgtConst.REGISTERWITHACCOUNT_EVT: {
                    String _account = msg.getData().getString("account");
                    CallRegisterWithAccount(_account);
                }
                break;

                case SgtConst.ADDLOCALNOTIFICATION_EVT:
                {
                    // Keys mirror AddXGLocalNotification. Empty date, hour or min strings make
                    // CallAddXGLocalNotification leave the schedule unset.
                    String title = msg.getData().getString("title");
                    String content =  msg.getData().getString("content");
                    String date =  msg.getData().getString("date");
                    String hour =  msg.getData().getString("hour");
                    String min =  msg.getData().getString("min");

                    CallAddXGLocalNotification(title,content,date,hour,min);
                }
                break;

                case SgtConst.CLEARLOCALNOTIFICATION_EVT:
                {
                    CallClearLocalNotification();
                }
                break;

                case SgtConst.LEBIAN_QUERY_UPDATE_EVT:{
                    Log.d("LEBIAN", "LEBIAN_QUERY_UPDATE_EVT");

                    // The status code is only logged; nothing is sent back to Unity.
                    IQueryUpdateCallback queryUpdateCallback = new IQueryUpdateCallback() {
                        @Override
                        public void onUpdateResult(int statusCode) {
                            Log.d("LeBian", "QueryUpdate Result:" + statusCode);
                        }
                    };

                    if (instance == null) {
                        instance = getApplicationContext();
                    }

                    // m_cQueryUpdateTag is read when the message is handled, not when it was
                    // posted. If QueryUpdate runs twice before handling, both queries use the
                    // later value.
                    LebianSdk.queryUpdate(instance, queryUpdateCallback, m_cQueryUpdateTag);
                }
                break;

                case SgtConst.LEBIAN_DOWNLOADFILLRES_EVT:{

                    if (instance == null) {
                        instance = getApplicationContext();
                    }

                    LebianSdk.downloadFullRes(instance);
                }
                break;
                case SgtConst.LEBIAN_DOWNLOADOTHERRES_EVT:{

                    if (instance == null) {
                        instance = getApplicationContext();
                    }

                    LebianSdk.openDownload(instance);

                    // Only flips the flag on the first open; later opens leave it true.
                    if(m_bRegisterDownloadProgress == false)
                    {
                        m_bRegisterDownloadProgress = true;
                    }
                }
                break;
                case SgtConst.LEBIAN_STOP_DOWNLOADOTHERRES_EVT:{

                    if (instance == null) {
                        instance = getApplicationContext();
                    }

                    LebianSdk.closeDownload(instance);

                }
                break;

                case SgtConst.RESTART:
                {
                    // Gets the app's launch intent on a background thread, starts it with
                    // CLEAR_TOP and then kills this process. The start comes first so the new
                    // launch is already requested when the process ends. finish() runs on the main
                    // thread straight away, without waiting for the thread.
                    new Thread() {
                        @Override
                        public void run() {
                            Context context = MainActivity.this.getBaseContext();
                            PackageManager packageManager = context.getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage(getBaseContext().getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }.start();

                    finish();
                }
                break;

                // Brings the two streams into step first, then tells Unity about the key press.
                case SgtConst.CHANGE_VOLUME_UP: {
                    //同步音量变大
                    AsyncVolumeUp();
                    UnityPlayer.UnitySendMessage("AndroidFunctionLinker", "OnClickVolumeUp", "");
                }
                break;

                case SgtConst.CHANGE_VOLUME_DOWN: {
                    //同步音量变小
                    AsyncVolumeDown();
                    UnityPlayer.UnitySendMessage("AndroidFunctionLinker", "OnClickVolumeDown", "");
                }
                break;
            }

        }

    };



    /**
     * For the two volume keys, posts a sync message (handled after this key event returns) and
     * also calls SgtTools' own sync. super.onKeyDown is never called; the return value is whatever
     * the Unity player reports for the injected event.
     */
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent kEvent)
    {
        LogUtils.i("key onKeyDown keyCode:" + nKeyCode);

        switch(nKeyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
            {
                handler.sendEmptyMessage(SgtConst.CHANGE_VOLUME_UP);
                SgtTools.getInstance().AsyncVolumeUp();
            }
            break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
            {
                //同步音量变小
                handler.sendEmptyMessage(SgtConst.CHANGE_VOLUME_DOWN);
                SgtTools.getInstance().AsyncVolumeDown();
            }
            break;

        }

        return mUnityPlayer.injectEvent(kEvent);
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must be set before SgtTools.init, which receives it.
        if (instance == null) {
            instance = getApplicationContext();
        }

        // Switches SgtConfig into debug mode on every launch.
        SgtConfig.DEBUG = true;
        SgtTools.getInstance().init(instance);
        // Paired with unregisterReceiver in onDestroy; the receiver lives as long as the activity.
        registerReceiver(mReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        Log.d(TAG, "----------onCreate-------------");
        // Utils is initialised before RiverSDKApi is created and initialised.
        Utils.init(this);

        this.riverSDKApi = new RiverSDKApi("global");

        this.riverSDKApi.sqSDKInit(this, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                // The init callback only logs the SDK's package, game, platform and device
                // parameters; its status code is not checked.
                Log.d(TAG, "----------sqSDKInit-------------"+
                        params.get("packageName") + "  :" +
                        params.get("gid") + "  :" +
                        params.get("pid") + " :" +
                        params.get("ptCode") + " :" +
                        params.get("device"));
            }
        });
        riverSDKApi.onCreate(this);

        // On success the device token is forwarded to Unity as a string; a failure is only logged.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为" + data);
                UnityPlayer.UnitySendMessage("AndroidFunctionLinker","OnXgRegisterSuc","" + data);

            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码" + errCode + ",错误信息" + msg);
                System.err.println("注册失败，错误码" + errCode + ",错误信息" + msg);
            }
        });

        //清理通知栏标记
        CallClearLocalNotification();



        // Registered once per creation; each reported percentage overwrites m_nDOwnloadProgress
        // for getDownloadProgress to return.
        LebianSdk.getDownloadProportion(instance, new IDownloadProportionCallback() {
            @Override
            public void onDownloadProportion(int proportion) {
                System.err.println("gcd download progress:" + proportion);
                m_nDOwnloadProgress = proportion;
            }
        });
    }

    /**
     * Runs each time the activity becomes visible. If storage is granted and init has not run,
     * INIT_EVT is posted. If storage is not granted and the user has not denied it, a storage
     * request is sent. Otherwise nothing happens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.riverSDKApi.onStart(this);

        Log.d("动态权限申请：", "OnStart");

        if(PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") && isInitFinish == false) {
            Log.d("动态权限申请：", "已全部授权，且未初始化，发送初始化事件");
            handler.sendEmptyMessage(SgtConst.INIT_EVT);
        }else if(!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") && sdDenied == false){
            sendPermissionHandlerMsg(1);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.riverSDKApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.riverSDKApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.riverSDKApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.riverSDKApi.onStop(this);
    }

    /**
     * The receiver is unregistered before the SDK gets its destroy callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        this.riverSDKApi.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.riverSDKApi.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Replaces the stored intent so that later getIntent calls see the newest one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Every trim level the platform defines is non-negative, so each call forwards its level to
     * Unity as a decimal string; super.onTrimMemory is not called.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level >= 0) {
            UnityPlayer.UnitySendMessage("AndroidFunctionLinker", "OnLowMemoryWarning", String.valueOf(level));
        }
    }

    /**
     * Entry point for Unity. Unlike onStart it does not check isInitFinish, so calling it after
     * init posts INIT_EVT again. The sdDenied check happens later, in requestSDCardPermission.
     */
    public  void  Init()
    {
        if(PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")){
            handler.sendEmptyMessage(SgtConst.INIT_EVT);
        }else{
            Log.d("动态权限申请：", "Init");
            sendPermissionHandlerMsg(1);
        }


    }

    public void Login()
    {
        handler.sendEmptyMessage(SgtConst.LOGIN_EVT);
    }

    public void ChangeAccount()
    {
        handler.sendEmptyMessage(SgtConst.CHANGEACC_EVT);
    }

    public  void SQPersonal() {
        handler.sendEmptyMessage(SgtConst.SQPERSONAL_EVT);
    }

    public void OpenAccountCenter()
    {
        handler.sendEmptyMessage(SgtConst.ACCOUNTCENTER_EVT);
    }
    /**
     * Keys "sid" and "sname" are read when CServerInfo is built from the message.
     */
    public void SetServerInfo(String sServerId,String sServerName)
    {
        Message msg = new Message();
        msg.what = SgtConst.SETSERVERINFO_EVT;
        Bundle bundle = new Bundle();
        bundle.putString("sid", sServerId);
        bundle.putString("sname",sServerName);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * nuploadtype chooses the report in CallSetRoleInfo (0 to 4); speaklevel must parse as an
     * integer there.
     */
    public void   SetRoleInfo(int nType,String sroleid,String srolename,String slevel,String smoney,
                              String sunion,String svip,String sctime,String sleveluptime,String speaklevel,int nuploadtype)
    {
        Message msg = new Message();
        msg.what = SgtConst.SETROLEINFO_EVT;
        Bundle bundle = new Bundle();
        bundle.putInt("iType", nType);
        bundle.putString("sid",sroleid);
        bundle.putString("sname",srolename);
        bundle.putString("slevel",slevel);
        bundle.putString("smoney",smoney);
        bundle.putString("sunion",sunion);
        bundle.putString("sviplevel",svip);
        bundle.putString("sctime",sctime);
        bundle.putString("sleveluptime",sleveluptime);
        bundle.putString("speaklevel",speaklevel);
        bundle.putInt("nuploadtype",nuploadtype);

        msg.setData(bundle);
        handler.sendMessage(msg);
    }



    /**
     * Parameters are stored under different key names: sGoods as "spayid", sGoodsDesc as
     * "sitemname", sOrderId as "smoneyname", sCallBackURL as "sexterncontent", nPrice as
     * "imoneynum" and nMoneyAmount as "iradio". Serverinfo is read on the calling thread at this
     * moment, so a SetServerInfo still waiting in the queue is not yet visible.
     */
    public void Pay(String sGoods,String sGoodsDesc,String sOrderId,String sCallBackURL,
                    String sRoleId,String sRoleName, int nLevel,int nPrice,int nMoneyAmount,String SProductId)

    {
        Message msg = new Message();
        msg.what = SgtConst.PAY_EVT;
        Bundle bundle = new Bundle();
        bundle.putString("spayid", sGoods);
        bundle.putString("sitemname",sGoodsDesc);
        bundle.putString("smoneyname",sOrderId);
        // Without server info the two server keys are left out of the Bundle, and the payment is
        // still posted.
        if(Serverinfo!=null)
        {
            bundle.putString("sserverid",Serverinfo.ServerId);
            bundle.putString("sservername",Serverinfo.ServerName);
        }else  {
            System.err.println("---pay but no serverinfo -------");
        }
        bundle.putString("sexterncontent",sCallBackURL);
        bundle.putString("sroleid",sRoleId);
        bundle.putString("srolename",sRoleName);
        bundle.putInt("irolelevel",nLevel);
        bundle.putInt("imoneynum",nPrice);
        bundle.putInt("iradio",nMoneyAmount);
        bundle.putString("sproductid",SProductId);

        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Packs the share fields under the same keys that the WXSHARE_EVT case reads back.
     */
    public void ShareWx(String stitle,String sdesc,String sweburl,String simageurl,int isharetype)
    {
        Message msg = new Message();
        msg.what = SgtConst.WXSHARE_EVT;
        Bundle bundle = new Bundle();
        bundle.putString("stitle", stitle);
        bundle.putString("sdesc",sdesc);
        bundle.putString("sweburl",sweburl);
        bundle.putString("simageurl",simageurl);
        bundle.putInt("isharetype",isharetype);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public  void OpenWeb(String surl)
    {
        Message msg = new Message();
        msg.what = SgtConst.OPENURL_EVT;
        Bundle bundle = new Bundle();
        bundle.putString("surl",surl);
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    /**
     * Called directly on the calling thread, not through handler. Shares the image at path with
     * empty text and null for the next argument, using the social type constant shown; the result
     * is only logged.
     */
    public void SharedUiImage(final String path)
    {
        LogUtils.e("Share.截图路径:"+path);
        riverSDKApi.sqSDKShareToSocialAPP(this, SocialType.FACEBOOK_TYPE, "", null, path,  new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                String msg = params.get("msg");
                Log.i(TAG, "sqSDKShareToSocialAPP onResult statusCode=" + statusCode + " msg=" + msg);
            }
        });

    }

    /**
     * productId becomes the map key and goodsId its value. Example: ("buy", "sku", "g7") tracks
     * event "buy" with values {sku: g7}.
     */
    public void AppsFlyerEvent(String event, String productId, String goodsId)
    {
        Map<String,Object> eventValues  = new HashMap<String,Object>();
        eventValues.put(productId,goodsId);
        AppsFlyerLib.getInstance().trackEvent(this,event,eventValues);

    }

    public void OpenCustomerComplaintCenter()
    {
        // Both view callbacks only log.
        riverSDKApi.sqSDKPresentFAQView(MainActivity.this, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                Log.i(TAG, "faq: onViewShow");
            }
            @Override
            public void onViewDismiss() {
                Log.i(TAG, "faq: onViewDismiss");

            }
        });
    }
    void   CallOpenWeb(String surl)
    {
        // Runs on the handler thread because openUrl starts an activity.
        Log.e("37wan", "openweb: "+surl);
        openUrl(surl);
    }

    void CallShareWx(CShareInfo cShareInfo)
    {
    }

    void   CallSQPersonal()
    {
    }

    void    CallPay(CPayInfo cPayInfo)
    {

        LogUtils.e("payInfo------roleid:" + cPayInfo.sroleid +
                "rolename:" + cPayInfo.srolename
                + "  rolelevel:" + cPayInfo.irolelevel
                + "  serverid:" + cPayInfo.sserverid
                + "  sproductid:" + cPayInfo.sproductid
                + "  payid:" + cPayInfo.spayid);

        // The role level is turned into a string by concatenation. The server id is null if Pay
        // found no Serverinfo.
        riverSDKApi.sqSDKInAppPurchase(MainActivity.this,
                cPayInfo.sroleid, cPayInfo.srolename, cPayInfo.irolelevel + "",
                cPayInfo.sserverid,  cPayInfo.sproductid, cPayInfo.spayid, "", new SDKCallback() {

                    @Override
                    public void onResult(int statusCode, Map<String, String> params) {
                        // Status 1 sends a fixed success text to Unity. Any other status sends
                        // "code:<status>;msg:<msg>", for example "code:3;msg:…", to
                        // OnPayBackFailed.
                        if (1 == statusCode) {
                            String productId = "productId: " + params.get("productId");
                            UnityPlayer.UnitySendMessage("AndroidFunctionLinker", "OnPayBackSuccess","成功发起充值");
                        } else {
                            String msg = params.get("msg");
                            String orderId = "message: " + msg;
                            UnityPlayer.UnitySendMessage("AndroidFunctionLinker","OnPayBackFailed","code:"+statusCode+";msg:"+msg);
                        }
                    }
                });
    }


    /**
     * Reached only through INIT_EVT. It marks init as done and tells Unity; it makes no SDK call
     * of its own.
     */
    void  CallInit()
    {
        Log.d(TAG, "----------callInit-------------");

        isInitFinish = true;
        UnityPlayer.UnitySendMessage("AndroidFunctionLinker","OnInitSuccess","");
    }

   void CallLogin()
   {
        Log.d(TAG, "----------callLogin-------------");


       // Only status 1 reaches Unity; other results send nothing back.
       this.riverSDKApi.sqSDKAutoLogin(MainActivity.this, new SDKCallback() {
           @Override
           public void onResult(int statusCode, Map<String, String> params) {
               if (1 == statusCode) {
                   // 登录成功，用户信息在userType、userId、sign、timeStamp、device、gameCode、channelId等key中

                   UserType.toUserType(params.get("userType"));

                   String userId = params.get("userId");
                   String sign = params.get("sign");
                   String timeStamp = params.get("timeStamp");
                   String device = params.get("device");
                   String gameCode = params.get("gameCode");
                   String channelId = params.get("channelId");

                   // the login signature is a credential and is kept out of the logs
                   String message = "userType:    \n" +
                           "userId:" + userId + "    \n" +
                           "timeStamp:" + timeStamp + "    \n" +
                           "dev:" + device + "    \n" +
                           "gameCode:" + gameCode + "    \n" +
                           "channelId:" + channelId;

                   Log.i(TAG, message);
                   LogUtils.i("Login successful user:" + userId + " " + timeStamp + " " + channelId);

                   // Joins five fields with ':' in a fixed order: userId, device, sign, timeStamp,
                   // channelId. Unity must split them in that order, and a field that itself
                   // contains ':' would shift the fields after it.
                   UnityPlayer.UnitySendMessage("AndroidFunctionLinker","OnLoginSuccess",userId+":"+device+":"+
                                                sign+":"+timeStamp+":"+channelId);

               }
               else {
                   String errorMsg = params.get("msg");
               }
           }
       });
   }

    void CallChangeAccount()
    {
        // Unity hears about the logout only when the status is 1.
        this.riverSDKApi.sqSDKLogout(MainActivity.this, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                if(statusCode == 1) {
                    Log.i(TAG, "退出登录完成");
                    UnityPlayer.UnitySendMessage("AndroidFunctionLinker","OnInGameLogoutSucc","");
                }
            }
        });
    }

    void CallSetServerInfo(CServerInfo cInfo)
    {
        // Replaces any earlier value; Pay and CallSetRoleInfo read the latest one.
        Serverinfo = cInfo;

    }

    void CallSetRoleInfo(final CRoleInfo cRoleInfo)
    {
        // Role updates that arrive before any server info has been set are dropped without notice.
        if(cRoleInfo!=null && Serverinfo!=null)
        {
            // Uses speaklevel when it parses above zero, otherwise slevel. Example: speaklevel "0"
            // with slevel "35" reports "35"; speaklevel "3" reports "3". A speaklevel that is not
            // a decimal integer makes parseInt throw.
            String sLevel = Integer.parseInt(cRoleInfo.speaklevel) > 0 ? cRoleInfo.speaklevel : cRoleInfo.slevel;

            // Type 0 reports the server code to RiverSDKApi. Types 1 to 4 go to CallEventReport
            // with the chosen level or a fixed code. Any other type does nothing.
            switch(cRoleInfo.nUploadType)
            {
                case 0://登录入服务器上报
                    riverSDKApi.sqSDKReportServerCode(MainActivity.this, Serverinfo.ServerId, cRoleInfo.sid, cRoleInfo.sname);
                    LogUtils.e("SetRoleInfo 登录入服事件上报   nUploadType: "+cRoleInfo.nUploadType+"serverid:"+Serverinfo.ServerId+"roleid:"+cRoleInfo.sid+"rolename:"+cRoleInfo.sname);
                    break;
                case 1://角色等级事件上报
                    LogUtils.e("SetRoleInfo 角色等级事件上报   nUploadType: "+cRoleInfo.nUploadType+"rolelevel:"+Serverinfo.ServerId);
                    CallEventReport(sLevel);
                    break;
                case 2://创建角色事件上报
                    LogUtils.e("SetRoleInfo 创建角色事件上报   nUploadType: "+cRoleInfo.nUploadType);
                    CallEventReport("10002");
                    break;
                case 3://重要道具消费事件上报
                    LogUtils.e("SetRoleInfo 重要道具消费事件上报   nUploadType: "+cRoleInfo.nUploadType);
                    CallEventReport("10003");
                    break;
                case 4://玩家储值意愿事件上报
                    LogUtils.e("SetRoleInfo 玩家储值意愿事件上报   nUploadType: "+cRoleInfo.nUploadType);
                    CallEventReport("10001");
                    break;
            }
        }
    }

    void CallOpenAccountCenter()
    {
        LogUtils.e("打开用户中心");
        this.riverSDKApi.sqSDKPresentUserCenterView(MainActivity.this, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                Log.i(TAG, "UserCenter onViewShow");
            }
            @Override
            public void onViewDismiss() {
                Log.i(TAG, "UserCenter onViewDismiss");
            }
        });
    }

    /**
     * Every call tracks the same event name, so the fixed codes from CallSetRoleInfo and real
     * levels both arrive as af_level values of af_level_achieved.
     */
    void CallEventReport(String sName)
    {

        Map<String,Object> eventValues  = new HashMap<String,Object>();
        eventValues.put("af_level",sName);
        AppsFlyerLib.getInstance().trackEvent(this,"af_level_achieved",eventValues);
    }

    @Override
    public boolean onKeyUp(int nKeyCode, KeyEvent kEvent)
    {
        LogUtils.i("key onKeyUp keyCode:" + nKeyCode);
        // As in onKeyDown, the key event goes to the Unity player and its result is returned.
        return mUnityPlayer.injectEvent(kEvent);
    }

    public String MonitorBatteryState(){

        if (instance == null) {
            instance = getApplicationContext();
        }
        //获取当前电池信息
        if (ifilter == null) {
            ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        }

        if (instance != null && ifilter != null) {
            //注册接收者，这个地方也可放在某个activity的onCreat函数中
            Intent batteryStatus = instance.registerReceiver(null, ifilter);

            //获取当前电量
            int level = batteryStatus.getIntExtra(
                    "level", 0);
            int scale = batteryStatus.getIntExtra(
                    "scale", 0);
            // A missing or non-positive level or scale gives the fixed message string instead of a
            // number.
            if (level <= 0 || scale <= 0) {
                return "获取不到电池信息!";
            }
            // Integer percentage, truncated: level 45 of scale 100 gives "45", and level 2 of
            // scale 3 gives "66".
            String cPowerLevel = "" + level * 100 / scale;

            return cPowerLevel;
        }

        return "获取不到电池信息!";
    }

    public int getRunningAppProcessInfo(){
        // 构造一个ActivityManager对象
        if (instance == null) {
            instance = getApplicationContext();
        }
        int nPid = android.os.Process.myPid();
        ActivityManager activityManger = (ActivityManager)instance.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by pid and returns its total private dirty memory in kilobytes;
        // returns 0 if the pid is not listed.
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManger.getRunningAppProcesses();

        for(ActivityManager.RunningAppProcessInfo item :appProcessList)
        {
            if(item.pid == nPid)
            {
                int[] pids = new int[1];
                pids[0] = nPid;
                Debug.MemoryInfo[] memoryInfoArray = activityManger.getProcessMemoryInfo(pids);
                return memoryInfoArray[0].getTotalPrivateDirty();
            }
        }

            return 0;
    }

    // 获取系统剩余内存
    public long getAvailableMemory() {
        if (instance == null) {
            instance = getApplicationContext();
        }

        // Returns the system's available memory in bytes, as filled in by getMemoryInfo.
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);

        return memoryInfo.availMem;
    }

    /**
     * Posted so the push SDK call runs on the handler thread.
     */
    public void RegisterWithAccount(String account) {
        Message msg = new Message();
        msg.what = SgtConst.REGISTERWITHACCOUNT_EVT;
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    void CallRegisterWithAccount(final String _account){
        // Binds the device to the account. On success the token goes to the same Unity callback
        // used by device-only registration, so Unity cannot tell the two apart.
        XGPushManager.registerPush(this ,_account
                ,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "账号" + _account + "注册成功，设备token为：" + data);
                UnityPlayer.UnitySendMessage("AndroidFunctionLinker","OnXgRegisterSuc","" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码" + errCode + ",错误信息" + msg);
                System.err.println("账号" + _account + "注册失败，错误码" + errCode + ",错误信息" + msg);
            }
        });

    }

    public void UnRegisterAccount() {
        // Registers again with the account string "*" and no callback, so the outcome is not
        // reported.
        XGPushManager.registerPush(this ,"*");
    }

    public String GetXGToken() {
        return XGPushConfig.getToken(this);
    }

    public void SetTag(String tag) {
        // SetTag and RemoveTag call the push SDK directly on the calling thread.
        XGPushManager.setTag(this, tag);
    }
    public void RemoveTag(String tag) {
        XGPushManager.deleteTag(this, tag);
    }




    /**
     * Always returns 0. The notification id from addLocalNotification is created later on the
     * handler thread and is not passed back.
     */
    public long AddXGLocalNotification(String title,String content,String date,String hour,String min){

        Message msg = new Message();
        msg.what = SgtConst.ADDLOCALNOTIFICATION_EVT;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content",content);
        bundle.putString("date",date);
        bundle.putString("hour",hour);
        bundle.putString("min",min);
        msg.setData(bundle);
        handler.sendMessage(msg);

        return 0;
    }

    long CallAddXGLocalNotification(String title,String content,String date,String hour,String min){
        XGLocalMessage localMessage = new XGLocalMessage();

        localMessage.setTitle(title);
        localMessage.setContent(content);

        // The schedule is set only when all three strings differ from "". A null is not equal to
        // "", so nulls are passed to the setters.
        if(!"".equals(date) && !"".equals(hour) && !"".equals(min)) {
            localMessage.setDate(date);
            localMessage.setHour(hour);
            localMessage.setMin(min);
        }

        return  XGPushManager.addLocalNotification(this, localMessage);
    }

    public void ClearLocalNotification(){

        handler.sendEmptyMessage(SgtConst.CLEARLOCALNOTIFICATION_EVT);
    }


    /**
     * Also called from onCreate to clear notifications at each launch.
     */
    void CallClearLocalNotification(){
        XGPushManager.clearLocalNotifications(this);
    }

    /**
     * Read by the LEBIAN_QUERY_UPDATE_EVT case; QueryUpdate must set it before posting.
     */
    String m_cQueryUpdateTag = "";
    public void QueryUpdate(String strVersion){
        m_cQueryUpdateTag = strVersion;
        handler.sendEmptyMessage(SgtConst.LEBIAN_QUERY_UPDATE_EVT);
    }


    public void DownloadFillRes(){
        handler.sendEmptyMessage(SgtConst.LEBIAN_DOWNLOADFILLRES_EVT);
    }

    @SuppressLint("NewApi")
    public String GetClipboardText()
    {
        if (clipboard == null)
        {
            clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }

        // Returns "" when there is no clip or the primary clip is not plain text; otherwise only
        // the first item's text is returned.
        if (clipboard != null && clipboard.hasPrimaryClip())
        {
            if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)))
            {
                return "";
            }

            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            return item.getText().toString();
        }
        return "";
    }

    //clipboard
    @SuppressLint("NewApi")
    public void SetTextToClipboard(String strText)
    {
        if (clipboard == null)
        {
            clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }

        //设置剪贴板文本
        if (clipboard != null)
        {
            // Replaces the primary clip with plain text under the label "data".
            ClipData clipData = ClipData.newPlainText("data", strText);
            clipboard.setPrimaryClip(clipData);
        }

    }

    /**
     * Posted so the reflective call in CallYSDKImmersiveIconApiPerform runs on the handler thread.
     */
    public void YSDKImmersiveIconApiPerform(String feature) {
        Message msg = new Message();
        msg.what = SgtConst.YSDK_API_PERFORM_EVT;
        Bundle bundle = new Bundle();
        bundle.putString("feature", feature);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    void CallYSDKImmersiveIconApiPerform(String feature)
    {
        System.err.println("开始调用：YSDKImmersiveIconApiPerform(" + feature + ")");
        try
        {
            // Looks the class up by name at run time, gets its singleton through getInstance and
            // calls performFeature(String). Each reflective failure is printed to stderr and never
            // thrown, so a missing class only gives a log line.
            Class<?> c = Class.forName("com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi");
            Object o = c.getMethod("getInstance").invoke(null);
            Method method = c.getMethod("performFeature", new Class[]{String.class});
            method.invoke(o, new Object[]{feature});
            System.err.println("调用完毕：YSDKImmersiveIconApiPerform(" + feature + ")");
        }
        catch (ClassNotFoundException e)
        {
            System.err.println(e);
        }
        catch (NoSuchMethodException e)
        {
            System.err.println(e);
        }
        catch (SecurityException e)
        {
            System.err.println(e);
        }
        catch (IllegalAccessException e)
        {
            System.err.println(e);
        }
        catch (IllegalArgumentException e)
        {
            System.err.println(e);
        }
        catch (InvocationTargetException e)
        {
            System.err.println(e);
        }
    }

    public String GetPid()
    {
        // The integer metadata value is returned as its decimal string; GetGid works the same way
        // for "gid".
        return "" + SgtTools.getInstance().GetIntApplicationMetaData("pid");
    }

    public String GetGid()
    {
        return "" + SgtTools.getInstance().GetIntApplicationMetaData("gid");
    }

    /**
     * what 1 asks for storage permission and what 2 for microphone permission; other values are
     * ignored.
     */
    public void sendPermissionHandlerMsg(int what){
        Message msg = handlerPermission.obtainMessage();
        msg.what = what;
        handlerPermission.sendMessage(msg);
    }

    /**
     * A separate handler for permission requests, also bound to the main looper because it is
     * created with the activity.
     */
    Handler handlerPermission =  new Handler() {
        @Override

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    requestSDCardPermission();
                }
                break;
                case 2:{
                    requireMicPermission();
                }
                default:
                    break;
            }
        }
    };

    /**
     * Set from the denial callback's flag. While it is true, onStart and requestSDCardPermission
     * stop asking for storage.
     */
    private boolean sdDenied = false;


    private void requestSDCardPermission(){

        Log.d("动态权限申请：", "申请获取sd卡写入权限");

        // Asks only when storage is not granted and not yet denied. A grant posts INIT_EVT unless
        // init has already run. If storage was already granted, the same check posts INIT_EVT
        // directly.
        if(!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") && sdDenied == false) {
            Log.d("动态权限申请：", "未授权sd卡写入权限");
            PermissionHelper.requestStorage(new PermissionHelper.OnPermissionGrantedListener() {
                @Override
                public void onPermissionGranted() {
                    Log.d("动态权限申请：", "授权sd卡写入权限，开始初始化");
                    if (isInitFinish == false) {
                        Log.d("动态权限申请：", "已全部授权，开始初始化");
                        handler.sendEmptyMessage(SgtConst.INIT_EVT);
                    }else{
                        Log.d("动态权限申请：", "已初始化完成");
                    }
                }
            }, new PermissionHelper.OnPermissionDeniedListener() {
                @Override
                public void onPermissionDenied(boolean sdDenied) {
                    Log.d("动态权限申请：", "用户拒绝了sd卡写入申请" + sdDenied);
                    MainActivity.this.sdDenied = sdDenied;
                }
            });
        } else if(PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if(isInitFinish == false) {
                Log.d("动态权限申请：", "开始初始化");
                handler.sendEmptyMessage(SgtConst.INIT_EVT);
            }else{
                Log.d("动态权限申请：", "已初始化完成");
            }
        }
    }

    private void requireMicPermission() {

        Log.d("动态权限申请：", "申请获取麦克风权限");

        // Asks for the microphone only when it is not granted; both result callbacks do nothing.
        if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            Log.d("动态权限申请：", "麦克风权限未授权");
            PermissionHelper.requestMicroPhone(false, new PermissionHelper.OnPermissionGrantedListener() {
                @Override
                public void onPermissionGranted() {

                }
            }, new PermissionHelper.OnPermissionDeniedListener() {
                @Override
                public void onPermissionDenied(boolean neverAsk) {

                }
            });
        }

    }

    /**
     * Uses a plain ACTION_VIEW intent for the parsed URI. startActivity throws
     * ActivityNotFoundException if no installed app handles it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));//Url 就是你要打开的网址
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent); //启动浏览器
    }
}
