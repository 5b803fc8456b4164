/*
 * Shows the details of one order at one shipment point, chosen by the shipment id and order number
 * passed as intent extras and looked up in the data cache. onCreate fills the labels, then opens
 * either the product list or the picture section depending on whether the order is finished. The
 * product and picture sections collapse and expand when their header labels are tapped, and each
 * header's arrow shows the section's state. The picture comes from an attachment file, scaled to
 * half the screen size, and its bitmap is recycled in releasePicture when the activity is
 * destroyed.
 */
package com.solvatro;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.df.adapter.ProductAdapter;
import com.df.base.ServiceActivity;
import com.df.business.common.ImageUtils;
import com.df.controls.NoScrollListView;
import com.df.solvatro.data.Attachment;
import com.df.solvatro.data.Order;
import com.df.solvatro.data.Shipment;

import java.io.File;
import java.util.Locale;

public class AtyOrderInfo extends ServiceActivity {

    /**
     * Read from the extras in onCreate, where a missing key gives -1.
     */
    private long shipPointId;
    private Shipment shipPoint;
    private long orderNo;

    /**
     * Puts an up or down arrow at the right end of the label with this id, pointing up when its
     * section is open.
     */
    private void setArrow(int id, boolean up) {
        Drawable drawable;
        if (up) {
            drawable = getResources().getDrawable(R.drawable.up);
        } else {
            drawable = getResources().getDrawable(R.drawable.down);
        }

        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first or the arrow would not show correctly.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        TextView textView = (TextView) findViewById(id);
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The adapter is attached again each time the list opens; collapsing only hides the section.
     */
    private void showProducts(boolean productsVisible) {
        findViewById(R.id.products_part).setVisibility(
                productsVisible ? View.VISIBLE : View.GONE);
        if(productsVisible) {
            ((NoScrollListView) findViewById(R.id.lvProducts)).setAdapter(productAdapter);
        }
        setArrow(R.id.lbProducts, productsVisible);
    }

    private void showPicture(boolean pictureVisible) {
        findViewById(R.id.picture_part).setVisibility(
                pictureVisible ? View.VISIBLE : View.GONE);
        setArrow(R.id.lbPicture, pictureVisible);
    }

    /**
     * The image view is cleared before the bitmap is recycled so the view never draws a recycled
     * bitmap; the isRecycled check skips a bitmap that was already released.
     */
    private void releasePicture() {
        ImageView imageView = (ImageView) findViewById(R.id.imgPicture);
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        if (null != orderPicture && !orderPicture.isRecycled()) {
            orderPicture.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbProducts:
                // A section that is GONE is opened and a visible one is closed, so each tap
                // toggles it.
                showProducts(findViewById(R.id.products_part).getVisibility() != View.VISIBLE);
                break;
            case R.id.lbPicture:
                showPicture(findViewById(R.id.picture_part).getVisibility() != View.VISIBLE);
                break;
            default:
                // Taps on any other view go to the base activity's handler.
                super.onClick(v);
                break;
        }
    }

    private ProductAdapter productAdapter = null;
    /**
     * Owned by this activity; set only when the attachment file exists, and recycled in
     * releasePicture.
     */
    private Bitmap orderPicture = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_order_detail);
        super.onCreate(savedInstanceState);

        // If a key is absent, getLong returns -1, which the check below treats as missing.
        shipPointId = getIntent().getExtras().getLong(
                "Input_Action_ShipPointId", -1L);
        orderNo = getIntent().getExtras().getLong(
                "Input_Action_OrderNo", -1L);
        shipPoint = getDataCache().findShipment(shipPointId);
        findViewById(R.id.lbPicture).setOnClickListener(this);
        findViewById(R.id.lbProducts).setOnClickListener(this);

        // A -1 shipment id is caught through the failed shipment lookup. finish() does not stop
        // onCreate, so the return keeps the later lookups from running on missing data.
        if (shipPoint == null || orderNo == -1) {
            showToast(getString(R.string.Error_MissValue), true);
            finish();
            return;
        }

        productAdapter = new ProductAdapter(getLayoutInflater());

        // 订单信息
        Order order = shipPoint.findOrder(orderNo);
        productAdapter.setProducts(order.getDetails());

        // 任务名称
        setTitleText(order.getCompanyCode());

        // 订单编号
        ((TextView) findViewById(R.id.lbOrderId)).setText(order.getOrderCode());

        // 订单状态
        TextView lbOrderFinishType = (TextView) findViewById(R.id.lbOrderFinishType);
        // An unfinished order hides the picture header and opens the products; a finished one
        // shows the picture header, opens the picture and collapses the products.
        if (!order.isFinished()) {
            findViewById(R.id.lbPicture).setVisibility(View.GONE);
            showPicture(false);
            showProducts(true);

            lbOrderFinishType.setText("");
        } else {
            // A FinishType of 1 shows the normal-finish text in blue. Any other value shows
            // ReturnNote in red, falling back to the abnormal-finish text when the note is absent,
            // always wrapped in brackets such as "[text]".
            if (order.getValue("FinishType").asInt() == 1) {
                lbOrderFinishType.setText(String.format(Locale.US, "[%s]",
                        getString(R.string.normal_finish)));
                lbOrderFinishType.setTextColor(getResources()
                        .getColor(R.color.blue));
            } else {
                lbOrderFinishType.setText(String.format(Locale.US, "[%s]",
                        order.getString("ReturnNote",
                                getString(R.string.abnormal_finish))));
                lbOrderFinishType.setTextColor(getResources().getColor(
                        R.color.red));
            }

            findViewById(R.id.lbPicture).setVisibility(View.VISIBLE);
            showPicture(true);
            showProducts(false);
        }

        // 预约时间
        TextView lbAppointment = ((TextView) findViewById(R.id.lbAppointment));
        // Time.set(long) takes milliseconds, so UserDef1 is read as an epoch time; 0 means no
        // appointment and shows the no-value text.
        long appointmentTime = order.getLong("UserDef1");
        if (appointmentTime == 0) {
            lbAppointment.setText(R.string.NoValue);
        } else {
            Time time = new Time();
            time.set(appointmentTime);
            lbAppointment.setText(time.format("%Y年%m月%d日 %H时%M分"));
        }

        // 订单金额
        TextView lbTotel = (TextView) findViewById(R.id.lbTotel);
        float totel = order.getTotalQty();
        // Two decimals with a US locale, so 12.5 prints as "12.50" with a dot whatever the device
        // locale.
        lbTotel.setText(String.format(Locale.US, "%.2f", totel));

        // 备注
        ((TextView) findViewById(R.id.lbMemo))
                .setText(order.getDeliveryNote());

        // 订单图片，没有时取发货点的图片
        releasePicture();
        // Looks first for an attachment of type 3 keyed by the order id, then for one of type 4
        // keyed by the shipment id.
        Attachment attachment = shipPoint.findAttachment(3, order.getId());
        if (attachment == null) {
            attachment = shipPoint.findAttachment(4, shipPoint.getId());
        }
        if (null != attachment) {
            File pictureFile = new File(attachment.getFilePath());

            // When the file is missing, no bitmap is loaded and orderPicture stays null.
            if (pictureFile.exists()) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The target size is half the screen in each dimension, e.g. 540 by 960 on a 1080
                // by 1920 display.
                orderPicture = ImageUtils.loadScaledBitmap(pictureFile, (displayMetrics.widthPixels) / 2,
                        (displayMetrics.heightPixels) / 2);
            }
        }
        ImageView imageView = (ImageView) findViewById(R.id.imgPicture);
        if (imageView != null) {
            // With no bitmap loaded this passes null, which leaves the image view empty.
            imageView.setImageBitmap(orderPicture);
        }

    }

    @Override
    protected void onDestroy() {
        releasePicture();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Each time the screen comes back to the foreground, it scrolls back to the top.
        super.onResume();
        ((ScrollView) findViewById(R.id.content)).smoothScrollTo(0, 0);
    }
}
