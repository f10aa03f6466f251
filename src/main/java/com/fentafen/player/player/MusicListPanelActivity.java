/*
 * Opens a screen that hosts MusicListPanelFragment for a player card item, passing the item's
 * MediaHeel as a Parcelable extra under MusicListPanelFragment.MUSIC_INFO. The static start method
 * checks and packs the data. onCreate then hands the intent extras to the fragment as its
 * arguments and swaps it into the container.
 */
package com.fentafen.player.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.model.MediaHeel;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.utils.logger.DebugLog;

public class MusicListPanelActivity extends BaseRxActivity {
  public static final String TAG = "MusicListPanelActivity";


  public static void start(Context context, CardDataItemForPlayer cardDataItemForPlayer) {
    try {
      OseaMediaBasic mediaBasic = cardDataItemForPlayer.getOseaMediaItem().getBasic();
      MediaHeel mediaHeel = cardDataItemForPlayer.getOseaMediaItem().getMediaHeel();

      // The screen is launched only when a heel with a non-empty id exists; otherwise nothing
      // opens, and debug builds log the video title and the id, or "null value".
      if (mediaHeel != null && !TextUtils.isEmpty(mediaHeel.getHeelId())) {
        Intent intent = new Intent(context, MusicListPanelActivity.class);
        intent.putExtra(MusicListPanelFragment.MUSIC_INFO, (Parcelable) mediaHeel);
        context.startActivity(intent);
      } else {

        if (DebugLog.isDebug()) {
          DebugLog.w(TAG, "video : " + (mediaBasic != null ? mediaBasic.getTitle() : "") + ", id is "
                  + (mediaHeel != null ? mediaHeel.getHeelId() : "null value"));
        }
      }
    } catch (Exception exception) {
      // Any exception raised while reading the card item or starting the activity, such as a null
      // item, is logged as a warning instead of reaching the caller.
      DebugLog.w(TAG, exception.toString());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.player_fragment_container);
    Intent intent = getIntent();
    // With no intent the fragment is built from null extras, so it receives no MUSIC_INFO value.
    MusicListPanelFragment musicListPanelFragment = intent != null ? MusicListPanelFragment.newInstance(intent.getExtras()) : MusicListPanelFragment.newInstance(null);
    // commitAllowingStateLoss lets the replace go through even if the activity state has already
    // been saved.
    getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, musicListPanelFragment)
            .commitAllowingStateLoss();
  }

  @Override
  protected int getPageDef() {
    return 0;
  }


}
