/*
 * Gives typed access to the tv_vertical_list layout, whose only bound child is the
 * rv_horizontal_list RecyclerView. The inflate methods build the layout and pass its root to bind,
 * which finds that child or throws a NullPointerException with its resource name. The constructor
 * is private, so every instance comes through bind with the list set.
 */
package com.quavera.futbol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavera.futbol.R;

public final class TvVerticalListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvHorizontalList;

    private TvVerticalListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvHorizontalList) {
        this.rootView = rootView;
        this.rvHorizontalList = rvHorizontalList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvVerticalListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvVerticalListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the lines below so that the value bound is the inflated root, not
        // the parent that inflating with attach true would return.
        View root = inflater.inflate(R.layout.tv_vertical_list, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVerticalListBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // With a single lookup, a break always reports rv_horizontal_list.
        missingId: {
            id = R.id.rv_horizontal_list;
            RecyclerView rvHorizontalList = ViewBindings.findChildViewById(rootView, id);
            if (rvHorizontalList == null) {
                break missingId;
            }

            // Throws a ClassCastException if the root view is not a LinearLayout.
            return new TvVerticalListBinding((LinearLayout) rootView, rvHorizontalList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
