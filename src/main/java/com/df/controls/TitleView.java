/*
 * Header view that inflates the title layout, which holds an order-ID label and its value, a
 * warning icon and a content description line. The icon starts INVISIBLE and keeps its space. The
 * description starts GONE and takes no space until showContentDesc makes it visible with the given
 * text and color.
 */
package com.df.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatro.R;

/**
 * 载入的界面为layout_titleview.xml
 */
public class TitleView extends RelativeLayout {

    private TextView orderIdLabel;

    private TextView orderIdView;

    private ImageView warningIcon;

    private TextView contentDescView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_titleview, this,
                true);

        orderIdLabel = (TextView) findViewById(R.id.lbOrderID);
        orderIdView = (TextView) findViewById(R.id.lbOrderIDContent);
        warningIcon = (ImageView) findViewById(R.id.ImgWarning);
        warningIcon.setVisibility(View.INVISIBLE);
        contentDescView = (TextView) this.findViewById(R.id.lbContentDesc);
        contentDescView.setVisibility(View.GONE);
    }

    public final void hideContentDesc() {
        contentDescView.setVisibility(View.GONE);
    }

    public final void setOrderId(String orderId) {
        // Writes to the label view, not to the value view that setOrderIdContent fills.
        orderIdLabel.setText(orderId);
    }

    public final void showContentDesc(String desc, int foreColor) {
        contentDescView.setVisibility(View.VISIBLE);
        contentDescView.setText(desc);
        // foreColor is an ARGB color value, not a resource ID.
        contentDescView.setTextColor(foreColor);
    }

    public final void setWarningVisible(boolean enabled) {
        if (enabled) {
            warningIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so nearby views do not shift when
            // the warning toggles.
            warningIcon.setVisibility(View.INVISIBLE);
        }
    }

    public final void setOrderIdContent(String content) {
        orderIdView.setText(content);
    }
}
