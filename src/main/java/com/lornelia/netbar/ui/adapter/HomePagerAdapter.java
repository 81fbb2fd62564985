/*
 * Pages a list of fragments in a ViewPager and keeps each page alive once it exists: creating a
 * page shows its fragment, and destroying a page only hides it. destroyItem never calls the
 * superclass, so pages are not detached. Each overridden method first offers the call to
 * PatchProxy and returns the patch's result when it reports isSupported; otherwise it runs its own
 * body. The list passed to the constructor is used as given, so its order sets page order and its
 * size sets the page count.
 */
package com.lornelia.netbar.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lornelia.netbar.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, not copied; pager position n is element n.
     */
    private List<BaseFragment> fragments;
    /**
     * Used for the show and hide transactions below; both steps are skipped when it is null.
     */
    private FragmentManager fragmentManager;

    public HomePagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The int is boxed because the proxy takes its arguments as an Object array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1545,
                new Class[]{int.class}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1546, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return fragments.size();
    }
    /**
     * 把每次载入的Fragment都显示出来
     */
    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect,
                false, 1547, new Class[]{ViewGroup.class, int.class}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // The superclass either reattaches the fragment already tagged for this slot or adds the
        // one from getItem. The show then undoes any earlier hide from destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container,position);
        if(fragmentManager!=null) {
            // commitAllowingStateLoss does not throw if the host has already saved its state, but
            // the change may then be lost on restore.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    // 只隐藏Fragment，不销毁
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1548,
              new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupported) {
          return;
      }
        if(fragmentManager!=null) {
            // Looks the fragment up by position instead of using object; both name the same entry
            // as long as the list is unchanged.
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

    }
}
