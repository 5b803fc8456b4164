/*
 * Activity base that adds a title bar, an optional options menu built from a string-array
 * resource, and a progress dialog. The dialog is created in onCreate, so showProgress and
 * showWaitDialog must run after it, while hideWaitDialog tolerates a missing dialog. Call
 * setMenuRes before the menu is created and before onResume; with the default -1, onResume hides
 * the title-bar menu icon and no menu items are added.
 */
package com.df.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import app.AppContext;
import com.solvatro.R;

public class dfTitleActivity extends dfSystemActivity implements View.OnClickListener {
    /**
     * A value above 0 builds the menu and -1 hides the icon; 0 does neither, leaving the icon
     * shown with no items behind it.
     */
    private int titleMenuRes = -1;
    private ProgressDialog progressBar;

    /**
     * Throws if called before onCreate has created the dialog.
     */
    public final void showProgress(String title, String message) {
        progressBar.setTitle(title);
        progressBar.setMessage(message);
        progressBar.show();
    }

    public final void setMenuRes(int titleMenuRes) {
        this.titleMenuRes = titleMenuRes;
    }

    public final void setTitleText(String title) {
        TextView tv = (TextView) findViewById(R.id.public_title_text);
        if (tv != null) {
            tv.setText(title);
        }
    }

    // 获取数据缓存对象。
    protected final AppContext getDataCache() {
        // Null before dfApplication.initialize and after shutdown.
        return ((dfApplication) this.getApplication()).dataCache;
    }

    // 显示对话进度条。
    public final void showWaitDialog() {
        showProgress(getString(R.string.app_name), getString(R.string.waitting_message));
    }

    // 隐藏系统进度条
    public final void hideWaitDialog() {
        if (progressBar != null) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.v("df", "Onclick");

    }

    public void onClickTitleBar(View v) {
        switch (v.getId()) {
            case R.id.public_title_back:
                // The title-bar back button starts a KeyEventThread for this activity; other ids
                // are ignored.
                new KeyEventThread(this).start();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = new CancelableProgressDialog(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // create menu.
        if (this.titleMenuRes > 0) {
            // Each item's id is its index, so item i is the i-th string: for a three-entry array
            // the ids are 0, 1 and 2.
            String[] menus = this.getResources().getStringArray(titleMenuRes);
            for (int i = 0; i < menus.length; i++) {
                menu.add(Menu.NONE, i, Menu.NONE, menus[i]);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onMenuClick(View v) {
        this.openOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.titleMenuRes < 0) {
            View view = findViewById(R.id.ivTitleMenu);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setTitle(int resId) {
        TextView tv = (TextView) findViewById(R.id.public_title_text);
        if (tv != null) {
            tv.setText(resId);
        }
    }
}
