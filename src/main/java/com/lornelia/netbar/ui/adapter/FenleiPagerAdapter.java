/*
 * Feeds a ViewPager one page per entry of a fixed list of FraGamesContent fragments, and keeps
 * pages alive rather than detaching them. When a page leaves the pager's range, destroyItem hides
 * its fragment in its own committed transaction instead of calling the base class. instantiateItem
 * shows it again when it returns. Both steps use the FragmentManager given to the constructor.
 */
package com.lornelia.netbar.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.lornelia.netbar.ui.fargment.home.last.ContentFragment;
import com.lornelia.netbar.ui.fargment.home.last.FraGamesContent;

import java.util.List;

public class FenleiPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<FraGamesContent> fragments;
    private ContentFragment[] fm;

    public FenleiPagerAdapter(FragmentManager fm, List<FraGamesContent> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int pos) {
        Log.d("size", "getItem pos is " + pos);
        // No bounds check: a position outside the list throws.
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        // The base class reuses a fragment already added for this position, or calls getItem and
        // adds it; the show then undoes any earlier hide from destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().show(fragment).commit();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are hidden rather than destroyed
        if (fragmentManager != null) {
            // The fragment is looked up by position, so the list must keep its order while the
            // pager is live.
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
    }
}
