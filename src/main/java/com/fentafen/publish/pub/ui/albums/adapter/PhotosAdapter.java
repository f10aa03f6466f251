/*
 * Shows a grid of camera-button and photo cells built from a list of Span items, where each item's
 * span value picks the cell type and every cell gets the same fixed height. It tracks how many
 * photos are selected, up to nine. setImages seeds that count from PhotoCollection, and each
 * checkbox tap changes it by one. The count and the single-pick flag decide which cells are shaded
 * and which checkboxes are enabled on every bind. Taps on the camera cell, on a photo and on a
 * checkbox go to three separate optional listeners.
 */
package com.fentafen.publish.pub.ui.albums.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fentafen.img.GlideApp;
import com.fentafen.publish.R;
import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.data.albums.Image;
import com.fentafen.publish.pub.data.albums.Span;
import com.fentafen.publish.pub.util.DensityUtils;
import com.fentafen.publish.pub.util.Utils;
import com.fentafen.publish.pub.widget.PhotoLayout;

import java.util.ArrayList;
import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final String TAG = "PhotosAdapter";

  private Context mContext;

  private int mScreenWidth;

  private int mCellSize;

  private List<Span> mImageList;

  private OnCameraButtonClickListener mOnCameraButtonClickListener;
  private OnPhotoClickListener mOnPhotoClickListener;
  private OnPhotoSelectedListener mOnPhotoSelectedListener;

  private int mSelectCount = 0;
  private boolean isAllowPickMultipleImages = true;

  public PhotosAdapter(Context ctx) {
    mContext = ctx;
    mImageList = new ArrayList<>();
    mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    int globalSpace = 5;
    // Removes three 5dp gaps and splits the rest four ways with integer division; for example, if
    // 15dp converts to 45px, a 1080px-wide screen gives (1080 - 45) / 4 = 258px per cell.
    mCellSize = (mScreenWidth - DensityUtils.dp2px(mContext.getResources(), globalSpace * 3f)) / 4;

  }


  /**
   * Posts the full refresh as a later message on the calling thread's looper, so it runs after the
   * current click handling returns, including the selection listener call that follows it.
   */
  private void specialUpdate() {
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        notifyDataSetChanged();
      }
    });
  }


  @Override
  public int getItemCount() {
    return mImageList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The item's span value doubles as its view type, so the same Span decides which holder
    // onCreateViewHolder builds.
    return mImageList.get(position).getSpan();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

    // 7: camera button, 8: photo
    switch (viewHolder.getItemViewType()) {
      case 7:

        CameraHolder cameraHolder = (CameraHolder) viewHolder;

        cameraHolder.mRoot.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mOnCameraButtonClickListener != null) {
              // Camera taps do nothing once nine photos are selected, or while no listener is set.
              if (mSelectCount < 9) {
                mOnCameraButtonClickListener.onCameraButtonClicked();
              }
            }
          }
        });

        break;
      case 8:
        final PhotoHolder photoHolder = (PhotoHolder) viewHolder;
        final Image img = (Image) mImageList.get(position);

        final PhotoLayout item = photoHolder.mContentView;
        String thumbPath = img.getThumbPath();
        // Falls back to the full image path when no thumbnail path is recorded.
        if (TextUtils.isEmpty(thumbPath)) {
          thumbPath = img.getPath();
        }

        // Loads through the application context rather than mContext, and keeps only the decoded,
        // transformed result in Glide's disk cache, not the source data.
        GlideApp.with(Utils.getApp())
            .asBitmap()
            .load(thumbPath)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(item.getIvPhoto());

        // All cells stay open while fewer than nine are selected and either multiple picks are
        // allowed or nothing is picked yet; otherwise only selected cells stay enabled and
        // unshaded. For example, in single-pick mode with one photo selected, 1 < 9 holds but 1 <=
        // 0 fails, so every other cell is shaded and disabled.
        if (mSelectCount < 9 && (isAllowPickMultipleImages || mSelectCount <= 0)) {
          item.setShaderVisibility(View.GONE);
          item.getCheckBox().setEnabled(true);
        } else {
          item.setShaderVisibility(img.isSelected() ? View.GONE : View.VISIBLE);
          item.getCheckBox().setEnabled(img.isSelected());
        }

        // Mirrors the model flag onto the checkbox; the click handler below reads this view state
        // to decide the new value.
        item.getCheckBox().setSelected(img.isSelected());

        item.getCheckBox().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Log.d(TAG, "item checkbox onclick");
            boolean isSelected = item.getCheckBox().isSelected();

            // Flips the model flag and moves the count by one. The checkbox itself changes only
            // when the posted refresh rebinds, and that rebind also reapplies the shading rules to
            // every cell.
            img.setSelected(!isSelected);
            mSelectCount = img.isSelected() ? mSelectCount + 1 : mSelectCount - 1;

            specialUpdate();

            if (mOnPhotoSelectedListener != null) {
              mOnPhotoSelectedListener.onPhotoSelected(img);
            }
          }
        });

        item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mOnPhotoClickListener != null) {
              // Passes the index into the adapter's whole list, so a camera item ahead of the
              // photos shifts it by one.
              mOnPhotoClickListener.onPhotoClicked(position);
            }
          }
        });

        break;
    }

  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemViewType) {

    RecyclerView.ViewHolder viewHolder = null;

    switch (itemViewType) {
      case 7:
        View cameraView = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.layout_camera_item, viewGroup, false);
        // Both cell types get width matching the parent and the same fixed height mCellSize.
        cameraView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, mCellSize));
        viewHolder = new CameraHolder(cameraView);
        break;
      case 8:
        // Photo cells are built in code as a PhotoLayout rather than inflated from a layout file.
        PhotoLayout p = new PhotoLayout(viewGroup.getContext());
        p.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, mCellSize));
        viewHolder = new PhotoHolder(p);
        break;
    }

    return viewHolder;

  }


  public void setImages(List<Span> images) {
    mImageList.clear();
    mImageList.addAll(images);
    // The count comes from the shared PhotoCollection, not from the new list, so selections made
    // in other folders still count toward the limit of nine.
    mSelectCount = PhotoCollection.getInstance().getSelectedImageSize();
    notifyDataSetChanged();
  }

  public void setOnCameraButtonClickListener(OnCameraButtonClickListener listener) {
    mOnCameraButtonClickListener = listener;
  }

  public void setOnPhotoClickListener(OnPhotoClickListener listener) {
    mOnPhotoClickListener = listener;
  }

  public void setOnPhotoSelectedListener(OnPhotoSelectedListener listener) {
    mOnPhotoSelectedListener = listener;
  }

  /**
   * With false, only one photo can be picked: once one is selected, every other cell is shaded and
   * disabled.
   */
  public void setisAllowPickMultipleImages(boolean allowPickMultipleImages) {
    isAllowPickMultipleImages = allowPickMultipleImages;
  }

  public interface OnCameraButtonClickListener {
    void onCameraButtonClicked();
  }

  public interface OnPhotoClickListener {
    void onPhotoClicked(int position);
  }

  public interface OnPhotoSelectedListener {
    void onPhotoSelected(Image image);
  }

  static class CameraHolder extends RecyclerView.ViewHolder {

    private View mRoot;

    public CameraHolder(@NonNull View itemView) {
      super(itemView);
      mRoot = itemView;
    }
  }

  static class PhotoHolder extends RecyclerView.ViewHolder {

    private PhotoLayout mContentView;

    public PhotoHolder(@NonNull PhotoLayout itemView) {
      super(itemView);
      mContentView = itemView;
    }
  }

}
