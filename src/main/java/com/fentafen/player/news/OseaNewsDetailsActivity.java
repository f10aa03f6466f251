/*
 * Opens a news details screen that hosts one details fragment and reports itself as a media page.
 * The static starters copy or build a video item, stamp it, and launch the activity only for media
 * type 5 items that ModuleRegistry allows. If an existing details screen launched the new one,
 * that screen is finished after a delay. The activity registers with ModuleRegistry in onCreate
 * and unregisters in onDestroy, and it passes back presses, new intents and the media id request
 * to the fragment held in detailsFragment.
 */
package com.fentafen.player.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.module.MediaPage;
import com.fentafen.player.module.ModuleRegistry;
import com.fentafen.utils.utils.IntentUtils;
import com.fentafen.utils.logger.DebugLog;

public class OseaNewsDetailsActivity extends SwipeActivity implements MediaPage {

    private static final String FRAGMENT_TAG = "OseaNewsDetailsFragment";
    /**
     * Set by creating the fragment on a fresh start or by looking it up by tag on a restore. It
     * stays null if the fragment manager or transaction is null on a fresh start, and each use
     * checks for that.
     */
    private OseaNewsDetailsFragment detailsFragment;

    public static void startWithItem(@NonNull Context context, @NonNull OseaVideoItem item, boolean fromNewsDetail) {
        if (context != null && item != null) {

            // The page is set on a new item built from the given one, not on the caller's item.
            final OseaVideoItem newItem = new OseaVideoItem(item);
            newItem.setCurrentPage(41);
            String postId = newItem.getMediaId();
            // Type 5 is also what getMediaType reports for this page; for any other type, or an id
            // that ModuleRegistry refuses, nothing is started.
            if (newItem.getMediaType() == 5 && ModuleRegistry.canOpen(postId)) {
                if (context instanceof OseaNewsDetailsActivity) {
                    // Close the current details page shortly after the new one is opened
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips finishing a screen that is no longer active when the 500 ms
                            // delay ends.
                            if (((OseaNewsDetailsActivity) context).isActive()) {
                                ((OseaNewsDetailsActivity) context).finish();
                                ((OseaNewsDetailsActivity) context).overridePendingTransition(R.anim.oseaview_slide_right_in, 0);
                            }
                        }
                    }, 500);
                }

                Intent intent = new Intent(context, OseaNewsDetailsActivity.class);
                intent.putExtra("params_mediaitem", newItem);
                intent.putExtra("newsDetailFrom", fromNewsDetail);
                // NEW_TASK lets the start succeed from a context that is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentUtils.startActivity(context, intent);

            }
        }
    }

    public static void start(@NonNull Context context, @NonNull OseaVideoItem item) {
        startWithItem(context, item, false);
    }

    /**
     * Builds an item that carries only the id and the "news" type, and marks the start as coming
     * from a news detail.
     */
    public static void startWithMediaId(@NonNull Context context, @NonNull String mediaId) {
        if (context != null && !TextUtils.isEmpty(mediaId)) {
            OseaVideoItem item = new OseaVideoItem();
            item.setMediaId(mediaId);
            item.setType("news");
            startWithItem(context, item, true);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the activity closes only when the
        // fragment declines or is absent.
        if (detailsFragment != null && detailsFragment.onBackPressed()) {

        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate; onDestroy undoes it after super.onDestroy.
        ModuleRegistry.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oseaplay_simple_fragment_ly);
        // On a restore the fragment already exists and is looked up again by its tag.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction == null) {
                return;
            }
            detailsFragment = new OseaNewsDetailsFragment();
            // The launch extras, including params_mediaitem and newsDetailFrom, become the
            // fragment's arguments.
            Bundle args = getIntent().getExtras();
            detailsFragment.setArguments(args);
            fragmentTransaction.replace(R.id.fragment_content_container, detailsFragment, FRAGMENT_TAG);
            fragmentTransaction.commit();
        } else {
            detailsFragment = (OseaNewsDetailsFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModuleRegistry.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new intent arrives, the existing fragment is asked to fetch news for the new
        // item; an intent without params_mediaitem changes nothing.
        OseaVideoItem videoItem = intent == null ? null : (OseaVideoItem) intent.getSerializableExtra("params_mediaitem");
        if (detailsFragment != null && videoItem != null) {
            detailsFragment.requestRetryGetNewsInfo(videoItem);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onNewIntent");
        }
    }

    @Override
    protected int getPageDef() {
        return 0;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getMediaType() {
        return 5;
    }

    @Override
    public String getMediaId() {
        // Null until the fragment exists.
        return detailsFragment == null ? null : detailsFragment.getMediaId();
    }
}
