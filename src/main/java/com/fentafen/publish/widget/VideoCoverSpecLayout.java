package com.fentafen.publish.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fentafen.core.util.ImageUtils;
import com.fentafen.core.util.Screen;
import com.fentafen.publish.R;
import com.fentafen.publish.data.TimelineFrameList;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ImageCache;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ImageFetcher;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ThumbnailsConfigFactory;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.TimelineFrame;
import com.fentafen.videoedit.widget.recycler.RecyclerAdapter;
import com.fentafen.videoedit.widget.recycler.VSRecyclerView;

import java.util.List;

/**
 * Cover picker: a horizontal strip of video thumbnails with a seek bar over it, whose thumb shows
 * the frame at the chosen position. Positions are in ms, and one seek bar step is 100 ms.
 */
public class VideoCoverSpecLayout extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    private VSRecyclerView<TimelineFrame> recyclerView;
    private SeekBar seekBar;
    private long position = 0;//以ms为单位
    private OnPositionChangedListener listener;

    private String localPath;

    public VideoCoverSpecLayout(Context context) {
        this(context, null);
    }

    public VideoCoverSpecLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The view must be created with a FragmentActivity context, otherwise this cast fails.
     */
    private FragmentManager getFragmentManager() {
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    private int getResSize(int dimenResId) {
        return getContext().getResources().getDimensionPixelOffset(dimenResId);
    }

    private ImageCache.ImageCacheParams getThumbnailsConfig() {
        return ThumbnailsConfigFactory.getThumbnailsConfig(getContext());
    }

    private void init(Context context) {
        inflate(context, R.layout.video_cover_spec_layout, this);
        initSeekBar();
        initRecyclerView();
    }

    private void initRecyclerView() {
        int width = Screen.dip2px(getContext(), 28);
        int height = Screen.dip2px(getContext(), 48);
        final ImageFetcher imageFetcher = new ImageFetcher(getContext(), width, height);
        imageFetcher.addImageCache(getFragmentManager(), getThumbnailsConfig());

        recyclerView = findViewById(R.id.specRecyclerView);
        // horizontal list
        recyclerView.setLinearLayoutManager(0, false);
        recyclerView.loadData(null, new RecyclerAdapter.OnItemLoading<TimelineFrame>() {
            @Override
            public View onCreateView(ViewGroup parent, int type) {
                return LayoutInflater.from(getContext()).inflate(R.layout.video_thumbnail_list_item, parent, false);
            }

            @Override
            public void onLoadView(View view, int position, TimelineFrame t, int index) {
                DrawBorderImageView videoCover = view.findViewById(R.id.videoCover);
                imageFetcher.loadImage(t, videoCover);
                videoCover.setTag(Integer.valueOf(index));
                videoCover.setDrawBorder(t.selected);
            }
        });
    }

    private void initSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.specSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setClickable(false);
    }

    private void refreshSeekBar(long position) {//ms
        if (TextUtils.isEmpty(localPath))
            return;
        // Milliseconds times 1000 gives the frame time in microseconds, e.g. 1500 ms becomes
        // 1,500,000.
        Bitmap bitmap = ImageUtils.getFrameAtTime(localPath, position * 1000);
        if (bitmap == null)
            return;
        bitmap = ImageUtils.cutBitmap(bitmap, Screen.dip2px(getContext(), getResSize(R.dimen.select_cover_height)));
        if (bitmap == null)
            return;
        if (seekBar == null)
            return;
        // The thumb is the frame bitmap with the border drawable layered on top of it.
        Drawable[] drawables = new Drawable[2];
        drawables[0] = new BitmapDrawable(bitmap);
        drawables[1] = getContext().getResources().getDrawable(R.drawable.drawable_seekbar_border_shape);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        seekBar.setThumb(layerDrawable);
    }

    private void reloadData(List<TimelineFrame> datas) {
        if (recyclerView != null)
            recyclerView.reload(datas);
        if (seekBar != null)
            seekBar.setMax((int) (VideoEditManager.getSequenceDuration() * 10));

        refreshSeekBar(0);
    }

    public long getPosition() {//ms
        return position;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported here, so setProgress from setPosition is not echoed back to
        // the listener. The position field is stored only when tracking stops.
        if (listener != null && fromUser) {
            listener.onPositionChanged(progress * 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        position = seekBar.getProgress() * 100;
        if (listener != null) {
            listener.onPositionChanged(position);
        }
        refreshSeekBar(position);
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;

        // Cached thumbnails are cleared so frames from a previously set path do not show.
        ImageCache.getInstance(getFragmentManager(), getThumbnailsConfig()).clearCache();

        int itemWidth = getResSize(R.dimen.select_cover_width);
        int recyclerMargin = getResSize(R.dimen.select_cover_margin);
        int restWidth = Screen.getScreenWidth(getContext()) - recyclerMargin * 2;
        // Fits as many whole items as the width allows and splits the leftover evenly between both
        // sides. E.g. screen 1080, margin 20, item 100: rest 1040, count 10, padding 20 + 20 = 40.
        int count = (int) Math.floor(restWidth * 1.0f / itemWidth);
        int padding = (restWidth - itemWidth * count) / 2 + recyclerMargin;
        recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
        // The same padding on the seek bar keeps its track aligned with the thumbnails.
        seekBar.setPadding(padding, seekBar.getPaddingTop(), padding, seekBar.getPaddingBottom());

        // One timeline frame per visible slot.
        reloadData(new TimelineFrameList(localPath, count));
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {//单位是ms
        this.listener = listener;
    }

    /**
     * Progress is cut to 100 ms steps, e.g. 1250 ms gives progress 12, while position keeps 1250.
     */
    public void setPosition(long position) {
        this.position = position;
        seekBar.setProgress((int) (position / 100));
        refreshSeekBar(position);
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(long position);
    }


}
