/*
 * Builds a stacked head section for one page type. initView looks up that type's module list in
 * the map from MultiContentManager. addModules then appends one child view per module, choosing
 * the class and its flag from the module's type string. Children are added in list order, and
 * modules with an unrecognized type are skipped. Each child loads its own data and disposes its
 * own request when detached.
 */
package com.fentafen.player.multicontent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.model.v1.ModuleListItem;
import com.fentafen.player.R;

import java.util.List;
import java.util.Map;

public class MultiContentHeadView extends LinearLayout {
    private static final String LOG_TAG = "MultiContentHeadView";
    /**
     * Module type strings matched in addModules.
     */
    public static final String TYPE_BANNER_UND_TAG = "banner_und_tag";
    public static final String TYPE_BIG_BANNER = "big_banner";
    public static final String TYPE_GUN_BIANTU = "gun_biantu";
    public static final String TYPE_GUN_HAIBAO = "gun_haibao";
    public static final String TYPE_HUA_GROUP = "hua_group";
    public static final String TYPE_HUA_HAIBAO = "hua_haibao";
    public static final String TYPE_HUA_USER = "hua_user";
    private LinearLayout container;
    /**
     * Page type used as the map key. Only the third constructor sets it.
     */
    private String type;

    public MultiContentHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiContentHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MultiContentHeadView(Context context, String type) {
        super(context);
        // Must be set before initView, which uses it for the map lookup.
        this.type = type;
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        // No cleanup is needed here, because each child view disposes its own request in its own
        // onDetachedFromWindow.
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.player_head_multi_content, this);
        this.container = (LinearLayout) root.findViewById(R.id.multi_content_container);
        // The map is keyed by page type and supplies the modules to show for that type.
        Map<String, List<ModuleListItem>> modulesByType = MultiContentManager.getInstance().getHasDataMap();
        // If the page type has no entry, the container stays empty.
        if (modulesByType.containsKey(this.type)) {
            Log.d(LOG_TAG, "initView");
            addModules(modulesByType.get(this.type));
        }
    }

    // adds one head view per module, chosen by the module's type
    private void addModules(List<ModuleListItem> modules) {
        for (ModuleListItem item : modules) {
            String type = item.getType();
            // Paired types share a view class and differ only in its flag. The two banner types
            // toggle the tag row, the two play-bill types toggle the header, and the two user or
            // group types toggle the white background.
            switch (type) {
                case TYPE_BANNER_UND_TAG:
                    this.container.addView(new HeadBannerWithTag(getContext(), true, item));
                    break;
                case TYPE_HUA_HAIBAO:
                    this.container.addView(new HeadPlayBill(getContext(), true, item));
                    break;
                case TYPE_GUN_BIANTU:
                    this.container.addView(new HeadHotTheater(getContext(), item));
                    break;
                case TYPE_GUN_HAIBAO:
                    this.container.addView(new HeadPlayBill(getContext(), false, item));
                    break;
                case TYPE_HUA_GROUP:
                    this.container.addView(new HeadRelatedUserOrClub(getContext(), false, item));
                    break;
                case TYPE_BIG_BANNER:
                    this.container.addView(new HeadBannerWithTag(getContext(), false, item));
                    break;
                case TYPE_HUA_USER:
                    this.container.addView(new HeadRelatedUserOrClub(getContext(), true, item));
                    break;
                // Unknown types add no view, and the rest of the list is still processed.
                default:
                    break;
            }
        }
    }
}
