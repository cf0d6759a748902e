/*
 * Gives the news pager one NovidadesFragment per entry of a list, in list order; the list is
 * exposed as a public field that callers may change.
 */
package com.norvevex.mcdonaldsbr.view.pageindicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norvevex.mcdonaldsbr.bo.BONews;

import java.util.List;

public class NovidadesFragmentAdapter extends FragmentStatePagerAdapter {
    public List<BONews> lBONews;


    public NovidadesFragmentAdapter(FragmentManager fm, List<BONews> lBONews) {

        super(fm);

        this.lBONews = lBONews;

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // changed list is shown again from scratch.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {

        return new NovidadesFragment(this.lBONews.get(i));
    }

    @Override
    public int getCount() {
        return this.lBONews.size();
    }

}
