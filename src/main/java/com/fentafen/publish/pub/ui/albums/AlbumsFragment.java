/*
 * Album picker screen: a four-column photo grid plus a folder list in a drawer that slides down
 * from the top. The presenter is subscribed in onStart and unsubscribed in onDestroy, and it
 * pushes folders and photos back through showFolders and showPhotos. Selections are recorded in
 * the shared PhotoCollection, and the host AlbumsActivity is told the new count. A photo tap opens
 * a detail screen, and the camera button runs a permission check and then the system camera. Both
 * results come back in onActivityResult, which either returns the selection through the host or
 * restores the grid. Many steps cast getActivity() to AlbumsActivity, so the fragment must be
 * hosted by that activity.
 */
package com.fentafen.publish.pub.ui.albums;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.tools.utils.PluginStatistics;
import com.fentafen.core.util.PermissionUtils;
import com.fentafen.publish.R;
import com.fentafen.publish.pub.base.mvp.BaseMVPFragment;
import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.data.albums.Folder;
import com.fentafen.publish.pub.data.albums.Image;
import com.fentafen.publish.pub.data.albums.Span;
import com.fentafen.publish.pub.ui.albums.adapter.FoldersAdapter;
import com.fentafen.publish.pub.ui.albums.adapter.PhotosAdapter;
import com.fentafen.publish.pub.ui.albums.presenter.AlbumsContract;
import com.fentafen.publish.pub.ui.albums.presenter.AlbumsPresenter;
import com.fentafen.publish.pub.ui.photo.PhotoDetailActivity;
import com.fentafen.publish.pub.util.DensityUtils;
import com.fentafen.publish.pub.util.FolderUtils;
import com.fentafen.publish.pub.widget.GridSpacingItemDecoration;
import com.fentafen.utils.utils.IntentUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AlbumsFragment extends BaseMVPFragment<AlbumsPresenter> implements AlbumsContract.View, PhotosAdapter.OnPhotoSelectedListener, PhotosAdapter.OnPhotoClickListener, PhotosAdapter.OnCameraButtonClickListener {

    /**
     * Also used as the request code for the camera and storage permission request, which
     * onRequestPermissionsResult tells apart from activity results.
     */
    private static final int ABOUT_CAMERA_REQUEST_CODE = 101;
    private static final int ABOUT_ALBUMS_REQUEST_CODE = 102;

    @IntDef({LIST_MODE_FOLDERS, LIST_MODE_IMAGES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListMode {
    }

    public static final int LIST_MODE_FOLDERS = 0;
    public static final int LIST_MODE_IMAGES = 1;
    /**
     * A private copy of the last list the presenter sent. It is used to reset the grid when the
     * detail screen is cancelled.
     */
    private List<Span> mImages = new ArrayList<>();
    private String mSelectedFolderName;
    private RecyclerView mRvPhotoList;
    private RecyclerView mRvFolderList;
    private PhotosAdapter mPhotosAdapter;
    private FoldersAdapter mFoldersAdapter;
    private TextView mEmptyView;
    private FrameLayout mDrawerFrame;
    private FrameLayout mDrawerParent;
    private boolean isAllowPickMultipleImages;
    /**
     * File path of the photo the camera is writing. It is kept across recreation so the result can
     * still find the file.
     */
    private String mTakePicPath;

    public static AlbumsFragment newInstance() {
        AlbumsFragment fragment = new AlbumsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_albums;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mRvPhotoList = view.findViewById(R.id.rv_photo_list);
        mRvFolderList = view.findViewById(R.id.rv_folder_list);
        mEmptyView = view.findViewById(R.id.tv_empty_msg);
        mDrawerFrame = view.findViewById(R.id.frame_drawer);
        mDrawerParent = view.findViewById(R.id.frame_drawer_parent);
        mSelectedFolderName = getString(R.string.all_photos);
        if (savedInstanceState != null) {
            mTakePicPath = savedInstanceState.getString("take_pic_path");
        }
        // Multiple picks are allowed when no activity is attached; otherwise the host decides.
        isAllowPickMultipleImages = getActivity() == null || ((AlbumsActivity) getActivity()).isAllowPickMultipleImages();
        initImageList();
        initFolderList();
    }

    private void initFolderList() {
        mRvFolderList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mFoldersAdapter = new FoldersAdapter(getActivity());
        mRvFolderList.setAdapter(mFoldersAdapter);
        // A folder tap loads that folder, closes the drawer, and flips the title arrow, in that
        // order.
        mFoldersAdapter.setOnFolderItemClickListener(new FoldersAdapter.OnFolderItemClickListener() {
            @Override
            public void onFolderItemClick(Folder folder) {
                onSelectFolder(folder);
                hideFolderDrawer();
                ((AlbumsActivity) getActivity()).startTitleArrowAnim();
            }
        });
    }

    private void initImageList() {
        // 3dp is used both as top and bottom padding and as the gap between the four grid columns.
        int spaceSize = (int) DensityUtils.dp2px(3f);
        mRvPhotoList.setPadding(0, spaceSize, 0, spaceSize);
        mRvPhotoList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvPhotoList.addItemDecoration(new GridSpacingItemDecoration(spaceSize, 4));
        mPhotosAdapter = new PhotosAdapter(getActivity());
        mPhotosAdapter.setOnPhotoSelectedListener(this);
        mPhotosAdapter.setOnPhotoClickListener(this);
        mPhotosAdapter.setOnCameraButtonClickListener(this);
        mPhotosAdapter.setisAllowPickMultipleImages(isAllowPickMultipleImages);
        mRvPhotoList.setAdapter(mPhotosAdapter);
    }

    @Override
    public Context getCtx() {
        return getActivity();
    }

    public String getSelectedFolderName() {
        return mSelectedFolderName;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("take_pic_path", mTakePicPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void showFolders(List<Folder> folders) {
        mFoldersAdapter.setFolders(folders);
    }

    @Override
    public void showPhotos(List<Span> spans) {
        // The copy is made before the adapter gets the presenter's list, so mImages does not
        // depend on that list afterwards.
        mImages.clear();
        mImages.addAll(spans);
        mPhotosAdapter.setImages(spans);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    public void showFolderDrawer() {
        // A tap on the dimmed area around the drawer is handed to the host's toolbar and arrow
        // logic.
        mDrawerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlbumsActivity) getActivity()).updateToolbarStatus();
                ((AlbumsActivity) getActivity()).startTitleArrowAnim();
            }
        });
        executeDrawerOpenAnim();
    }

    public void hideFolderDrawer() {
        // Moves the drawer up by 339dp from where it is now. The arrow is disabled while it moves,
        // and at the end the overlay is hidden and the arrow enabled again.
        mDrawerFrame.animate().translationYBy(-DensityUtils.dp2px(getResources(), 339))
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mDrawerParent.setVisibility(View.GONE);
                        mDrawerParent.setOnTouchListener(null);
                        ((AlbumsActivity) getActivity()).setArrowEnable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
        ((AlbumsActivity) getActivity()).setArrowEnable(false);
    }

    private void executeDrawerOpenAnim() {
        // Places the drawer 339dp above its resting spot before showing it, so the +339dp move
        // ends at y = 0. At density 3 it starts at -1017px and slides to 0.
        mDrawerFrame.setY(-DensityUtils.dp2px(getResources(), 339));
        mDrawerParent.setVisibility(View.VISIBLE);
        mDrawerFrame.animate().translationYBy(DensityUtils.dp2px(getResources(), 339))
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((AlbumsActivity) getActivity()).setArrowEnable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
        ((AlbumsActivity) getActivity()).setArrowEnable(false);
    }

    @Override
    public void onPhotoSelected(Image image) {
        // In single-pick mode both selection lists are cleared before adding, so the new pick
        // drops any earlier ones. The host's action text is then updated with the collection's
        // size.
        if (image.isSelected()) {
            if (!isAllowPickMultipleImages) {
                PhotoCollection.getInstance().clearSelectedImages();
                PhotoCollection.getInstance().clearCurrentSelectedImages();
            }
            PhotoCollection.getInstance().addSelectedImage(image);
        } else {
            PhotoCollection.getInstance().removeSelectedImage(image);
        }
        ((AlbumsActivity) getActivity()).updateActionTextStatus(PhotoCollection.getInstance().getSelectedImageSize());
    }

    private void onSelectFolder(Folder folder) {
        // Records the folder in the shared collection, asks the presenter to load its photos, and
        // then updates the title and list mode through the host.
        PhotoCollection.getInstance().setCurrentSelectedFolder(folder);
        mPresenter.onSelectFolder(folder);
        mSelectedFolderName = folder.getName();
        ((AlbumsActivity) getActivity()).setTitle(mSelectedFolderName);
        ((AlbumsActivity) getActivity()).updateListMode();
    }

    @Override
    public void onPhotoClicked(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "15");
        params.put("source", String.valueOf(63));
        PluginStatistics.onSimpleEvent("shoot_page_click", params);
        // The detail index is the grid position minus one, so grid position 5 opens index 4. The
        // multi-pick flag is forwarded as an extra.
        Intent intent = PhotoDetailActivity.getCallingIntent(getActivity(), position - 1, false);
        intent.putExtra("extra_ALLOW_PICK_MULTIPLE_IMAGES", isAllowPickMultipleImages);
        startActivityForResult(intent, ABOUT_ALBUMS_REQUEST_CODE);
    }

    private void takePicture() {
        try {
            // The path is stored before the camera starts, so onActivityResult and
            // onSaveInstanceState can use it. Any exception is only printed, and then no camera
            // opens.
            File mPicFile = new File(FolderUtils.getPicPath("osea_"));
            mTakePicPath = mPicFile.getAbsolutePath();
            IntentUtils.callSystemCameraPage(this, Uri.fromFile(mPicFile), ABOUT_CAMERA_REQUEST_CODE, getContext().getPackageName() + ".fileProvider");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ABOUT_CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The captured file is wrapped in a new Image that has a random UUID id, the current
            // time in milliseconds, and its absolute path, and it is marked selected. It then goes
            // through the same single-pick clearing as a grid pick before the host returns the
            // selection.
            File mImagePath = new File(mTakePicPath);
            Uri imageUri = Uri.fromFile(mImagePath);
            if (imageUri == null) {
                return;
            }
            Image image = new Image();
            image.setId(UUID.randomUUID().toString());
            image.setDate(new Date().getTime());
            image.setPath(mImagePath.getAbsolutePath());
            image.setSelected(true);

            if (!isAllowPickMultipleImages) {
                PhotoCollection.getInstance().clearSelectedImages();
                PhotoCollection.getInstance().clearCurrentSelectedImages();
            }
            PhotoCollection.getInstance().addSelectedImage(image);
            ((AlbumsActivity) getActivity()).backWithResult();
        } else if (requestCode == ABOUT_ALBUMS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ((AlbumsActivity) getActivity()).backWithResult();
        } else if (requestCode == ABOUT_ALBUMS_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            // On cancel from the detail screen, the grid is reset from the saved copy and the
            // selected count is shown again from the shared collection.
            mPhotosAdapter.setImages(mImages);
            ((AlbumsActivity) getActivity()).updateActionTextStatus(PhotoCollection.getInstance().getSelectedImageSize());
        }
    }

    @Override
    public void onCameraButtonClicked() {
        // The camera starts only when both camera and external storage are granted and
        // PermissionUtils reports the camera usable. Otherwise a toast is shown, or both
        // permissions are requested together.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (PermissionUtils.cameraIsCanUse()) {
                takePicture();
            } else {
                Toast.makeText(getActivity(), getString(R.string.camera_permission_tips), Toast.LENGTH_SHORT).show();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ABOUT_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ABOUT_CAMERA_REQUEST_CODE) {
            // Only the first grant result is read, which matches CAMERA in the order requested.
            // The camera check is repeated before shooting.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && PermissionUtils.cameraIsCanUse()) {
                takePicture();
            } else {
                Toast.makeText(getActivity(), getString(R.string.camera_permission_tips), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
