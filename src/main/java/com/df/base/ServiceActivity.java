/*
 * Activity base that binds to the monitor service in onCreate and unbinds in onDestroy;
 * ServiceBinder fills the service field and then calls onServiceReady, so subclasses should use
 * getService only after that hook. It turns a scanned code into a go-out request for drivers,
 * handles results for its own callbackId, and asks for location (request code 2001) and camera
 * (2002) permissions. Permission results with other codes go to dfSystemActivity.
 */
package com.df.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import app.AppContext;
import com.solvatro.business.IMonitorBusiness;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.Result;
import com.solvatro.business.Role;
import com.solvatro.AtyLogin;
import com.solvatro.R;
import com.df.solvatro.data.Load;
import com.example.qr_codescan.MipcaActivityCapture;

import java.util.Locale;

public class ServiceActivity extends dfTitleActivity {
    /**
     * Package-private so ServiceBinder can set it; null before the service connects and after it
     * disconnects.
     */
    IMonitorBusiness service;

    /**
     * Set only when location is off on SDK 18 or newer, and rebuilt on each such onStart.
     */
    private AlertDialog.Builder locationDialog = null;
    // 监控服务连接
    private ServiceConnection connection;

    // 结构扫描到的二维码。
    @Override
    public final void onScanResult(String code) {
        // Only the driver role acts on the code; the warehouse-manager branch is empty. The early
        // returns below skip super.onScanResult, so the base handler runs only when goOut was
        // called or the role is not driver.
        if (MonitorManager.getConfig().getRole() == Role.roleDirver) {
            try {
                if (AppContext.getInstance().getLoads(false) == null) {
                    return;
                }
                // -1 means no load in the waiting state was found.
                long id = -1;
                // A state-3 load sets the id, and a later one overwrites it; a state-2 load
                // anywhere stops the scan with its prompt, even after a state-3 load. States [3,2]
                // give the prompt for the second load and no request; [3,1,3] send the third
                // load's id.
                for (Load load : AppContext.getInstance().getLoads(false)) {
                    int state = load.getScheduledState();
                    if (state == 3) {
                        id = load.getId();
                    } else if (state == 2) {
                        String message = String.format(Locale.US
                                , getString(R.string.Prompt_NotLoadComfirm)
                                , load.getLoadNum());
                        speak(message);
                        showAlert(message);
                        return;
                    }
                }
                if (id == -1) {
                    String message = getString(R.string.Prompt_NoneValidLoad);
                    speak(message);
                    showAlert(message);
                    return;
                }
                // A return of 0 means the call was not accepted; any other outcome arrives later
                // through onResult or onResultError tagged with callbackId.
                if (service.goOut(id, code, callbackId) == 0) {
                    showAlert(getString(R.string.Error_RemoteCallError));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                showAlert(e.getMessage());
            }
        } else if (MonitorManager.getConfig().getRole() == Role.roleWarehoseMgr) {
        }
        super.onScanResult(code);
    }

    protected void onServiceReady() {
    }

    protected final IMonitorBusiness getService() {
        return service;
    }

    @Override
    public void onResult(int operation, int requestType, Result result) {
        // Results for other activities' callback ids are dropped here, and so is the super call.
        if (requestType == callbackId) {
            // Operation 10 is the go-out request sent from onScanResult; operation 0 is the
            // relogin from sendRequest.
            if (operation == 10) {
                showToast(getString(R.string.Prompt_GoOutSuccess), true);
                showAlert(getString(R.string.Prompt_GoOutSuccess));
            } else if (operation == 0) {
                showToast(getString(R.string.Prompt_LoginSuccess), true);
            }
            super.onResult(operation, requestType, result);
        }
    }

    @Override
    public void onResultError(int operation, int requestType, String message) {
        // Runs before the id filter, so an error for any callback id closes this activity's wait
        // dialog.
        hideWaitDialog();
        if (requestType == callbackId) {
            if (operation == 10) {
                showToast(getString(R.string.Prompt_GoOutFail), true);
                if (message != null && message.length() > 0) {
                    showAlert(getString(R.string.Prompt_GoOutFail) + "\n" + message);
                } else {
                    showAlert(getString(R.string.Prompt_GoOutFail));
                }
            } else if (operation == 0) {
                // A failed relogin opens the login screen for a result with request code 0x1001.
                startActivityForResult(new Intent(this, AtyLogin.class), 0x1001);
            } else if (message != null && message.length() > 0) {
                showAlert(message);
            } else {
                // Builds the text from the Operation_message entry at index operation, so
                // operation must be a valid index into that array.
                showAlert(String.format(Locale.US, "%s%s"
                        , getResources().getStringArray(R.array.Operation_message)[operation]
                        , getString(R.string.Fail)));
            }
        }
    }

    public final void showException(Exception ex) {
        showAlert(ex.getMessage());
    }

    // 发送服务请求。
    public final void sendRequest() {
        // The dialog shown here is closed by onResultError, or below if the call itself throws.
        showWaitDialog();
        try {
            service.relogin(callbackId);
        } catch (RemoteException e) {
            e.printStackTrace();
            showException(e);
            hideWaitDialog();
        }
    }

    // 打开扫描二维码窗口。
    protected final void openCamera() {
    	// Before SDK 23 permissions are granted at install, so the check is skipped; otherwise a
    	// missing grant asks for it with 2002, and the scanner opens from
    	// onRequestPermissionsResult.
    	if(Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA},2002);
		} else {
			Intent openCameraIntent = new Intent(ServiceActivity.this, MipcaActivityCapture.class);
			startActivityForResult(openCameraIntent, 0x1005);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connection = new ServiceBinder(this);

        // setPackage keeps the action-based intent inside this app, as bindService rejects
        // implicit intents from API 21 on.
        Intent service = new Intent("com.df.business.MonitorService");
        service.setPackage(getPackageName());
        this.bindService(service, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Paired with the bind in onCreate, through the same connection object.
        this.unbindService(connection);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A refused location request leads to the app-details settings screen, where the user can
		// grant it by hand.
		if(requestCode == 2001) {
			// An interrupted request returns empty arrays and counts as refused.
			if (grantResults.length == 0 || !permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
					|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				showSettingsDialog(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
						,"应用程序需要访问位置信息，请在应用程序的权限管理中打开定位服务");
            }
		} else if(requestCode == 2002) {
			// After a grant the scanner opens with 0x1005, the same request code openCamera uses,
			// so results are handled in one place.
			if(grantResults.length == 0 || !permissions[0].equals(Manifest.permission.CAMERA)
					|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				showSettingsDialog(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
						,"应用程序需要访问摄像头设备，请在应用程序的权限管理中开放摄像头权限");
			} else {
				Intent openCameraIntent = new Intent(ServiceActivity.this, MipcaActivityCapture.class);
				startActivityForResult(openCameraIntent, 0x1005);
			}
		} else {
			// The photo's camera request (2003) is answered by the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
    protected void onStart() {
        super.onStart();
        // Location counts as on when either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean enabled = gps || network;
        // With a provider on, only the runtime permission is checked; on SDK 23 or newer a missing
        // grant is asked for with 2001.
        if(enabled) {
			if(Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},2001);
			}
		} else {
			// On SDK 17 and older no dialog is shown; a broadcast is sent to the system settings
			// widget provider instead.
			if(Build.VERSION.SDK_INT > 17) {
            	locationDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(getString(R.string.Info)).setMessage("应用程序需要访问位置信息，请将手机设置成允许访问位置信息")
                        .setPositiveButton("去设置", new LocationSettingsListener(this));
            	// Shown on every onStart while both providers stay off.
            	locationDialog.show();
			} else {
	            Intent intent = new Intent();
	            intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
	            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
	            intent.setData(Uri.parse("custom:3"));
	            try {
	                // A cancelled PendingIntent is only printed; location stays off.
	                PendingIntent.getBroadcast(this, 0, intent, 0).send();
	            } catch (PendingIntent.CanceledException e) {
	                e.printStackTrace();
	            }
			}
        }
    }
}
