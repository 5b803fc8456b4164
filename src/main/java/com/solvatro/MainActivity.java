/*
 * Home screen listing waybills, with a menu, a scan button and a double-press exit. onStart
 * reloads the list from AppContext for the configured user, and once the service is ready it asks
 * for a waybill sync. An operation-1 result then rebinds the adapter. A login error or a required
 * password change opens AtyLogin or AtyChangePassword for a result, and the activity finishes if
 * either returns anything other than 1. While resumed, refreshRunnable is posted on the handler
 * after one second and removed on pause. Drivers can open a waybill's details; a long press asks
 * to delete it.
 */
package com.solvatro;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.df.base.ServiceActivity;
import com.df.base.dfApplication;
import com.solvatro.business.KanbanTask;
import com.solvatro.business.LocationHelper;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.Result;
import com.solvatro.business.Role;
import com.df.business.common.AppConfig;
import com.df.business.common.DebugLog;
import com.df.solvatro.data.Load;

import app.AppContext;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends ServiceActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Last refresh task, kept so that a new one starts only when this one is not RUNNING.
     */
    KanbanTask loadTask;
    /**
     * Raw list of Load objects; positions match the adapter rows used by item clicks.
     */
    ArrayList waybills;
    WaybillListAdapter adapter = null;
    ListView listView = null;
    /**
     * Built with this activity; posted in onResume and removed in onPause.
     */
    Runnable refreshRunnable = new PeriodicRefresher(this);
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long lastBackPressTime = 0;

    /**
     * A PENDING or FINISHED task is replaced; only a RUNNING one blocks a new start, so repeated
     * menu taps don't stack loads.
     */
    final void refreshWaybills() {
        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new WaybillRefreshTask(this);
            loadTask.execute("");
        }
    }

    /**
     * When not logged in, it shows an alert and sends nothing. Otherwise the progress dialog stays
     * up until onResult hides it, or it is hidden here if the remote call throws.
     */
    private void syncWaybills() {
        if (!MonitorManager.getConfig().isLoggedIn()) {
            showAlert("请先登录系统");
        } else {
            showProgress(getString(R.string.app_name), getString(R.string.waittingLoad_message));
            try {
                getService().syncWaybills(callbackId);
            } catch (RemoteException e) {
                e.printStackTrace();
                hideWaitDialog();
                showException(e);
            }
        }
    }

    @Override
    public final void onResult(int operation, int requestType, Result result) {
        super.onResult(operation, requestType, result);
        hideWaitDialog();
        switch (operation) {
            case 1:
                // Operation 1 (the sync) rebinds the adapter to the current waybills list.
                DebugLog.logVerbose("" + waybills.size());
                adapter.setWaybills(waybills);
                adapter.notifyDataSetChanged();
                break;
        }

        // Every result, whatever its operation, stores the current time as the last login time.
        AppConfig.saveLastLoginTime(this, System.currentTimeMillis());
    }

    @Override
    public final void onResultError(int operation, int requestType, String message) {
        // Operation 0 (login) errors open the login screen, whose result returns as request 4097.
        if (operation == 0) {
            hideWaitDialog();
            startActivityForResult(new Intent(this, AtyLogin.class), 4097);
        } else {
            super.onResultError(operation, requestType, message);
        }
    }

    @Override
    protected final void onServiceReady() {
        syncWaybills();
        // The sync is requested before the base class handles service readiness.
        super.onServiceReady();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the request code: while the config says a password change is required,
        // every result opens AtyChangePassword again. Its 4102 result comes back here in turn.
        if (MonitorManager.getConfig().isPasswordChangeRequired()) {
            startActivityForResult(new Intent(this, AtyChangePassword.class), 4102);
        } else {
            switch (requestCode) {
                case 4101:
                    if (RESULT_OK == resultCode && data != null && data.hasExtra("barcode")) {
                        onScanResult(data.getStringExtra("barcode"));
                    }
                    break;
                // A login screen (4097) or password screen (4102) returning any code other than 1
                // closes this activity.
                case 4097:
                    if (resultCode != 1) {
                        finish();
                    }
                    break;
                case 4100:
                    // A result of 1 reloads the waybill list and redraws it.
                    if (resultCode == 1) {
                        waybills = AppContext.getInstance().getLoads(true);
                        adapter.setWaybills(waybills);
                        adapter.notifyDataSetChanged();
                        listView.refreshDrawableState();
                        listView.invalidate();
                    }
                    break;
                case 4102:
                    if (resultCode != 1) {
                        finish();
                    }
                    break;
            }

            // Every handled result ends with a list refresh, including codes without a case.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanf:
                openCamera();
                break;
            default:
                super.onClick(v);
                break;

        }
    }

    @Override
    public void onClickTitleBar(View v) {
        // Tapping the title bar opens the camera, like the scan button.
        openCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logVerbose("OnCreate");

        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        ((dfApplication) getApplication()).initialize();

        listView = (ListView) findViewById(R.id.lvWaybillList);
        adapter = new WaybillListAdapter(this, LayoutInflater.from(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        setTitle(R.string.cur_waybill);
        setMenuRes(R.array.op_main_menu);

        findViewById(R.id.scanf).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        ((dfApplication) getApplication()).shutdown();
        DebugLog.logVerbose("Main Destroy");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the driver role opens details. It passes the Load id under "Input_Action_BillNo",
        // the key AtyWaybillDetail reads. Request 4099 has no case, so on return only the common
        // adapter refresh runs.
        if (MonitorManager.getConfig().getRole() == Role.roleDirver) {
            Intent intent = new Intent(this, AtyWaybillDetail.class);
            intent.putExtra("Input_Action_BillNo", ((Load) waybills.get(position)).getId());
            startActivityForResult(intent, 4099);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Always returns true, consuming the long press so no item click follows; Confirm passes
        // the Load to DeleteWaybillListener.
        Load order = (Load) waybills.get(position);
        if (order != null) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);

            dlg.setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(getString(R.string.Query))
                    .setMessage(String.format(getString(R.string.Query_DeltetWaybill), order.getLoadNum()))
                    .setPositiveButton(getString(R.string.Confirm),
                            new DeleteWaybillListener(this, order))
                    .setNegativeButton(getString(R.string.Cancel),
                            new DismissListener(this))
                    .show();
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits only on a second press within 2000 ms of the last toast. With a toast at t=0,
        // a press at t=1500 finishes and kills the named package's background processes. A press
        // at t=2500 shows the toast again and restarts the window. Other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.exit_system), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                manager.killBackgroundProcesses("com.df.solvatro");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Item ids 0 to 6 map to the actions below; the base class also receives every item.
        switch (item.getItemId()) {
            case 0: // 信息箱
                startActivity(new Intent(this, AtyMessageBox.class));
                break;
            case 1: // sendRequest
                sendRequest();
                break;
            case 2: // syncWaybills
                syncWaybills();
                break;
            case 3: // refreshWaybills
                refreshWaybills();
                break;
            case 4: // startActivitySetting
                startActivity(new Intent(this, AtySetting.class));
                break;
            case 5: // startActivityChangePassword
                startActivityForResult(new Intent(this, AtyChangePassword.class), 4102);
                break;
            case 6: // show own location in Baidu Map
                try {
                    BDLocation location = LocationHelper.getLastLocation();

                    // Locale.US keeps the decimal point in the two values from location.b() and
                    // location.c(); a malformed URI is only logged.
                    Intent intent = Intent.getIntent(String.format(Locale.US,
                            "intent://map/marker?location=%f,%f&title=我的位置&coord_type=gcj02&content=&src=examplevendor|ExampleOrderApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                            location.b(), location.c()));
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onPause() {
        // Stops the pending refresh while the screen is not in front.
        handler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        adapter.notifyDataSetChanged();
        // The first refresh runs one second after resuming.
        handler.postDelayed(refreshRunnable, 1000);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        TextView tvTitle = (TextView) findViewById(R.id.public_title_back);
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.scanf));
            Drawable img = getResources().getDrawable(R.drawable.scanf);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvTitle.setCompoundDrawables(img, null, null, null);
        }

        // The scan button shows only for the warehouse manager role.
        findViewById(R.id.scanf).setVisibility(
                (MonitorManager.getConfig().getRole() == Role.roleWarehoseMgr ? View.VISIBLE : View.GONE)
        );

        // The user is set before loading, so each start lists the loads for the configured user
        // code.
        AppContext.getInstance().setUser(MonitorManager.getConfig().userCode);
        waybills = AppContext.getInstance().getLoads(true);
        adapter.setWaybills(waybills);
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }
}
