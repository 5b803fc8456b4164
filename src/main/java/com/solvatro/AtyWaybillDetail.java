/*
 * Shows one waybill (Load), found by the "Input_Action_BillNo" extra, in a two-page ViewPager,
 * with tab icons and a sliding indicator kept in step with the page. It also runs a photo upload.
 * An operation-6 result carrying PicId starts the camera with request code 6. When that returns
 * OK, the image is compressed if large and sent through the service with callbackId while a
 * LoadingDialog shows it. Operation 7 deletes the temp image and closes the dialog, and any error
 * closes it too.
 */
package com.solvatro;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.df.base.BaseFragment;
import com.df.base.ServiceActivity;
import com.solvatro.business.Result;
import com.solvatro.business.MonitorManager;
import com.df.business.common.DebugLog;
import com.df.business.common.ImageUtils;
import com.df.controls.LoadingDialog;
import com.df.solvatro.data.Load;

import app.AppContext;
import java.io.File;
import java.util.ArrayList;

/**
 * 运单详情 Activity
 */
public class AtyWaybillDetail extends ServiceActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Found in onCreate; its scheduled state decides the starting page.
	 */
	Load waybill = null;
	private ViewPager tabPager;
	/**
	 * Reset in onPageSelected to 0 and halfScreenWidth before each indicator animation.
	 */
	int tabStartX;
	int tabEndX;
	/**
	 * Set in onCreate from the display width; 1080 px gives 540.
	 */
	int halfScreenWidth;
	ImageView loadInfoIcon;
	ImageView orderInfoIcon;
	ImageView tabIndicator;
	/**
	 * Two slots, for pages 0 and 1, that start null; operations 2 and 11 cast slot 0 to
	 * BaseFragment and refresh it.
	 */
	ArrayList pageFragments = null;
	/**
	 * PicId taken from an operation-6 result; "-1" until one arrives.
	 */
	String picId = "-1";
	/**
	 * Camera output path. It is set just before takePicture, then read when request 6 returns and
	 * when operation 7 deletes the file.
	 */
	private String tempImagePath;
	private LoadingDialog loadingDialog;

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Swaps the two tab icons and slides the indicator half the screen's width, between x=0 and
	 * the second tab. Only pages 0 and 1 are handled.
	 */
	@Override
	public final void onPageSelected(int index) {
		Animation animation = null;
		tabStartX = 0;
		tabEndX = halfScreenWidth;
		switch (index) {
			case 0:
				loadInfoIcon.setImageDrawable(getResources().getDrawable(R.drawable.bill_1));
				orderInfoIcon.setImageDrawable(getResources().getDrawable(R.drawable.bill_0));
				animation = new TranslateAnimation(tabEndX, tabStartX, 0, 0);
				break;
			case 1:
				orderInfoIcon.setImageDrawable(getResources().getDrawable(R.drawable.bill_1));
				loadInfoIcon.setImageDrawable(getResources().getDrawable(R.drawable.bill_0));
				animation = new TranslateAnimation(tabStartX, tabEndX, 0, 0);
				break;
		}

		// Keeps the indicator at its end offset after the 150 ms animation instead of snapping
		// back to its layout position.
		animation.setFillAfter(true);
		animation.setDuration(150);
		tabIndicator.startAnimation(animation);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled, and only those are passed on to the base class.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				// Barcode scan result; the "barcode" extra goes to onScanResult.
				case 4101:
					if (data != null && data.hasExtra("barcode")) {
						onScanResult(data.getStringExtra("barcode"));
					}
					break;
				// Camera result launched by operation 6; the upload starts only if the photo file
				// exists and picId is non-empty.
				case 6:
					File file = new File(tempImagePath);
					if (file.exists() && null != picId && picId.length() > 0) {

						ImageUtils.compressIfLarge(file);

						loadingDialog.setDefaultMax();
						loadingDialog.setCancelable(true);
						loadingDialog.setTitle(getString(R.string.Prompt));
						loadingDialog.setLabelText(getString(R.string.Prompt_WaitForUpload));
						loadingDialog.setImageFile(file);
						loadingDialog.showLoader();
						loadingDialog.show();
						try {
							int ret = getService().uploadWaybillPicture(-1, -1, picId, tempImagePath, callbackId);
							// A 0 return shows the remote-call alert and leaves the dialog open; a
							// RemoteException closes it.
							if (ret == 0) {
								showAlert(getString(R.string.Error_RemoteCallError));
							}
						} catch (RemoteException e) {
							e.printStackTrace();
							loadingDialog.dismiss();
							showException(e);
						}
					}
					break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onScanf(View view) {
		openCamera();
	}

	/**
	 * Tab headers change the pager page, which fires onPageSelected; every click, tab or not, also
	 * goes to the base class.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llLoadInfo:
				tabPager.setCurrentItem(0);
				break;
			case R.id.llOrderList:
				tabPager.setCurrentItem(1);
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.aty_waybill_detail);
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
        long waybillId = bundle.getLong("Input_Action_BillNo");

        AppContext appContext = AppContext.getInstance();
        waybill = appContext.findLoad(waybillId);

		// Two null placeholders, so indexes 0 and 1 exist before any fragment is stored.
		pageFragments = new ArrayList();
		pageFragments.add(null);
		pageFragments.add(null);

		setTitleText(String.format(getString(R.string.waybill_detail), waybill.getLoadNum()));

		tabPager = (ViewPager) findViewById(R.id.tabpager);
		loadInfoIcon = (ImageView) findViewById(R.id.imgLoadInfo);
		orderInfoIcon = (ImageView) findViewById(R.id.imgOrderInfo);
		tabIndicator = (ImageView) findViewById(R.id.img_tab_now);
		tabPager.setOnPageChangeListener(this);
		tabPager.setAdapter(new WaybillPagerAdapter(this, getSupportFragmentManager()));
		tabPager.setCurrentItem(0);

		findViewById(R.id.llLoadInfo).setOnClickListener(this);
		findViewById(R.id.llOrderList).setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		halfScreenWidth = dm.widthPixels / 2 ;

        // A scheduled state of 3 or more opens on the second page.
        if(waybill.getScheduledState() >= 3) {
            tabPager.setCurrentItem(1);
        }
        loadingDialog = new LoadingDialog(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Hides the wait dialog for every result, whatever its requestType. Operation 5 finishes. 2
	 * and 11 refresh the first page. 6 with PicId stores it, makes a new photo path and launches
	 * the camera under request code 6. 7 deletes the temp image and closes the upload dialog. The
	 * base class gets every result afterward.
	 */
	@Override
	public final void onResult(int operation, int requestType, Result result) {
		DebugLog.logVerbose("OnOperationSuccess " + operation);
		hideWaitDialog();
		switch (operation) {
			case 5:
				finish();
				break;
			case 2:
				((BaseFragment) pageFragments.get(0)).onRefresh();
				break;
			case 11:
				((BaseFragment) pageFragments.get(0)).onRefresh();
				break;
			case 6:
                if (result.hasExtra("PicId")) {
                    picId = (String) result.getExtra("PicId");
                    tempImagePath = MonitorManager.newPhotoPath(this);
                    takePicture(tempImagePath, 6);
                }
				break;
			case 7:
                File file = new File(tempImagePath);
                if (file.exists()) {
                    file.delete();
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
            default:
				break;
        }

		super.onResult(operation, requestType, result);
	}

	/**
	 * Closes the upload dialog if it is showing, for any failed operation, then passes the error
	 * to the base class.
	 */
	@Override
	public final void onResultError(int operation, int requestType, String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

		super.onResultError(operation, requestType, message);
	}

}
