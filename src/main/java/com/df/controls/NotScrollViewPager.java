/*
 * ViewPager that drops scrollTo calls while scrollEnabled is false. Nothing here ever sets that
 * field to true, so content never moves through scrollTo.
 */
package com.df.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NotScrollViewPager extends ViewPager {

    private boolean scrollEnabled = false;

    public NotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) {// 默认是false！
            super.scrollTo(x, y);
        }
    }

}
