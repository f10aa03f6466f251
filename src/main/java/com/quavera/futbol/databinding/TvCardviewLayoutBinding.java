/*
 * Gives typed access to the views of the tv_cardview_layout layout: the rv_tv_vertical list and
 * the txt_tv label. The inflate methods build the layout and pass its root to bind, which looks up
 * both children and fails fast if either is missing. Because the constructor is private, every
 * instance comes from bind with both fields set.
 */
package com.quavera.futbol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavera.futbol.R;

public final class TvCardviewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvTvVertical;

    @NonNull
    public final TextView txtTv;

    private TvCardviewLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvTvVertical, @NonNull TextView txtTv) {
        this.rootView = rootView;
        this.rvTvVertical = rvTvVertical;
        this.txtTv = txtTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching happens below, by hand, so bind
        // gets this layout's root and not the parent.
        View root = inflater.inflate(R.layout.tv_cardview_layout, parent, false);
        // Calling this with attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvCardviewLayoutBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // Lookups run in a fixed order and stop at the first miss, so id always names the first
        // view that is absent; if both are missing, only rv_tv_vertical is reported.
        missingId: {
            id = R.id.rv_tv_vertical;
            RecyclerView rvTvVertical = ViewBindings.findChildViewById(rootView, id);
            if (rvTvVertical == null) {
                break missingId;
            }

            id = R.id.txt_tv;
            TextView txtTv = ViewBindings.findChildViewById(rootView, id);
            if (txtTv == null) {
                break missingId;
            }

            // Fails with a ClassCastException if the layout's root is not a LinearLayout.
            return new TvCardviewLayoutBinding((LinearLayout) rootView, rvTvVertical, txtTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
