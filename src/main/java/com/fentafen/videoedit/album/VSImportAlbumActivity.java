/*
 * Screen for picking one video from the device album. onCreate builds the top bar, a four-column
 * media grid and a sliding folder panel, then asks for storage read permission. Once the
 * permission is held, loadAlbum tags the capture session, creates the presenter and shows a
 * loading dialog. The presenter calls back through onFoldersLoaded and onFolderMediasLoaded to
 * fill the two lists. Tapping the top bar's centre slides the folder panel open or shut. Tapping a
 * media item checks its duration and size, then starts the rotate screen with that single video.
 */
package com.fentafen.videoedit.album;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.fentafen.videoedit.album.view.VSImportAlbumView;
import com.fentafen.videoedit.widget.recycler.ItemDividerDecoration;
import com.fentafen.videoedit.album.IntentExtras;
import com.fentafen.videoedit.album.presenter.VSImportAlbumPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.fentafen.commonbusiness.utils.GlideOptions;
import com.fentafen.core.base.BaseActivity;
import com.fentafen.core.util.Util;
import com.fentafen.core.util.RecordSizeHolder;
import com.fentafen.core.util.ScreenUtils;
import com.fentafen.core.util.TimeUtils;
import com.fentafen.core.util.ClickUtils;
import com.fentafen.core.util.PermissionUtils;
import com.fentafen.core.util.DialogUtils;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.album.model.VSFolder;
import com.fentafen.videoedit.album.model.VSMedia;
import com.fentafen.videoedit.business.api.clientRemote.ClientRemoteApi;
import com.fentafen.videoedit.business.api.clientRemote.CaptureClient;
import com.fentafen.videoedit.business.media.data.Media;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;
import com.fentafen.videoedit.business.media.drafts.DraftManager;
import com.fentafen.videoedit.business.media.util.AndroidUtils;
import com.fentafen.videoedit.widget.VSTopBar;
import com.fentafen.videoedit.widget.recycler.ItemAdapter;
import com.fentafen.videoedit.widget.recycler.VSRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class VSImportAlbumActivity extends BaseActivity implements VSImportAlbumView {

    private static final String TAG = "VSImportAlbumActivity";

    /**
     * Puts the from-edit flag on the launching intent; onCreate hands the whole intent to
     * IntentExtras.parse.
     */
    public static void start(Context context, boolean fromEdit) {
        Intent starter = new Intent(context, VSImportAlbumActivity.class);
        starter.putExtra(EXTRA_FROM_EDIT, fromEdit);
        context.startActivity(starter);
    }

    private static final String EXTRA_FROM_EDIT = "com.fentafen.videoedit.album.extra.from.edit";

    private static final int REQUEST_PERMISSION_CODE = 100;

    private VSImportAlbumPresenter presenter;

    private VSRecyclerView<VSFolder> folderRecycler;
    private VSRecyclerView<VSMedia> mediaRecycler;
    private VSTopBar topBar;
    private TextView centreText;
    private ImageView centreIcon;
    /**
     * True while the centre icon is rotating. The centre click listener ignores taps then, so a
     * second toggle cannot start mid-rotation.
     */
    private boolean centreAnimating = false;
    /**
     * Target state of the folder panel. toggleFolders animates toward it by relative amounts, so
     * every flip of this flag must be paired with exactly one toggleFolders call.
     */
    private boolean foldersExpanded = false;

    private View foldersHome;
    private View foldersFrame;

    private View tipView;

    private Dialog loadingDialog;

    /**
     * Set in onDestroy so the delayed album load in onCreate does nothing once the activity is
     * gone.
     */
    private boolean destroyed;

    /**
     * One random id per activity instance. It becomes the capture client's record id and the shoot
     * id of the video passed to the rotate screen.
     */
    private String sessionId = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vs_import_album);
        readRecordSize();
        initTopBar();
        initMediaList();
        initFoldersHome();
        initFolderList();
        // foldersExpanded is false here, so this first call runs the collapse path. The icon turns
        // -180 degrees and the folder frame moves up by album_folder_max_height from where the
        // layout placed it.
        toggleFolders();
        tipView = findViewById(R.id.importAlbumTip);
        IntentExtras.parse(getIntent());
        HashMap<String, String> promptMap = new HashMap<>();
        promptMap.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                getString(R.string.permission_read_external_storage));
        // A false result is treated as permission already held. Otherwise loading waits for
        // onRequestPermissionsResult or onActivityResult with REQUEST_PERMISSION_CODE.
        boolean requested = PermissionUtils.requestIfNeeded(this, REQUEST_PERMISSION_CODE, promptMap);
        if (!requested) {
            // The album load is posted 50 ms later and skipped if the activity was destroyed in
            // the meantime.
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    loadAlbum();
                }
            }, 50);
            // Drafts are refreshed only on this path, not when loading follows a permission grant.
            DraftManager.getInstance(getApplicationContext()).refresh();
        }
    }

    private void readRecordSize() {
        Intent intent = getIntent();
        if(null!=intent) {
            // Missing extras give 0, and 0 is still written to the shared holder, replacing any
            // earlier values.
            int recordWidth = intent.getIntExtra("record_width", 0);
            int recordHeight = intent.getIntExtra("record_height", 0);
            RecordSizeHolder.width = recordWidth;
            RecordSizeHolder.height = recordHeight;
        }
    }

    private void initTopBar() {
        topBar = (VSTopBar) findViewById(R.id.importAlbumVSTopBar);
        topBar.setCentreLayout(R.layout.view_import_album_topbar_centre);
        centreText = (TextView) topBar.findViewById(R.id.importAlbumVSTopBarCenterText);
        centreIcon = (ImageView) topBar.findViewById(R.id.importAlbumVSTopBarCenterIcon);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setOnCentreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centreAnimating) return;
                foldersExpanded = !foldersExpanded;
                toggleFolders();
            }
        });
        foldersExpanded = false;
        // Caps the folder title at half the screen width, for example 540 px on a 1080 px wide
        // screen.
        centreText.setMaxWidth(ScreenUtils.getScreenWidth(this) / 2);
    }

    private void initMediaList() {
        mediaRecycler = (VSRecyclerView<VSMedia>) findViewById(R.id.importAlbumMedias);
        // Four columns per row.
        mediaRecycler.setGridLayoutManager(4, 1, false);
        mediaRecycler.addItemDecoration(new ItemDividerDecoration(this,
                1, 1,
                getResources().getColor(android.R.color.transparent)));
        mediaRecycler.addItemDecoration(new ItemDividerDecoration(this,
                0, 1,
                getResources().getColor(android.R.color.transparent)));
        mediaRecycler.setData(new ArrayList<VSMedia>(), new MediaAdapter());
        mediaRecycler.setOnItemClickListener(new ItemAdapter.OnItemClickListener<VSMedia>() {
            @Override
            public void onItemClick(View targetView, int position, VSMedia data, int action) {
                // The view id is the key and 400 ms the window; a true result drops the tap.
                if (ClickUtils.isFastClick("" + targetView.getId(), 400)) return;
                // A duration of 2999 is rejected with the under-3s message; 3000 passes.
                if (data.getDuration() < 3000) {
                    showToast(true, R.string.importAlbumLessThan3s);
                    return;
                }
                // 4K videos are not supported
                int[] params = AndroidUtils.getVideoDimension(data.getPath());
                // Comparing min and max sides makes the check independent of orientation. Both
                // 2160x3840 and 3840x2160 are rejected, while 1080x1920 passes.
                if (Math.min(params[0], params[1]) >= 2160
                        && Math.max(params[0], params[1]) >= 3840) {
                    showToast(true, R.string.importAlbumFormatUnsupport);
                    return;
                }
                openVideoRotate(data);
            }
        });
    }

    private void initFoldersHome() {
        foldersHome = findViewById(R.id.importAlbumFoldersHome);
        foldersHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay stays visible while the collapse runs, so taps after collapsing are
                // ignored; otherwise forcing false here collapses the panel.
                if (!foldersExpanded) return;
                foldersExpanded = false;
                toggleFolders();
            }
        });
        foldersFrame = findViewById(R.id.importAlbumFoldersFrame);
    }

    private void initFolderList() {
        folderRecycler = (VSRecyclerView<VSFolder>) findViewById(R.id.importAlbumFolders);
        folderRecycler.setLinearLayoutManager(1, false);
        folderRecycler.setData(new ArrayList<VSFolder>(), new FolderAdapter());
        folderRecycler.setOnItemClickListener(new ItemAdapter.OnItemClickListener<VSFolder>() {
            @Override
            public void onItemClick(View targetView, int position, VSFolder data, int action) {
                onFolderSelected(data);
            }
        });
    }

    private void loadAlbum() {
        // Tags the shared capture client with this screen's session id and the caller's source
        // extra before the presenter starts.
        CaptureClient.getInstance().setRecordID(sessionId);

        CaptureClient.getInstance().setSource(getIntent().getStringExtra("source"));

        ClientRemoteApi.report(2, 10);

        // loadAlbum is reached from onCreate's delayed task or from either permission callback.
        presenter = new VSImportAlbumPresenter(this, this);
        presenter.requestAlbums(this);
        // The dialog stays up until onFoldersLoaded or onDestroy dismisses it.
        loadingDialog = DialogUtils.createLoadingDialog(this, 0,
                getString(R.string.importAlbumLoading), false, true);
        if (null != loadingDialog) loadingDialog.show();
    }

    private void openVideoRotate(VSMedia media) {
        // Wraps the chosen file as a one-element video list carrying this screen's session id. The
        // rotate activity is then started by class name.
        RecordWorksInfo recordWorksInfo = new RecordWorksInfo();
        Video video = new Video();
        video.setFilePath(media.getPath());
        ArrayList<Video> list = new ArrayList<Video>();
        list.add(video);
        recordWorksInfo.setVideoList(list);
        recordWorksInfo.setShootId(sessionId);
        Intent it = new Intent();
        ComponentName component = new ComponentName(this, "com.fentafen.videoedit.ui.VideoRotateActivity");
        it.setComponent(component);
        it.putExtra("recording_wroks", recordWorksInfo);
        // Topic id and name are copied straight from the launching intent; getStringExtra gives
        // null when an extra is absent.
        it.putExtra("outerInput_topicId", getIntent().getStringExtra("outerInput_topicId"));
        it.putExtra("outerInput_topicName", getIntent().getStringExtra("outerInput_topicName"));
        startActivity(it);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on back, whether or not a video was picked.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    loadAlbum();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    loadAlbum();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        // Set first so a pending delayed load returns without loading.
        destroyed = true;
        // Dismissed before the activity goes away so the dialog's window is not left attached to a
        // destroyed activity.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
        // The presenter exists only if loadAlbum ran, hence the null check.
        if (null != presenter) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onFoldersLoaded(List<VSFolder> folders) {
        // The loading dialog only covers the first folder load. Clearing the field makes later
        // calls skip this block.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog=null;
        }

        // An empty folder list shows the tip and hides the centre button, so the folder panel
        // cannot be opened when there is nothing to choose.
        folderRecycler.replaceItems(folders);
        if (null != tipView) {
            tipView.setVisibility(Util.isEmpty(folders) ? View.VISIBLE : View.GONE);
        }
        if (null != topBar) {
            topBar.setCentreVisibility(!Util.isEmpty(folders));
        }
    }

    @Override
    public void onFolderMediasLoaded(VSFolder folder, List<VSMedia> medias) {
        // The title follows the folder whose media just arrived.
        centreText.setText(folder.getName());
        mediaRecycler.replaceItems(medias);
        if (null != tipView) {
            tipView.setVisibility(Util.isEmpty(medias) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both animations use relative amounts (rotationBy, translationYBy). Each call must therefore
     * follow one flip of foldersExpanded; two calls without a flip would turn the icon another 180
     * degrees and move the panel a second time.
     */
    private void toggleFolders() {
        centreIcon
                .animate()
                .rotationBy(foldersExpanded ? 180f : -180f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        centreAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cancel also resets the flag; otherwise a cancelled rotation would leave
                        // the centre button ignoring taps.
                        centreAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        centreAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
        animateFolderPanel();
    }

    /**
     * Flips the flag rather than setting it, which relies on the panel being open when a folder is
     * tapped. The flip collapses the panel before switchFolder loads the new folder's media.
     */
    private void onFolderSelected(VSFolder folder) {
        foldersExpanded = !foldersExpanded;
        toggleFolders();
        presenter.switchFolder(folder);
    }

    private void animateFolderPanel() {
        // With a max height of 300 px, expanding moves the frame down 300 px and collapsing moves
        // it back up 300 px.
        int height = getResources().getDimensionPixelSize(R.dimen.album_folder_max_height);
        int distance = (foldersExpanded ? height : -height);
        // The overlay is shown before the panel slides in but hidden only after a collapse
        // finishes, so it catches taps for the whole collapse.
        if (foldersExpanded)
            foldersHome.setVisibility(View.VISIBLE);
        foldersFrame
                .animate()
                .translationYBy(distance)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reads the flag when the animation ends, so if the panel was re-expanded
                        // meanwhile the overlay stays visible.
                        if (!foldersExpanded)
                            foldersHome.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Binds each folder row to its cover image and name.
     */
    private class FolderAdapter extends ItemAdapter.ItemBinder<VSFolder> {

        @Override
        public View createView(ViewGroup parent, int position) {
            return LayoutInflater.from(VSImportAlbumActivity.this)
                    .inflate(R.layout.view_item_import_folder, parent, false);
        }

        @Override
        public void bindView(View targetView, int position, VSFolder data, int action) {
            ImageView cover = (ImageView) targetView.findViewById(R.id.itemImportFolderCover);
            Glide
                    .with(cover.getContext())
                    .load(Uri.parse(String.format(Locale.getDefault(), "file://%s",
                            data.getCoverPath())))
                    .apply(GlideOptions.defaultOptions())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .dontAnimate()
                    .into(cover);
            TextView name = (TextView) targetView.findViewById(R.id.itemImportFolderName);
            name.setText(data.getName());
        }

    }

    /**
     * Binds each grid cell to its thumbnail and duration label.
     */
    private class MediaAdapter extends ItemAdapter.ItemBinder<VSMedia> {

        @Override
        public View createView(ViewGroup parent, int position) {
            return LayoutInflater.from(VSImportAlbumActivity.this)
                    .inflate(R.layout.view_item_import_album, parent, false);
        }

        @Override
        public void bindView(View targetView, int position, VSMedia data, int action) {
            ImageView cover = (ImageView) targetView.findViewById(R.id.itemImportAlbumCover);
            Glide
                    .with(cover.getContext())
                    .load(Uri.parse(String.format(Locale.getDefault(), "file://%s",
                            data.getThumbPath())))
                    .apply(GlideOptions.defaultOptions())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .dontAnimate()
                    .into(cover);
            TextView duration = (TextView) targetView.findViewById(R.id.itemImportAlbumDuration);
            // Formats the same duration value that the 3000 threshold checks, using an mm:ss
            // pattern.
            duration.setText(TimeUtils.format(data.getDuration(), "mm:ss"));
        }

    }

}
