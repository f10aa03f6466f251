/*
 * Shows one module's media items as a horizontally scrolling list, optionally topped by a header
 * with an icon, a styled title and a "more" link. Items are fetched by module id and trimmed to
 * the module's count. Tapping "more" posts a SchemaEvent with the module's schema to the default
 * EventBus. The same view serves with or without the header, depending on showHead. As in the
 * other module views, the request starts in initView, is retried on attach while the list is empty
 * and nothing is in flight, and is disposed on detach.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.fentafen.player.multicontent.adapter.PlayBillAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class HeadPlayBill extends LinearLayout implements View.OnClickListener {
    private static final String LOG_TAG = "HeadPlayBill";
    private RecyclerView billList;
    private PlayBillAdapter billAdapter;
    private Disposable disposable;
    private ImageView icon;
    private ModuleListItem moduleItem;
    /**
     * When false, initView hides the whole header layout.
     */
    private boolean showHead;
    /**
     * Looked up only when the header is hidden, so it stays null while the header is shown.
     */
    private RelativeLayout headLayout;
    private TextView titleView;

    public HeadPlayBill(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadPlayBill(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HeadPlayBill(Context context, boolean showHead, ModuleListItem moduleItem) {
        super(context);
        this.moduleItem = moduleItem;
        // Both fields must be set before initView, which reads them. The XML constructors leave
        // both unset, so the header is hidden and no module media is loaded.
        this.showHead = showHead;
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.player_head_bill, this);
        this.billList = (RecyclerView) root.findViewById(R.id.rv_play_bill);
        this.icon = (ImageView) root.findViewById(R.id.iv_icon);
        this.titleView = (TextView) root.findViewById(R.id.tv_module_title);
        // The click listener is set even when the header that contains the link is hidden.
        root.findViewById(R.id.tv_module_more2).setOnClickListener(this);
        // GONE removes the header from layout, so the list sits at the top of the view.
        if (!this.showHead) {
            this.headLayout = (RelativeLayout) root.findViewById(R.id.player_head_bill_head_layout);
            this.headLayout.setVisibility(View.GONE);
        }
        // Scrolling is always allowed.
        this.billList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        });
        this.billAdapter = new PlayBillAdapter(context, R.layout.player_head_bill_item);
        this.billList.setAdapter(this.billAdapter);
        // Without a module, the icon and title keep their inflated state and no request is made.
        if (this.moduleItem == null) {
            return;
        }
        // Without an icon URL, the icon is GONE rather than left blank.
        if (!TextUtils.isEmpty(this.moduleItem.getIcon())) {
            this.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(context, this.icon, this.moduleItem.getIcon(), ImageOptions.getDefaultOptions());
        } else {
            this.icon.setVisibility(View.GONE);
        }
        if (this.moduleItem.getName().contains("-")) {
            // text before the dash is larger and bold, the rest smaller
            int idxBase = this.moduleItem.getName().indexOf("-");
            int length = this.moduleItem.getName().length();
            SpannableString spannableString = new SpannableString(this.moduleItem.getName());
            // Sizes are in dp. For "Top-Picks" the dash is at 3, so "Top" is 16dp bold and "-Picks" is 14dp.
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, idxBase, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, idxBase, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), idxBase, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.titleView.setText(spannableString);
        } else {
            // Without a dash, the whole title is bold through the TextView's typeface.
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.titleView.setText(this.moduleItem.getName());
        }
        loadModuleMedia();
    }

    /**
     * moduleItem is assumed non-null. initView returns before calling this when it is null, and
     * onAttachedToWindow checks it first.
     */
    private void loadModuleMedia() {
        Map<String, Object> params = new HashMap<>();
        params.put("module_id", this.moduleItem.getId());
        this.disposable = ApiClient.getInstance().getApi().getModuleMediaList(params).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<ApiResponse<List<ModuleDetail>>>() {
            @Override
            public void accept(ApiResponse<List<ModuleDetail>> apiResponse) throws Exception {
                if (apiResponse != null && apiResponse.getData().size() != 0) {
                    // With a count of 3 and 8 items, the list shows the first 3. With a count of
                    // 10 and 8 items, it shows all 8.
                    int count = Math.min(HeadPlayBill.this.moduleItem.getCount(), apiResponse.getData().size());
                    HeadPlayBill.this.billAdapter.setData(apiResponse.getData().subList(0, count));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged. The adapter stays empty, so the next attach requests
                // again.
                Log.d(HeadPlayBill.LOG_TAG, "getModuleMediaList-api-exception:" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_module_more2) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SchemaEvent(this.moduleItem.getSchema()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only when a module exists, the adapter is still empty, and there is no live
        // request. A request disposed by detach counts as finished.
        if (this.moduleItem != null && this.billAdapter.getItemCount() == 0 && (this.disposable == null || this.disposable.isDisposed())) {
            loadModuleMedia();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the request when the view leaves the window, so the callback does not update the
        // adapter afterwards.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
