/*
 * Shows a module header (optional icon, a title with a styled prefix, and a "more" link) above a
 * two-column grid of the module's media items. The items are fetched by module id and trimmed to
 * the module's count. Tapping "more" posts a SchemaEvent with the module's schema to the default
 * EventBus. The request starts in initView once the header is set. It is retried on attach while
 * the grid is empty and no request is live, and it is disposed on detach.
 */
package com.fentafen.player.multicontent;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.eventbus.SchemaEvent;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.v1.ModuleDetail;
import com.fentafen.commonbusiness.model.v1.ModuleListItem;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.multicontent.adapter.TheaterAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class HeadHotTheater extends LinearLayout implements View.OnClickListener {
    private static final String LOG_TAG = "HeadHotTheater";
    private ImageView icon;
    /**
     * Null for views built from XML. initView then stops after setting up the grid, so the header
     * keeps its inflated content and nothing is loaded.
     */
    private ModuleListItem moduleItem;
    private RecyclerView theaterList;
    private TheaterAdapter theaterAdapter;
    /**
     * Handle of the latest request, checked on attach and disposed on detach.
     */
    private Disposable disposable;
    private TextView titleView;

    public HeadHotTheater(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadHotTheater(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HeadHotTheater(Context context, ModuleListItem moduleItem) {
        super(context);
        this.moduleItem = moduleItem;
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.player_head_hot_theater, this);
        this.icon = (ImageView) root.findViewById(R.id.iv_icon);
        this.titleView = (TextView) root.findViewById(R.id.tv_module_title);
        root.findViewById(R.id.tv_module_more).setOnClickListener(this);
        this.theaterList = (RecyclerView) root.findViewById(R.id.rv_hot_theater);
        // Two items per row.
        this.theaterList.setLayoutManager(new GridLayoutManager(context, 2));
        this.theaterAdapter = new TheaterAdapter(context, R.layout.player_head_hot_theater_item);
        this.theaterList.setAdapter(this.theaterAdapter);
        // The grid and adapter are created before this return, so onAttachedToWindow can always
        // query getItemCount.
        if (this.moduleItem == null) {
            return;
        }
        // Without an icon URL the icon is GONE rather than left blank.
        if (!TextUtils.isEmpty(this.moduleItem.getIcon())) {
            this.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(context, this.icon, this.moduleItem.getIcon(), ImageOptions.getDefaultOptions());
        } else {
            this.icon.setVisibility(View.GONE);
        }
        // A name without a dash is shown whole, with bold applied to the entire TextView.
        if (this.moduleItem.getName().contains("-")) {
            // text before the dash is larger and bold, the rest smaller
            int index = this.moduleItem.getName().indexOf("-");
            int length = this.moduleItem.getName().length();
            SpannableString spannableString = new SpannableString(this.moduleItem.getName());
            // Sizes are in dp (second argument true). For "Hot-Drama" the dash is at 3, so "Hot" is 16dp bold
            // and "-Drama" (3 to 9) is 14dp, which puts the dash in the smaller part.
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), index, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.titleView.setText(spannableString);
        } else {
            // This branch sets bold on the TextView itself, whereas the dash branch bolds only a
            // span.
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.titleView.setText(this.moduleItem.getName());
        }
        // Loading starts only after the header is filled, and only when a module is present.
        loadModuleMedia();
    }

    private void loadModuleMedia() {
        // moduleItem is not checked here. Both callers, initView after its null return and
        // onAttachedToWindow through its condition, guarantee it is non-null.
        Map<String, Object> params = new HashMap<>();
        params.put("module_id", this.moduleItem.getId());
        this.disposable = ApiClient.getInstance().getApi().getModuleMediaList(params).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<ApiResponse<List<ModuleDetail>>>() {
            @Override
            public void accept(ApiResponse<List<ModuleDetail>> apiResponse) throws Exception {
                if (apiResponse != null && apiResponse.getData().size() != 0) {
                    // With a count of 4 and 10 items, the grid shows the first 4. With a count of
                    // 6 and 2 items, it shows both.
                    int count = Math.min(HeadHotTheater.this.moduleItem.getCount(), apiResponse.getData().size());
                    HeadHotTheater.this.theaterAdapter.setData(apiResponse.getData().subList(0, count));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged. The adapter stays empty, so the next attach retries
                // the request.
                Log.d(HeadHotTheater.LOG_TAG, "getModuleMediaList-api-exception:" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the "more" link is registered with this listener.
        if (v.getId() == R.id.tv_module_more) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SchemaEvent(this.moduleItem.getSchema()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The request is repeated only when a module exists, nothing is displayed yet, and no
        // request is in flight. A request disposed by an earlier detach counts as finished.
        if (this.moduleItem != null && this.theaterAdapter.getItemCount() == 0 && (this.disposable == null || this.disposable.isDisposed())) {
            loadModuleMedia();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops the callback from filling the adapter after the view has left the
        // window.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
