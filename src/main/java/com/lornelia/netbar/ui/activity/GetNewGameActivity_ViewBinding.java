/*
 * Connects GetNewGameActivity's annotated view fields to views in its layout and clears them again
 * on unbind. The constructor looks each view up by id under a root view and stores it into the
 * activity, while unbind nulls every field and then refuses a second call.
 */
package com.lornelia.netbar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

public class GetNewGameActivity_ViewBinding implements Unbinder {
  private GetNewGameActivity target;

  @UiThread
  public GetNewGameActivity_ViewBinding(GetNewGameActivity target) {
    // With no root given, the activity window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetNewGameActivity_ViewBinding(GetNewGameActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or the view has
    // another type.
    target.mGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameName'", EditText.class);
    target.mGameSynopsis = Utils.findRequiredViewAsType(source, R.id.game_synopsis, "field 'mGameSynopsis'", EditText.class);
    target.mGameRemarks = Utils.findRequiredViewAsType(source, R.id.game_remarks, "field 'mGameRemarks'", EditText.class);
    target.addPhoto = Utils.findRequiredViewAsType(source, R.id.get_game_image, "field 'addPhoto'", ImageView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.get_new_game_submit, "field 'mSubmit'", Button.class);
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", MyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetNewGameActivity target = this.target;
    // target is set to null just below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameName = null;
    target.mGameSynopsis = null;
    target.mGameRemarks = null;
    target.addPhoto = null;
    target.mSubmit = null;
    target.mThumbnail = null;
    target.mTitleBar = null;
  }
}
