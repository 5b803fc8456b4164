/*
 * Handles the end of text-to-speech start-up: processTtsSettings runs every time, and again if the
 * engine started but Chinese is missing data or unsupported.
 */
package com.df.base;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音初始化监听器.
 */
final class TtsInitListener implements TextToSpeech.OnInitListener {
	/**
	 * Application
	 */
	final dfApplication app;

	/**
	 * 构造函数
	 * @param app
	 */
	TtsInitListener(dfApplication app){
		this.app = app;
	}

	@Override
	public final void onInit(int status) {
		app.processTtsSettings();
		if (status == TextToSpeech.SUCCESS) {
			// 设置使用中文播报
			final int result = app.tts.setLanguage(Locale.CHINESE);
			// 检查转换结果
			boolean bProcessed = (result == TextToSpeech.LANG_MISSING_DATA)
												|| (result == TextToSpeech.LANG_NOT_SUPPORTED);
			if (bProcessed) {
				app.processTtsSettings();
			}
		}
	}
}
