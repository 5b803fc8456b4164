/*
 * Compound row that inflates the title-item layout with two titles, a content text, a description
 * and a response image, all starting INVISIBLE. Only the response image is wired for clicks. A tap
 * on it is forwarded to the listener given to setOnClickListener, with this TitleItem as the
 * source view.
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
 * 载入的界面为ctl_title_item.xml
 */
public class TitleItem extends RelativeLayout implements View.OnClickListener {
    private TextView firstTitleView = null;

    private TextView secondTitleView = null;

    private TextView contentView = null;

    private TextView descriptionView = null;

    private ImageView responseView = null;

    /**
     * Holds the caller's listener in place of the View's own, so taps elsewhere on the row do not
     * reach it.
     */
    private View.OnClickListener clickListener = null;

    public TitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.ctl_title_item, this,
                true);

        descriptionView = (TextView) this.findViewById(R.id.lbDescription);
        responseView = (ImageView) this.findViewById(R.id.btnResponse);
        firstTitleView = (TextView) this.findViewById(R.id.lbFirsttitle);
        secondTitleView = (TextView) this.findViewById(R.id.lbSecondtitle);
        contentView = (TextView) this.findViewById(R.id.lbContent);
        responseView.setOnClickListener(this);
        // 以上代码执行了对按钮的绑定，不用再次进行绑定

        firstTitleView.setVisibility(INVISIBLE);
        responseView.setVisibility(INVISIBLE);
        secondTitleView.setVisibility(INVISIBLE);
        contentView.setVisibility(INVISIBLE);
        descriptionView.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnResponse) {
            if (clickListener != null) {
                // Passes the row rather than the image, so the caller sees which TitleItem was
                // tapped.
                clickListener.onClick(this);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
