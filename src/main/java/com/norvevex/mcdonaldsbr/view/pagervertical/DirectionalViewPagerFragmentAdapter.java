/*
 * Gives the vertical menu pager one DirectionalViewPagerFragment per item of the given list, in
 * list order.
 */
package com.norvevex.mcdonaldsbr.view.pagervertical;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norvevex.mcdonaldsbr.bo.BOCardapioItem;

import java.util.List;

/**
 * getItemPosition is not overridden, so pages that already exist are kept on notifyDataSetChanged
 * rather than rebuilt.
 */
public class DirectionalViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
    List<BOCardapioItem> lBOCardapioItem;

    public DirectionalViewPagerFragmentAdapter(FragmentManager fm, List<BOCardapioItem> lBOCardapioItem) {

        super(fm);

        this.lBOCardapioItem = lBOCardapioItem;

    }

    @Override
    public Fragment getItem(int i) {

        return new DirectionalViewPagerFragment(lBOCardapioItem.get(i));
    }

    @Override
    public int getCount() {
        return this.lBOCardapioItem.size();
    }

}
