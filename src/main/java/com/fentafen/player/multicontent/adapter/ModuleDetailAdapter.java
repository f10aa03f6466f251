/*
 * Base adapter for feed-header modules: setData copies the items, each row is inflated from the
 * layout the subclass passes, and binding fills whichever of the image and title views that layout
 * contains. A tap posts a SchemaEvent on the default EventBus carrying that row's schema.
 * Subclasses change only the background or the text, through getTitle.
 */
package com.fentafen.player.multicontent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.eventbus.SchemaEvent;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.v1.ModuleDetail;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The item list of a feed-header module: each item shows its picture and title from the given
 * layout (the views it lacks are skipped), and a tap posts the item's schema as a SchemaEvent.
 */
abstract class ModuleDetailAdapter extends RecyclerView.Adapter<ModuleDetailAdapter.Holder> {

    protected final Context context;
    private final int layoutId;
    /**
     * The adapter's own copy, so changes to the list passed to setData do not affect it.
     */
    private final List<ModuleDetail> data = new ArrayList<>();

    ModuleDetailAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<ModuleDetail> items) {
        data.clear();
        // A null list just leaves the adapter empty.
        if (items != null) {
            data.addAll(items);
        }
        // Redraws every row; no change details are computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ModuleDetail detail = data.get(position);
        // findViewById returns null when the layout has no such view, so a layout with only a
        // picture or only a title still binds.
        if (holder.image != null) {
            ImageLoader.getInstance().loadImage(context, holder.image, detail.getImg(), ImageOptions.getDefaultOptions());
        }
        if (holder.title != null) {
            holder.title.setText(getTitle(detail));
        }
        // The listener is set again on every bind and captures this row's detail, so a recycled
        // holder posts its new item's schema rather than an old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SchemaEvent(detail.getSchema()));
            }
        });
    }

    /**
     * TagAdapter overrides this to show the tag instead of the title.
     */
    protected String getTitle(ModuleDetail detail) {
        return detail.getTitle();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_module_item_img);
            title = itemView.findViewById(R.id.tv_module_item_title);
        }
    }
}
