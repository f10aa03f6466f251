/*
 * Binds one extra view field of a VideoListDataFragment from the source view, then clears it on
 * unbind before the parent binding runs.
 */
package com.fentafen.player.player;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fentafen.player.R;
import com.fentafen.player.view.HorizontalPlayerVolumeView;

public class VideoListDataFragment_ViewBinding extends AbsDataFragment_ViewBinding {
  private VideoListDataFragment target;

  @UiThread
  public VideoListDataFragment_ViewBinding(VideoListDataFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or the view has another type.
    target.mTitleLineSpaceBottom = Utils.findRequiredViewAsType(source, R.id.title_line_space_bottom, "field 'mTitleLineSpaceBottom'", HorizontalPlayerVolumeView.class);
  }

  @Override
  public void unbind() {
    VideoListDataFragment target = this.target;
    // A second unbind throws because the target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLineSpaceBottom = null;

    super.unbind();
  }
}
