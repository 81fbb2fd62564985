/*
 * Fills the activity's two view fields from its inflated layout and clears them again on unbind.
 */
package com.lornelia.netbar.ui.activity.gamelist;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GameListAllActivity_ViewBinding implements Unbinder {
  private GameListAllActivity target;

  @UiThread
  public GameListAllActivity_ViewBinding(GameListAllActivity target) {
    // Uses the window's decor view as the root, so both ids are looked up anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameListAllActivity_ViewBinding(GameListAllActivity target, View source) {
    this.target = target;
    
    // Throws if the id is missing or the view has a different type, so a layout change fails here
    // and not later on a null field.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_all, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_all, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameListAllActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
