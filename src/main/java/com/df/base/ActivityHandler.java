/*
 * Turns message codes into calls on the activity: 1 speaks a prompt and opens a message by id, 2
 * and 3 deliver a result or an error text, 4 a number and 5 a scanned code. Codes 1 to 3 return
 * early, so only 4, 5 and unknown codes can reach the base handleMessage.
 */
package com.df.base;

import android.os.Handler;
import android.os.Message;

import com.solvatro.business.Result;
import com.df.business.common.AppConfig;
import com.solvatro.R;

import org.json.JSONObject;

/**
 * 内部封装类，处理Activity的消息
 * 
 * 
 */
public final class ActivityHandler  extends Handler {
	/**
	 * Activity
	 */
	final dfSystemActivity activity;

	public ActivityHandler(dfSystemActivity activity){
		this.activity = activity;
	}
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		try{
			switch (msg.what) {
			case 1:
				String text = activity.getString(R.string.Prompt_NewMessage);
				activity.speak(text);
				// obj must be a Long; anything else throws ClassCastException after the prompt is
				// spoken, and the outer catch swallows it.
				activity.openMessage(((Long)msg.obj).longValue());
				return;
			case 2:
				if(msg.obj != null && msg.obj instanceof Result){
					activity.onResult(msg.arg1, msg.arg2, (Result)msg.obj);
				}
				else{
					activity.onResult(msg.arg1, msg.arg2, null);
				}
				return;
			case 3:
				String information = "";
				if(msg.obj != null && msg.obj instanceof String){
					information = ((String)msg.obj);
				}
				activity.onResultError(msg.arg1, msg.arg2, information);
				return;
			case 4:
				// -1 signals that no Integer value came with the message.
				int value = -1;
				if(msg.obj != null && msg.obj instanceof Integer){
					value = ((Integer)msg.obj).intValue();
				}
				activity.onNumeric(msg.arg1, msg.arg2, value);
				break;
			case 5:
				Object obj = msg.obj;
				// 从扫描结果中获取系统参数设置
				if(obj != null && obj instanceof String){
					try{
						// A scan carrying the settings marker splits into exactly two parts, the
						// second a JSON object of settings; ordinary codes give one part and go
						// straight to onScanResult.
						String[] params = ((String)obj).split("dfSeTtInG:\\\\\\\\");
						if(params.length == 2){
							JSONObject jsonObject = new JSONObject(params[1]);
							if(jsonObject.has("DelayTime")){
								int intValue = jsonObject.getInt("DelayTime");
								// 设置扫描延时的检查时间
								AppConfig.saveOperDelay(activity, intValue);
								
								// A delay setting ends handling here, so that scan never reaches
								// onScanResult or the base handler.
								return;
							}
							
							if(jsonObject.has(activity.getString(R.string.RemindSplite))){
								int intValue = jsonObject.getInt(activity.getString(R.string.RemindSplite));
								// 设置运单-订单号提醒分隔符
								AppConfig.saveRemindSplite(activity, intValue);

							}
						}
					}
					catch(Exception err){
						
					}
					activity.onScanResult((String)obj);
				}
				break;
			default:
				break;
			}
		} catch(Exception err){
			
		}
		super.handleMessage(msg);
	}

}
