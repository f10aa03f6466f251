/*
 * Shows one module's media items as a horizontally scrolling list on either a white or a light
 * background. The same flag is also passed to the adapter. Items are fetched by module id and
 * trimmed to the module's count. Unlike the other module views, the null-module guard sits inside
 * loadModuleMedia, so initView and onAttachedToWindow can call it without checking. The request is
 * retried on attach while the list is empty and nothing is in flight, and it is disposed on
 * detach.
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
import com.fentafen.commonbusiness.model.v1.ModuleDetail;
import com.fentafen.commonbusiness.model.v1.ModuleListItem;
import com.fentafen.player.R;
import com.fentafen.player.multicontent.adapter.RelatedUserAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class HeadRelatedUserOrClub extends LinearLayout {
    private static final String LOG_TAG = "HeadRelatedUserOrClub";
    private ModuleListItem moduleItem;
    private RecyclerView userList;
    private RelatedUserAdapter userAdapter;
    private Disposable disposable;
    /**
     * Defaults to false, so views built from XML use the non-white color resource.
     */
    private boolean whiteBackground;

    public HeadRelatedUserOrClub(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadRelatedUserOrClub(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HeadRelatedUserOrClub(Context context, boolean whiteBackground, ModuleListItem moduleItem) {
        super(context);
        this.whiteBackground = whiteBackground;
        this.moduleItem = moduleItem;
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.player_head_related_user, this);
        this.userList = (RecyclerView) root.findViewById(R.id.rv_related_user);
        // The flag selects between the white color and the other color resource, applied to the
        // list's background.
        int color = this.whiteBackground ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.player_color_F6F6F6);
        this.userList.setBackgroundColor(color);
        // Scrolling is always allowed.
        this.userList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        });
        // The adapter receives the same flag, so items can match the list's background.
        this.userAdapter = new RelatedUserAdapter(context, R.layout.player_head_related_user_item, this.whiteBackground);
        this.userList.setAdapter(this.userAdapter);
        loadModuleMedia();
    }

    private void loadModuleMedia() {
        // Views built from XML have no module, so nothing is requested and the list stays empty.
        if (this.moduleItem == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("module_id", this.moduleItem.getId());
        this.disposable = ApiClient.getInstance().getApi().getModuleMediaList(params).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<ApiResponse<List<ModuleDetail>>>() {
            @Override
            public void accept(ApiResponse<List<ModuleDetail>> apiResponse) throws Exception {
                if (apiResponse != null && apiResponse.getData().size() != 0) {
                    // With a count of 5 and 12 items, the list shows the first 5. With a count of
                    // 20 and 12 items, it shows all 12.
                    int count = Math.min(HeadRelatedUserOrClub.this.moduleItem.getCount(), apiResponse.getData().size());
                    HeadRelatedUserOrClub.this.userAdapter.setData(apiResponse.getData().subList(0, count));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged. The list stays empty, so the next attach retries.
                Log.d(HeadRelatedUserOrClub.LOG_TAG, "getModuleMediaList-api-exception:" + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // There is no module check here because loadModuleMedia returns early when moduleItem is
        // null.
        if (this.userAdapter.getItemCount() == 0 && (this.disposable == null || this.disposable.isDisposed())) {
            loadModuleMedia();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops the callback from touching the adapter once the view has left the
        // window.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
