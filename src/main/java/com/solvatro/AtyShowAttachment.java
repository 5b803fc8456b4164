/*
 * Shows a shipment's attachment photos one at a time, with Prev and Next buttons stepping through
 * the list that onCreate loads for the shipment named by the "Input_Action_ShipPointId" extra.
 * showAttachment clamps the index, builds the status line, sets currentFile and updates the
 * upload, loader and navigation controls. loadPicture decodes the bitmap at the ImageView's
 * measured size. It first runs from onWindowFocusChanged, and after that the pictureLoaded flag
 * lets each showAttachment decode at once. Upload clicks go through the service with callbackId,
 * and onResult redraws the current attachment so its controls follow the new state.
 */
package com.solvatro;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContext;
import com.df.base.ServiceActivity;
import com.solvatro.business.Result;
import com.df.business.common.ImageUtils;
import com.df.solvatro.data.Attachment;
import com.df.solvatro.data.Order;
import com.df.solvatro.data.Shipment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AtyShowAttachment extends ServiceActivity {
    /**
     * File of the attachment now shown; showAttachment sets it, and loadPicture and the upload
     * click read it.
     */
    private File currentFile = null;
    /**
     * Bitmap held by this activity; it is recycled before each new decode and in onDestroy.
     */
    private Bitmap currentBitmap = null;
    /**
     * -1 means the extra was missing, and onCreate then finishes.
     */
    private long shipPointId = -1;
    /**
     * Index into attachments of the item now shown; it stays -1 until the first showAttachment.
     */
    private int currentIndex = -1;
    /**
     * Raw list of Attachment objects, cast on each get.
     */
    private ArrayList attachments;
    /**
     * Stays false until loadPicture has run once; until then showAttachment skips decoding, since
     * the view may not be sized yet.
     */
    private boolean pictureLoaded = false;

    /**
     * Clamps the index into [0, size-1]: with 3 attachments, 5 becomes 2 and -1 becomes 0. An
     * empty list would give -1, so onCreate calls this only when the list has items.
     */
    private void showAttachment(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index > attachments.size() - 1) {
            index = attachments.size() - 1;
        }
        currentIndex = index;

        Attachment attachment = (Attachment) attachments.get(index);
        if (attachment != null) {
            String info = getString(R.string.NoValue);
            String txtState = attachment.isCompleted() ? getString(R.string.Uploaded) : getString(R.string.NotUploaded);
            // Order photos are labeled with the order's company code, or the NoValue text when no
            // order is found; shipment photos use the shipment's display name. The label has the
            // form prefix[A1]-<state text>.
            if (attachment.getValue("Type").asInt() == Attachment.TYPE_ORDER_PHOTO) {
                Order order = AppContext.getInstance().findOrder(attachment.getLong("MasterId"));
                String orderNumber = info;
                if (order != null) {
                    orderNumber = order.getCompanyCode();
                }
                txtState = String.format(Locale.US, "%s[%s]-%s", "订单", orderNumber, txtState);
            } else if (attachment.getValue("Type").asInt() == Attachment.TYPE_SHIPMENT_PHOTO) {
                Shipment shipment = AppContext.getInstance().findShipment(attachment.getLong("MasterId"));
                info = shipment.getDisplayName();

                txtState = String.format(Locale.US, "%s[%s]-%s", "配送点", info, txtState);
            } else {
                showNoPicture();
                return;
            }

            currentFile = new File(attachment.getFilePath());
            TextView lbState = (TextView) findViewById(R.id.lbState);
            lbState.setText(txtState);

            // Before the first focus change this is skipped, and onWindowFocusChanged loads the
            // picture instead.
            if (pictureLoaded) {
                loadPicture();
            }

            // The loader is hidden in both branches; only the upload button depends on whether the
            // attachment is completed.
            if (attachment.isCompleted()) {
                findViewById(R.id.btnUpload).setVisibility(View.INVISIBLE);
                findViewById(R.id.imgLoader).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.btnUpload).setVisibility(View.VISIBLE);
                findViewById(R.id.imgLoader).setVisibility(View.INVISIBLE);
            }

            // Prev is disabled on the first item and Next on the last, matching the clamp in this
            // method.
            findViewById(R.id.ibPrev).setEnabled(currentIndex > 0);
            findViewById(R.id.ibNext).setEnabled(currentIndex < (attachments.size() - 1));
        }
    }

    /**
     * Used for an empty list or an unsupported type; the ImageView is left as it was.
     */
    private void showNoPicture() {
        TextView lbState = (TextView) findViewById(R.id.lbState);
        lbState.setText(R.string.Error_NoPicture);

        findViewById(R.id.btnUpload).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgLoader).setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the ImageView before recycling, so the view never draws a recycled bitmap. It then
     * decodes currentFile scaled to the view's width and height; a null decode leaves the view
     * empty. pictureLoaded is set even when the view is not found.
     */
    private void loadPicture() {
        ImageView imgPicture = (ImageView) findViewById(R.id.imgPicture);
        if (imgPicture != null) {
            imgPicture.setImageBitmap(null);
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                currentBitmap.recycle();
            }

            int h = imgPicture.getHeight();
            int w = imgPicture.getWidth();

            currentBitmap = ImageUtils.loadScaledBitmap(currentFile, w, h);
            if (currentBitmap != null) {
                imgPicture.setImageBitmap(currentBitmap);
            }
        }

        pictureLoaded = true;
    }

    /**
     * Only results for this activity's callbackId are handled. It hides both controls, passes the
     * result to the base class, then redraws the current attachment so the button state is worked
     * out again from isCompleted().
     */
    @Override
    public final void onResult(int operation, int requestType, Result result) {
        if (requestType == callbackId) {
            findViewById(R.id.btnUpload).setVisibility(View.INVISIBLE);
            findViewById(R.id.imgLoader).setVisibility(View.INVISIBLE);
            super.onResult(operation, requestType, result);

            showAttachment(currentIndex);
        }
    }

    /**
     * On failure for this callbackId, the upload button returns so the user can try again.
     */
    @Override
    public final void onResultError(int operation, int requestType, String message) {
        if (requestType == callbackId) {
            findViewById(R.id.btnUpload).setVisibility(View.VISIBLE);
            findViewById(R.id.imgLoader).setVisibility(View.INVISIBLE);
            super.onResultError(operation, requestType, message);
        }
    }


    /**
     * Upload starts only when the attachment has a non-empty PicId and its file exists; otherwise
     * the click does nothing. The button is swapped for the loader before the remote call. A
     * return of 0 shows the remote-call alert with the loader still visible, and a RemoteException
     * brings the button back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpload: {
                Attachment attachment = (Attachment) attachments.get(currentIndex);
                String picId = attachment.getString("PicId", "");
                if (picId.length() > 0 && currentFile.exists()) {
                    findViewById(R.id.btnUpload).setVisibility(View.INVISIBLE);
                    findViewById(R.id.imgLoader).setVisibility(View.VISIBLE);

                    try {
                        int ret = getService().uploadAttachment(attachment.getId(), shipPointId, picId, currentFile.getAbsolutePath(), callbackId);
                        if (ret == 0) {
                            showAlert(getString(R.string.Error_RemoteCallError));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        findViewById(R.id.imgLoader).setVisibility(View.INVISIBLE);
                        findViewById(R.id.btnUpload).setVisibility(View.VISIBLE);
                        showException(e);
                    }
                }
            }
            break;
            case R.id.ibPrev:
                showAttachment(currentIndex - 1);
                break;
            case R.id.ibNext:
                showAttachment(currentIndex + 1);
                break;
            default:
                super.onClick(v);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_show_attach);

        // Without the ship point extra the activity finishes, but the listeners below are still
        // attached.
        shipPointId = getIntent().getLongExtra("Input_Action_ShipPointId", -1);
        if (shipPointId != -1) {
            final Shipment shipment = AppContext.getInstance().findShipment(shipPointId);
            attachments = shipment.loadAttachments(false);

            setTitleText(shipment.getDisplayName());

            // An empty list shows the no-picture message instead of calling showAttachment, which
            // would index -1.
            if (attachments.size() == 0) {
                showNoPicture();
            } else {
                showAttachment(0);
            }
        } else {
            finish();
        }

        findViewById(R.id.btnUpload).setOnClickListener(this);
        findViewById(R.id.ibNext).setOnClickListener(this);
        findViewById(R.id.ibPrev).setOnClickListener(this);
    }

    /**
     * Detaches the bitmap from the view before recycling it, then nulls the field so nothing
     * recycles it twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImageView imgPicture = (ImageView) findViewById(R.id.imgPicture);
        if (imgPicture != null) {
            imgPicture.setImageBitmap(null);
        }

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = null;
    }

    /**
     * Every focus change, gained or lost, decodes the picture again at the view's current size;
     * the first call also sets pictureLoaded.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loadPicture();
    }
}
