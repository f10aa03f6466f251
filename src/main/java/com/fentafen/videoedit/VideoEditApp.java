/*
 * Registers the video editor as an app component. init prepares the draft store and reports
 * success. The component launch call and the player's sound-page entry both open the import album
 * activity through EditorProvider. EditorProvider is also the IComponentProvider handed to the
 * host: it builds the draft fragment by reflection and relays draft count changes from DraftUtils.
 * The lifecycle hooks and the remaining IUgc entries do nothing.
 */
package com.fentafen.videoedit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.component.IApplicationLike;
import com.fentafen.commonbusiness.component.IComponentProvider;
import com.fentafen.commonbusiness.component.upload.IPublishProvider;
import com.fentafen.commonbusiness.component.upload.VideoEditorComponent;
import com.fentafen.player.bean.MusicBean;
import com.fentafen.player.utils.IUgc;
import com.fentafen.player.utils.UgcModule;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.ui.drafts.data.DraftUtils;

import java.util.Map;

/**
 * The video editor component ("component.osea.videoeditor"): opens the video import page that
 * starts a video post (also for a sound page's "use this sound", as the player's IUgc), and tells
 * the app about the drafts.
 */
public class VideoEditApp implements IApplicationLike, VideoEditorComponent, IUgc {

    /**
     * One provider per component, returned by every provider() call.
     */
    private final EditorProvider mProvider = new EditorProvider();

    @Override
    public void onAppCreate(Context context) {
    }

    @Override
    public void onAppDestroy() {
    }

    @Override
    public IComponentProvider provider() {
        return mProvider;
    }

    @Override
    public void init(Context context, InitCallback callback) {
        // Uses the application context so the draft manager does not hold an activity. The
        // callback always gets 0, because this method has no failure path.
        VSDraftManager.initialize(context.getApplicationContext());
        if (callback != null) {
            callback.onResult(0);
        }
    }

    @Override
    public void launch(Activity activity, int requestCode, Map<String, ?> data) {
        mProvider.instantShot(activity, requestCode, data);
    }

    /** The editor takes no sound: a video post starts as from the publish tab. */
    @Override
    public void enterUgcPreviewPage(Context context, MusicBean musicBean) {
        // A non-Activity context cannot receive a result, so nothing opens. musicBean is not
        // passed on: the page opens with no data extras under UGC_MUSIC_CODE.
        if (context instanceof Activity) {
            mProvider.instantShot((Activity) context, UgcModule.UGC_MUSIC_CODE, null);
        }
    }

    @Override
    public void enterUgcVideoPage() {
    }

    @Override
    public void demoActivity(Activity activity) {
    }

    private static class EditorProvider implements IPublishProvider {

        @Override
        public Fragment createFragment(int fragmentType) {
            // Only the draft fragment type is built; every other type gives null.
            if (fragmentType != FRAGMENT_TYPE_DRAFT) {
                return null;
            }
            try {
                // The class is loaded by name, so this component does not link to the drafts UI at
                // compile time. Any failure to find or construct it, such as a missing class or no
                // public no-arg constructor, gives null.
                return (Fragment) Class.forName("com.fentafen.videoedit.ui.drafts.component.DraftFragment").newInstance();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Opens the video import page; the string values of data (topic, host, video config) go
         * along as extras.
         */
        @Override
        public void instantShot(Activity activity, int requestCode, Map<String, ?> data) {
            Intent intent = new Intent();
            // The activity is named by a string, so a renamed or moved class fails only at run
            // time when the page is started.
            intent.setComponent(new ComponentName(activity, "com.fentafen.videoedit.album.VSImportAlbumActivity"));
            if (data != null) {
                for (Map.Entry<String, ?> e : data.entrySet()) {
                    // Only String values become extras; numbers, booleans and other values in data
                    // are dropped.
                    if (e.getValue() instanceof String) {
                        intent.putExtra(e.getKey(), (String) e.getValue());
                    }
                }
            }
            activity.startActivityForResult(intent, requestCode);
        }

        @Override
        public void addDraftListener(final Context context, final DraftCallback callback) {
            // Change callbacks arrive on the main thread. The count is read again from DraftUtils
            // on each change rather than passed along.
            DraftUtils.addDraftCountChangeListener(context, new Handler(Looper.getMainLooper()), new DraftUtils.DraftCountChangeListener() {
                @Override
                public void onCountChanged() {
                    callback.onDraftCountChanged(DraftUtils.getDraftCount(context));
                }
            });
        }

        @Override
        public void clearDraftListener(Context context) {
            DraftUtils.removeDraftCountChangeListener(context);
        }

        @Override
        public boolean hasDraft(Context context) {
            // Any positive count means a draft exists; the count is fetched on every call.
            return DraftUtils.getDraftCount(context) > 0;
        }
    }
}
