/*
 * Binds banner pages: the banner library supplies each image URL and its position, and the adapter
 * loads that picture and shows the title stored for the same position. Titles live in a separate
 * list that is filled by setTitles, and pages without a title show empty text.
 */
package com.fentafen.player.multicontent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages of a feed header: the picture at each URL with its title over it.
 */
public class BannerImageLoader extends BannerAdapter<String, BannerImageLoader.Holder> {

    /**
     * Kept apart from the URL list the banner owns and matched to it only by position.
     */
    private final List<String> titles = new ArrayList<>();

    public BannerImageLoader() {
        // Starts with an empty URL list; the banner fills it later.
        super(new ArrayList<String>());
    }

    /**
     * Titles by page position; set before the banner gets its image URLs.
     */
    public void setTitles(List<String> pageTitles) {
        // Copies the titles, so later changes to the caller's list do not show. Passing null
        // throws, because addAll rejects it.
        titles.clear();
        titles.addAll(pageTitles);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_page, parent, false));
    }

    @Override
    public void onBindView(Holder holder, String url, int position, int size) {
        ImageLoader.getInstance().loadImage(holder.itemView.getContext(), holder.image, url, ImageOptions.getDefaultOptions());
        // With 3 URLs and 2 titles, the page at position 2 fails the size check and shows "".
        holder.title.setText(position < titles.size() ? titles.get(position) : "");
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_banner_page);
            title = itemView.findViewById(R.id.tv_banner_page_title);
        }
    }
}
