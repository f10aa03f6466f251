/*
 * Gives typed access to the tv_cell layout's two images, img_active and img_channel. The inflate
 * methods build the layout and pass its root to bind, which finds both images and throws a
 * NullPointerException naming the first one missing. Instances come only from bind, so both image
 * fields are always set.
 */
package com.quavera.futbol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavera.futbol.R;

public final class TvCellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgActive;

    @NonNull
    public final ImageView imgChannel;

    private TvCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgActive,
            @NonNull ImageView imgChannel) {
        this.rootView = rootView;
        this.imgActive = imgActive;
        this.imgChannel = imgChannel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind receives the cell's own root; a non-null parent
        // still supplies layout params.
        View root = inflater.inflate(R.layout.tv_cell, parent, false);
        // A true attachToParent with a null parent cannot be added, so callers that attach must
        // pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvCellBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // id is updated before each lookup, so the break leaves it on the image that was not
        // found; if img_active is missing, img_channel is never searched.
        missingId: {
            id = R.id.img_active;
            ImageView imgActive = ViewBindings.findChildViewById(rootView, id);
            if (imgActive == null) {
                break missingId;
            }

            id = R.id.img_channel;
            ImageView imgChannel = ViewBindings.findChildViewById(rootView, id);
            if (imgChannel == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new TvCellBinding((LinearLayout) rootView, imgActive, imgChannel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
