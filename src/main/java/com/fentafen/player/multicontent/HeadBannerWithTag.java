/*
 * Shows an image carousel with an optional row of tags for one module, both filled from a single
 * request for that module's media list. The loaded list is kept in moduleDetails, which both the
 * load callback and the slide-click listener use. A click posts a SchemaEvent with the clicked
 * item's schema to the default EventBus. The request starts in initView. On attach it is restarted
 * only if no data has arrived and no request is live, and on detach it is disposed.
 */
package com.fentafen.player.multicontent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.eventbus.SchemaEvent;
import com.fentafen.commonbusiness.model.v1.ModuleDetail;
import com.fentafen.commonbusiness.model.v1.ModuleListItem;
import com.fentafen.player.R;
import com.fentafen.player.multicontent.adapter.BannerImageLoader;
import com.fentafen.player.multicontent.adapter.TagAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

public class HeadBannerWithTag extends LinearLayout {
    private static final String LOG_TAG = "HeadBannerWithTag";
    private Banner banner;
    /**
     * Full response list, null until a non-empty response arrives. onAttachedToWindow treats null
     * as "not loaded yet", and the click listener indexes it by slide position.
     */
    private List<ModuleDetail> moduleDetails;
    private ModuleListItem moduleItem;
    private RecyclerView tagList;
    private TagAdapter tagAdapter;
    /**
     * Defaults to false, so views built from XML have their tag row hidden.
     */
    private boolean showTags = false;
    /**
     * Handle of the latest request; null until loadModuleMedia first subscribes.
     */
    private Disposable disposable;

    public HeadBannerWithTag(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadBannerWithTag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both fields are assigned before initView, because it reads showTags for the row's visibility
     * and moduleItem for the request.
     */
    public HeadBannerWithTag(Context context, boolean showTags, ModuleListItem moduleItem) {
        super(context);
        this.showTags = showTags;
        this.moduleItem = moduleItem;
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.player_head_banner_with_tag, this);
        this.banner = (Banner) root.findViewById(R.id.banner);
        this.tagList = (RecyclerView) root.findViewById(R.id.rv_tag);
        this.banner.setIndicator(new CircleIndicator(context));
        this.banner.setPageTransformer(null);
        this.banner.isAutoLoop(true);
        this.banner.setAdapter(new BannerImageLoader());
        this.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Clicks before any data has loaded do nothing. The banner holds at most count
                // slides and count never exceeds the list size, so position always falls inside
                // moduleDetails.
                if (HeadBannerWithTag.this.moduleDetails != null && !HeadBannerWithTag.this.moduleDetails.isEmpty()) {
                    SchemaEvent schemaEvent = new SchemaEvent(HeadBannerWithTag.this.moduleDetails.get(position).getSchema());
                    org.greenrobot.eventbus.EventBus.getDefault().post(schemaEvent);
                }
            }
        });
        // The tags scroll sideways, and scrolling is always allowed.
        this.tagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        });
        this.tagAdapter = new TagAdapter(context, R.layout.player_head_tag_item);
        this.tagList.setAdapter(this.tagAdapter);
        // With showTags false the row takes no space.
        this.tagList.setVisibility(this.showTags ? View.VISIBLE : View.GONE);
        // The fetch begins at construction, before the view is attached.
        loadModuleMedia();
    }

    private void loadModuleMedia() {
        // Views built from XML have no module, so no request is made and the banner stays empty.
        if (this.moduleItem == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("module_id", this.moduleItem.getId());
        this.disposable = ApiClient.getInstance().getApi().getModuleMediaList(params).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<ApiResponse<List<ModuleDetail>>>() {
            @Override
            public void accept(ApiResponse<List<ModuleDetail>> apiResponse) throws Exception {
                // An empty list leaves the banner and tags untouched and moduleDetails null, so a
                // later attach tries again.
                if (apiResponse != null && apiResponse.getData().size() != 0) {
                    List<String> images = new ArrayList<>();
                    List<String> moduleDetailNames = new ArrayList<>();
                    HeadBannerWithTag.this.moduleDetails = apiResponse.getData();
                    // the banner shows at most the module's configured count
                    int count = Math.min(HeadBannerWithTag.this.moduleItem.getCount(), HeadBannerWithTag.this.moduleDetails.size());
                    for (int i = 0; i < count; i++) {
                        ModuleDetail md = HeadBannerWithTag.this.moduleDetails.get(i);
                        images.add(md.getImg());
                        moduleDetailNames.add(md.getTitle());
                    }
                    ((BannerImageLoader) HeadBannerWithTag.this.banner.getAdapter()).setTitles(moduleDetailNames);
                    HeadBannerWithTag.this.banner.setDatas(images);
                    HeadBannerWithTag.this.banner.start();
                    // The tag row receives the whole response, not the list trimmed to count.
                    HeadBannerWithTag.this.tagAdapter.setData(apiResponse.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged. moduleDetails stays null, so the next attach retries.
                Log.d(HeadBannerWithTag.LOG_TAG, "getModuleList-api-exception:" + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A request cut off by a detach counts as disposed. Reattaching before data arrives
        // therefore starts a new one, while a live request is never duplicated.
        if (this.moduleDetails == null && (this.disposable == null || this.disposable.isDisposed())) {
            loadModuleMedia();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing keeps the callback from filling views after the view has left the window.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
