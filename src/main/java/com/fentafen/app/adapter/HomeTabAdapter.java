/*
 * Adapter for the home screen's bottom tabs, one cell per TabBean held in its own list. setData
 * replaces that list and rebinds all cells. Each bind chooses between the tab icon and the camera
 * view from the page name, sets the icon and label through fixed switches, and passes the cell's
 * views to an optional listener: tabInit on every bind and onClick on taps. The item layout id is
 * given by the caller and must contain the four view ids that TabHolder looks up.
 */
package com.fentafen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.model.TabBean;
import com.pelteno.view.textview.MainTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tabs of the home screen, one cell per tab of the config. The publish tab shows the
 * camera button instead of a tab icon.
 */
public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.TabHolder> {

    /**
     * Callbacks for the tab cells; tabInit runs on every bind, so it can run more than once for a
     * tab as views are recycled.
     */
    public interface HomeTabClickListener {
        void tabInit(MainTabView mainTabView, ImageView cameraTabTx, TabBean data);

        /**
         * Receives the cell's root view, its arrow view and the tapped tab's data.
         */
        void onClick(View view, ImageView ivArrow, TabBean data);
    }

    private final Context mContext;
    private final int mLayoutId;
    /**
     * The adapter's own list; the caller's list is copied in, so later changes to it do not reach
     * the adapter until setData is called again.
     */
    private final List<TabBean> mData = new ArrayList<>();
    /**
     * May stay null; binds and clicks then skip the callbacks.
     */
    private HomeTabClickListener mListener;

    public HomeTabAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setHomeTabClickListener(HomeTabClickListener listener) {
        mListener = listener;
    }

    /**
     * A null list clears all tabs; notifyDataSetChanged then rebinds every cell.
     */
    public void setData(List<TabBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent only for layout params; RecyclerView attaches the view itself.
        return new TabHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TabHolder holder, int position) {
        final TabBean data = mData.get(position);
        // The page name must not be null: iconOf and labelOf switch on it, and a switch on a null
        // String throws NullPointerException.
        boolean publish = "publish".equals(data.getPageName());
        holder.tabView.setTag(data);
        // Exactly one of the tab icon and the camera view is visible; for publish the icon is
        // still set, but it stays hidden.
        holder.tabView.setVisibility(publish ? View.GONE : View.VISIBLE);
        holder.cameraView.setVisibility(publish ? View.VISIBLE : View.GONE);
        holder.tabView.setImageResource(iconOf(data.getPageName()));
        holder.label.setText(labelOf(data.getPageName()));
        // The listener is set again on every bind so that a recycled cell reports its current tab.
        // mListener is read at tap time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(holder.itemView, holder.arrowView, data);
                }
            }
        });
        if (mListener != null) {
            mListener.tabInit(holder.tabView, holder.cameraView, data);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only five page names have their own icon; every other name, such as "shop", gets tab_web,
     * even though labelOf gives "shop" its own label.
     */
    private static int iconOf(String pageName) {
        switch (pageName) {
            case "homepage":
                return R.drawable.tab_home;
            case "douyin":
                return R.drawable.tab_douyin;
            case "group":
                return R.drawable.tab_group;
            case "message":
                return R.drawable.tab_message;
            case "mine":
                return R.drawable.tab_mine;
            default:
                return R.drawable.tab_web;
        }
    }

    /**
     * Ten page names have their own label; any other name falls back to tab_web.
     */
    private static int labelOf(String pageName) {
        switch (pageName) {
            case "homepage":
                return R.string.main_tab_home;
            case "douyin":
                return R.string.tab_douyin;
            case "group":
                return R.string.main_tab_follow;
            case "message":
                return R.string.tab_message;
            case "mine":
                return R.string.tab_mine;
            case "gold":
                return R.string.tab_gold;
            case "game":
                return R.string.tab_game;
            case "shop":
                return R.string.tab_shop;
            case "discover":
                return R.string.tab_discover;
            case "publish":
                return R.string.tab_publish;
            default:
                return R.string.tab_web;
        }
    }

    /**
     * Looks up the four child views once per cell so that binds do not search the view tree again.
     */
    static class TabHolder extends RecyclerView.ViewHolder {
        final MainTabView tabView;
        final ImageView cameraView;
        final ImageView arrowView;
        final TextView label;

        TabHolder(View itemView) {
            super(itemView);
            tabView = itemView.findViewById(R.id.home_tab);
            cameraView = itemView.findViewById(R.id.tab_camera);
            arrowView = itemView.findViewById(R.id.tab_arrow);
            label = itemView.findViewById(R.id.tab_label);
        }
    }
}
