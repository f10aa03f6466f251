package com.fentafen.player.multicontent.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fentafen.player.R;

/**
 * Users or groups of a horizontal header: avatar and name; each item's background matches the
 * list's (white, or the light grey of the feed).
 */
public class RelatedUserAdapter extends ModuleDetailAdapter {

    private final boolean whiteBackground;

    public RelatedUserAdapter(Context context, int layoutId, boolean whiteBackground) {
        super(context, layoutId);
        this.whiteBackground = whiteBackground;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setBackgroundColor(context.getResources().getColor(whiteBackground ? R.color.white : R.color.player_color_F6F6F6));
    }
}
