/*
 * Pages through a fixed list of Fragments. Rather than letting pages be torn down, it shows a
 * fragment when its page is instantiated and hides it when its page is destroyed, so fragments
 * keep their views and state while off-screen. destroyItem never calls super, which means the base
 * adapter never detaches a page. Both transactions use commitAllowingStateLoss, so they do not
 * throw after the host has saved its state, but the change can be lost if state is restored.
 */
package com.lornelia.netbar.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * <p>描述：页面切换时显示/隐藏Fragment而不销毁</p>
 */
public class MenuPagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MenuPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1569, new Class[]{Integer.TYPE}, Fragment.class);
        // Positions map straight to list indexes; since getCount returns the list size, valid
        // positions run from 0 to size minus one.
        return proxy.isSupported ? (Fragment) proxy.result : this.fragments.get(position);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1570, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1573, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        // The base method returns Object; the local path delegates to instantiateItem_2, which
        // returns the Fragment.
        return proxy.isSupported ? proxy.result : instantiateItem_2(container, position);
    }

    public Fragment instantiateItem_2(ViewGroup container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1571, new Class[]{ViewGroup.class, Integer.TYPE}, Fragment.class);
        if (proxy.isSupported) {
            return (Fragment) proxy.result;
        }
        // The base adapter reuses the fragment already in the manager for this position, or calls
        // getItem and adds a new one.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (this.fragmentManager != null) {
            // A fragment hidden earlier by destroyItem stays hidden when reused unless it is shown
            // again here.
            this.fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1572, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fragment is taken from the list by position rather than from the passed object, and
        // it is only hidden, so it stays in the manager for the next instantiateItem.
        if (this.fragmentManager != null) {
            Fragment fragment = this.fragments.get(position);
            this.fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
