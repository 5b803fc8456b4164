/*
 * Application object: onCreate loads AppConfig, and initialize sets up the rest, raising media
 * volume to the maximum and creating the AppContext cache, the shared WeakAppHandler and, when
 * enabled, text-to-speech. It also binds MonitorService through AppServiceConnection and starts an
 * update check while no user is logged in. shutdown unbinds and releases the cache, so it must
 * follow initialize. speak plays only after processTtsSettings has set ttsReady and while TTS is
 * enabled in the config.
 */
package com.df.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import app.AppContext;
import com.baidu.autoupdatesdk.a.ai;
import com.solvatro.business.MonitorService;
import com.df.business.common.AppConfig;
import com.df.business.common.DebugLog;

import java.lang.ref.WeakReference;

public class dfApplication extends Application {
    protected AudioManager audioManager;

    /**
     * Held weakly so that the application object never keeps a finished activity alive.
     */
    protected static WeakReference currentActivity = null;

    public static void setCurrentActivity(dfSystemActivity activity) {
        // The old reference is cleared before it is replaced; each onResume in dfSystemActivity
        // calls this.
        if (currentActivity != null) {
            currentActivity.clear();
        }
        currentActivity = new WeakReference(activity);
    }

    // start the text to speech
    protected TextToSpeech tts = null;
    protected AppContext dataCache = null;

    public static void init() {
    }

    protected static WeakAppHandler sharedHelper = null;

    private ServiceConnection serviceConnection = new AppServiceConnection(this);

    public final void speak(String message) {
        // Speech needs three things: the engine reported ready, TTS enabled in AppConfig, and an
        // engine object created. Each new message flushes the queue, so it cuts off any speech
        // still playing.
        if(ttsReady) {
            if(AppConfig.isTtsEnabled() && tts != null) {
                tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }
    
    /**
     * Package-private so the TTS listener's callback can reach processTtsSettings; speak stays
     * silent until then.
     */
    boolean ttsReady = false;

    // 语音引擎初始化后允许播报。
    final void processTtsSettings() {
        ttsReady = true;
    }

    // 初始化应用程序。
    public final void initialize() {
        DebugLog.logVerbose("Initialization");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream, which TextToSpeech uses by default, to its maximum with flag 0,
        // so no volume UI appears.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxRingVolume, 0);
        dataCache = AppContext.create(this);
        dfApplication.sharedHelper = new WeakAppHandler(this);
        
        if (AppConfig.isTtsEnabled()) {
            try {
                // If the engine cannot be created, the exception is dropped and tts stays null, so
                // speak never plays.
                tts = new TextToSpeech(this, new TtsInitListener(this));
            } catch (Exception ex) {
            }
        }
        
        bindService(new Intent(this, MonitorService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        // The update check runs only while no user is logged in.
        if (!AppContext.getInstance().isLoggedIn()) {
		AppUpdateListener myListener = new AppUpdateListener(this);
		ai updateFlow = new ai();
		updateFlow.a(this, myListener);
        }
    }

    // 关闭应用程序。
    public final void shutdown() {
        DebugLog.logVerbose("Finalization");
        unbindService(serviceConnection);
        // Needs a prior initialize, since dataCache is null before it and again after this.
        dataCache.release();
        dataCache = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings are loaded here, before initialize, so AppConfig.isTtsEnabled has its values
        // when initialize and speak read it.
        AppConfig.loadSettings(this);
    }

    @Override
    public void onLowMemory() {
        // 执行垃圾清理
        System.gc();
        super.onLowMemory();
    }
}
