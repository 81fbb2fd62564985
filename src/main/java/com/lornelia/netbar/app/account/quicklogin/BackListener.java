/*
 * QuickLoginActivity implements this: it keeps the registered fragment and passes it the back key
 * while that fragment is visible.
 */
package com.lornelia.netbar.app.account.quicklogin;

import com.lornelia.netbar.base.fragment.BaseFragment;

/**
 * Implemented by a host activity whose fragments want the back key: the fragment shown last
 * registers itself and gets onBackPressed() first.
 */
public interface BackListener {
    void setSelectedFragment(BaseFragment selectedFragment);
}
