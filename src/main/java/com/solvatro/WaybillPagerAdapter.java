/*
 * Supplies the pages of the waybill detail screen: position 0 is a WaybillDetailFragment and every
 * other position is an OrderListFragment.
 */
package com.solvatro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.df.base.BaseFragment;
import com.df.solvatro.fragment.OrderListFragment;
import com.df.solvatro.fragment.WaybillDetailFragment;

public final class WaybillPagerAdapter extends FragmentPagerAdapter {
    final AtyWaybillDetail detail;

    public WaybillPagerAdapter(AtyWaybillDetail detail, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.detail = detail;
    }


    // Pages are created lazily and cached in the activity
    @Override
    public final Fragment getItem(int i) {
        BaseFragment fragment = (BaseFragment) detail.pageFragments.get(i);
        // pageFragments must already hold one slot, null or a fragment, for each page, because
        // getCount reads its size and set needs an existing index.
        if (fragment == null) {
            if(i == 0)
                fragment = new WaybillDetailFragment();
            else
                fragment = new OrderListFragment();

            // Each new page receives the waybill id through onMessage before init runs.
            fragment.onMessage(detail.waybill.getId());
            fragment.init();
            detail.pageFragments.set(i, fragment);
        }
        return fragment;

    }

    @Override
    public final int getCount() {
        return detail.pageFragments.size();
    }
}
