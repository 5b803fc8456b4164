/*
 * Base activity for the app. The post methods hand results, errors and message ids to
 * ActivityHandler as Messages with what codes 1 to 4, so callbacks from other threads are handled
 * through the handler. onResume registers ScanResultReceiver for the scan-result action and
 * broadcasts that the app is in front; onPause broadcasts the cancel and unregisters the receiver,
 * so the two must stay paired. callbackId, drawn in onCreate, tags this activity's service
 * requests, and takePicture asks for camera permission with request code 2003.
 */
package com.df.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solvatro.business.MonitorManager;
import com.solvatro.business.Result;
import com.df.business.common.AppConfig;
import com.solvatro.AtyMessage;
import com.solvatro.R;

import java.io.File;

public class dfSystemActivity extends FragmentActivity {
    private BroadcastReceiver receiver;
    /**
     * Stays 0 until onCreate draws a value.
     */
    protected int callbackId;

    public final void speak(String message) {
        ((dfApplication) this.getApplication()).speak(message);
    }

    public dfSystemActivity() {
        super();
        // Receiver and handler are built in the constructor, so the post methods work before
        // onCreate.
        this.receiver = new ScanResultReceiver(this);
        this.callbackId = 0;
        this.handler = new ActivityHandler(this);
    }

    // 处理全局的消息。
    public ActivityHandler handler;

    // 添加消息
    public final void postMessage(int operation, int requestType, int message) {
        // Code 4: operation in arg1, requestType in arg2, and the int message boxed as an Integer
        // in obj.
        Message m = this.handler.obtainMessage(4, operation, requestType, message);
        this.handler.sendMessage(m);
    }

    // 接收连接消息。
    public void onResult(int operation, int requestType, Result result) {
    }

    // 接收连接错误。
    public void onResultError(int operation, int requestType, String message) {
    }

    // 添加消息
    public final void postMessageId(long messageId) {
        // Code 1: the message id travels boxed as a Long in obj, since arg1 and arg2 hold only
        // ints.
        Message m = this.handler.obtainMessage(1, messageId);
        this.handler.sendMessage(m);
    }

    // 处理扫描到的代码。
    public void onScanResult(String code) {
    }


    // 获取拍摄的照片。
    public final void takePicture(String fileUri, int requestCode) {

		// The request has its own code, so that a grant does not open the scanner (2002); the
		// user takes the photo again once it is granted.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 2003);
		} else {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With an empty path no output file is set, so the camera app returns only a small
				// preview in the result intent. A null path reaches new File and throws, which the
				// catch below prints.
				if (!"".equals(fileUri)) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileUri)));
				}
				this.startActivityForResult(intent, requestCode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
    }

    protected final void showSettingsDialog( final String action, String message) {
        // The positive button passes the given settings action to PermissionSettingsListener.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(this.getString(R.string.Info)).setMessage(message)
                .setPositiveButton("去设置", new PermissionSettingsListener(this, action)).show();

    }
    
    public final void showToast(String message, boolean shortMode) {
        // Speech is added only when TTS is enabled; dfApplication.speak checks readiness again.
        if(AppConfig.isTtsEnabled()) {    	
            speak(message);
        }
        // Uses the application context, so the toast is not tied to this activity's window.
        Toast.makeText(getApplicationContext(), message, shortMode?Toast.LENGTH_SHORT:Toast.LENGTH_LONG).show();
    }
    
    // 打开消息。
    protected void openMessage(long messageId) {
        Intent intent = new Intent(this, AtyMessage.class);
        intent.putExtra("Input_MessageID", messageId);
        this.startActivity(intent);
    }

    public void onNumeric(int operation, int requestType, int result) {
    }

    protected final void postResult(int operation, int requestType, Result result) {
        // Code 2 carries the Result object in obj; postError uses code 3 with the message string.
        Message m = this.handler.obtainMessage(2, operation, requestType, result);
        this.handler.sendMessage(m);
    }

    protected final void postError(int operation, int requestType, String message) {
        Message m = this.handler.obtainMessage(3, operation, requestType, message);
        this.handler.sendMessage(m);
    }

    public final void showAlert(String message) {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(this.getString(R.string.Info))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.Confirm), new DismissClickListener(this)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation, including a recreation after a configuration change, takes a fresh value,
        // so results tagged with an earlier id are then ignored by the onResult filters.
        this.callbackId = MonitorManager.nextSequence();
    }

    @Override
    protected void onPause() {
        // Sent on every pause, the counterpart of the broadcast sent in onResume.
        Intent intent = new Intent("df.scanservice.cancelapp");
        this.sendBroadcast(intent);
        // Valid because onResume always runs before onPause and registers the same receiver.
        unregisterReceiver(receiver);
        super.onPause();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Only 2003 is handled; other codes stop here and are not passed on to FragmentActivity.
		if(requestCode == 2003) {
			// An interrupted request returns empty arrays and counts as refused.
			if(grantResults.length == 0 || !permissions[0].equals(Manifest.permission.CAMERA)
					|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				showSettingsDialog(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
						,"应用程序需要访问摄像头设备，请在应用程序的权限管理中开放摄像头权限");
			}
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        IntentFilter iFilter = new IntentFilter();
        // here define the action can be recevied at 'receiver'.
        iFilter.addAction("df.scanservice.result");
        // register receiver
        this.registerReceiver(receiver, iFilter);
        Intent intent = new Intent("df.scanservice.toapp");
        this.sendBroadcast(intent);
        
        // Marks this activity as current on each resume.
        dfApplication.setCurrentActivity(this);
    }
}
