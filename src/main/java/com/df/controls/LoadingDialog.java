/*
 * Alert dialog that shows a label, a progress bar, an optional picture loaded from a file, a
 * spinning loader image and a close button. Setters only store values. The views and the
 * DialogHandler are created in onCreate, so setProgress needs onCreate to have run first.
 * setProgress posts an empty message, and the handler then calls refresh to push the label and
 * progress into the views. The picture is decoded at the ImageView's laid-out size on a focus
 * change and recycled in onStop.
 */
package com.df.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.df.business.common.ImageUtils;
import com.solvatro.R;

import java.io.File;

/**
 * 带进度条的Dialog
 */
public final class LoadingDialog extends AlertDialog implements
        View.OnClickListener {

    /**
     * Upper bound given to the bar on refresh; it stays 0 unless setDefaultMax sets it to 100.
     */
    private int maxProgress;

    private int progress;

    private Button clickButton;

    private Bitmap bitmap = null;

    private File imageFile = null;

    private ImageView pictureView;

    private TextView labelView;

    private String labelText;

    private ProgressBar progressBar;

    /**
     * Read only in onWindowFocusChanged, and only when an image file was set, to decide the
     * loader's visibility.
     */
    private boolean loaderVisible;

    private DialogHandler handler;

    public LoadingDialog(Context context) {
        super(context);
    }

    public final void setDefaultMax() {
        maxProgress = 100;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        // The what code 0 carries no meaning; any message makes the handler call refresh.
        handler.sendEmptyMessage(0);
    }

    public final void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public final void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public final void showLoader() {
        this.loaderVisible = true;
    }

    /**
     * Example: with max 100 and progress 40, the bar is drawn 40% full.
     */
    public final void refresh() {
        labelView.setText(labelText);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progress);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClick: {
                if (isShowing()) {
                    dismiss();
                }
                break;
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ctl_progressbar);
        pictureView = (ImageView) findViewById(R.id.imgPic);
        labelView = (TextView) findViewById(R.id.lbLabel);
        progressBar = (ProgressBar) findViewById(R.id.pgProgress);
        clickButton = (Button) findViewById(R.id.btnClick);

        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);

        ImageView imageView = (ImageView) findViewById(R.id.imgLoader);
        imageView.setAnimation(anim);

        clickButton.setOnClickListener(this);

        handler = new DialogHandler(this);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        if (progressBar != null) {
            // Only the bar is reset; the progress field keeps its old value, so the next refresh
            // restores it.
            progressBar.setProgress(0);
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // The view is cleared before recycling so it never draws a recycled bitmap; nulling the
        // field lets the next focus change reload the file.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                pictureView.setImageBitmap(null);
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * 窗口获得焦点后按ImageView的尺寸加载图片
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for focus because the view has been laid out by then; before layout, its
        // width and height are 0. The null check keeps the decode to one per show.
        if (bitmap == null) {
            if (imageFile != null) {
                int w = pictureView.getWidth();
                int h = pictureView.getHeight();
                bitmap = ImageUtils.loadScaledBitmap(imageFile, w, h);
                pictureView.setImageBitmap(bitmap);

                View loader = findViewById(R.id.imgLoader);
                if (loader != null) {
                    if (loaderVisible) {
                        loader.setVisibility(View.VISIBLE);
                    } else {
                        loader.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
