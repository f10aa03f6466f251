/*
 * Looks up each child view of the details header by resource id and assigns it to the header's
 * package-visible fields, then clears them again on unbind. The constructor does every lookup at
 * once, so each listed view must exist in the inflated layout. unbind may run only once.
 */
package com.fentafen.player.v1.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.CircleImageView;
import com.fentafen.player.R;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;

public class OseaUIPlayerDetailsHeaderView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private OseaUIPlayerDetailsHeaderView target;

  /**
   * The header is its own root, so it serves as both the target and the view that is searched.
   */
  public OseaUIPlayerDetailsHeaderView_ViewBinding(OseaUIPlayerDetailsHeaderView target) {
    this(target, target);
  }

  public OseaUIPlayerDetailsHeaderView_ViewBinding(OseaUIPlayerDetailsHeaderView target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the field type; a missing view stops
    // binding with an exception that names the quoted field.
    target.movieInfoExpandImg = Utils.findRequiredViewAsType(source, R.id.movie_info_expand_img, "field 'movieInfoExpandImg'", ImageView.class);
    target.movieNameTx = Utils.findRequiredViewAsType(source, R.id.movie_name_tx, "field 'movieNameTx'", TextView.class);
    target.movieDescribeTx = Utils.findRequiredViewAsType(source, R.id.movie_describe_tx, "field 'movieDescribeTx'", TextView.class);
    target.titleArea = Utils.findRequiredViewAsType(source, R.id.title_area, "field 'titleArea'", RelativeLayout.class);
    target.friendUserInfoPortraitImg = Utils.findRequiredViewAsType(source, R.id.friend_user_info_portrait_img, "field 'friendUserInfoPortraitImg'", CircleImageView.class);
    target.friendSubscribeRightTx = Utils.findRequiredViewAsType(source, R.id.friend_subscribe_right_tx, "field 'friendSubscribeRightTx'", TextView.class);
    target.friendUserNameTx = Utils.findRequiredViewAsType(source, R.id.friend_user_name_tx, "field 'friendUserNameTx'", TextView.class);
    target.friendShowTime = Utils.findRequiredViewAsType(source, R.id.friend_show_time, "field 'friendShowTime'", TextView.class);
    target.friendSubscribeDot = Utils.findRequiredViewAsType(source, R.id.friend_subscribe_dot, "field 'friendSubscribeDot'", TextView.class);
    target.friendSubscribeTx = Utils.findRequiredViewAsType(source, R.id.friend_subscribe_tx, "field 'friendSubscribeTx'", TextView.class);
    target.friendSubscribeLayout = Utils.findRequiredViewAsType(source, R.id.friend_subscribe_layout, "field 'friendSubscribeLayout'", LinearLayout.class);
    target.friendUserInfoPortraitImgContainer = Utils.findRequiredViewAsType(source, R.id.friend_user_info_portrait_img_container, "field 'friendUserInfoPortraitImgContainer'", RelativeLayout.class);
    target.friendDislikeImg = Utils.findRequiredViewAsType(source, R.id.friend_dislike_img, "field 'friendDislikeImg'", ImageView.class);
    // Plain View fields need no cast, so the untyped lookup is used here.
    target.friendDislikeImgBtn = Utils.findRequiredView(source, R.id.friend_dislike_img_btn, "field 'friendDislikeImgBtn'");
    // The user info block is found under an id named differently from its field.
    target.friendUserInfoArea = Utils.findRequiredViewAsType(source, R.id.news_details_user_info_ly, "field 'friendUserInfoArea'", SubscribeFriendCombinationView.class);
    target.newsDetailsLineView = Utils.findRequiredView(source, R.id.news_details_line_view, "field 'newsDetailsLineView'");
  }

  @Override
  public void unbind() {
    OseaUIPlayerDetailsHeaderView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this object no longer keeps
    // the header reachable.
    this.target = null;

    // Nulling every field lets the views be released; any header code that touches them afterwards
    // sees null.
    target.movieInfoExpandImg = null;
    target.movieNameTx = null;
    target.movieDescribeTx = null;
    target.titleArea = null;
    target.friendUserInfoPortraitImg = null;
    target.friendSubscribeRightTx = null;
    target.friendUserNameTx = null;
    target.friendShowTime = null;
    target.friendSubscribeDot = null;
    target.friendSubscribeTx = null;
    target.friendSubscribeLayout = null;
    target.friendUserInfoPortraitImgContainer = null;
    target.friendDislikeImg = null;
    target.friendDislikeImgBtn = null;
    target.friendUserInfoArea = null;
    target.newsDetailsLineView = null;
  }
}
