/*
 * Supplies thumbnail ImageViews for the trim bar's frames and loads each picture through an
 * ImageFetcher sized to one square thumbnail. setData replaces the frame list and notifies
 * observers, such as HorizontalListView's. getView sizes each row and then either starts a load or
 * clears the image, depending on loadImageEnable. When loading was off, loadVisiableData lets a
 * caller load a row's picture later by finding the ImageView inside the row view it is given.
 */
package com.fentafen.videoedit.widget.videocutter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ImageFetcher;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ScaleFrame;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ThumbnailsConfigFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnails of the trim bar, one square per frame; the last one is cut to lastItemScale of
 * its width. Pictures are loaded only while loading is enabled (or on request for visible rows).
 */
public class VideoCutterListAdapter extends BaseAdapter {

    private final Context context;
    private final int size;
    private final ImageFetcher fetcher;
    private List<ScaleFrame> frames = new ArrayList<>();
    private boolean loadImageEnable = true;
    private float lastItemScale = 0;

    public VideoCutterListAdapter(Context context) {
        this.context = context;
        // Thumbnail side in px from 50dp; at density 3 that is 150px.
        this.size = (int) (50 * context.getResources().getDisplayMetrics().density);
        this.fetcher = new ImageFetcher(context, size, size);
        fetcher.addImageCache(null, ThumbnailsConfigFactory.getThumbnailsConfig(context));
    }

    public void setData(List<ScaleFrame> frames) {
        // null becomes an empty list; a non-null list is kept as given, not copied.
        this.frames = frames == null ? new ArrayList<ScaleFrame>() : frames;
        notifyDataSetChanged();
    }

    public void setLoadImageEnable(boolean enable) {
        loadImageEnable = enable;
    }

    public void setLastItemScale(float scale) {
        lastItemScale = scale;
    }

    /**
     * Loads the picture of the row at position into its view now.
     */
    public void loadVisiableData(View view, int position) {
        ImageView image = findImage(view);
        // Positions outside the list, and views without an ImageView, are ignored.
        if (image != null && position >= 0 && position < frames.size()) {
            fetcher.loadImage(frames.get(position), image);
        }
    }

    private ImageView findImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        // Descends through first children, which finds an ImageView wrapped in a row FrameLayout
        // such as HorizontalListView's.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            return findImage(((ViewGroup) view).getChildAt(0));
        }
        return null;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public ScaleFrame getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A lastItemScale of 0, the default, keeps the last row full size; with size 150 and scale
        // 0.4 the last row is round(60.0) = 60px wide.
        boolean last = position == frames.size() - 1 && lastItemScale > 0;
        int width = last ? Math.round(size * lastItemScale) : size;
        image.setLayoutParams(new ViewGroup.LayoutParams(width, size));
        if (loadImageEnable) {
            fetcher.loadImage(frames.get(position), image);
        } else {
            // Clearing matters for a reused view, which would otherwise still show another frame's
            // picture.
            image.setImageDrawable(null);
        }
        return image;
    }
}
