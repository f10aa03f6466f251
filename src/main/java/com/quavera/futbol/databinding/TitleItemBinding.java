/*
 * Gives typed access to the views of the title_item layout. Either inflate method builds the
 * layout and hands its root to bind, which finds the rvUrl, txtStatus and txtTitle children by id.
 * The constructor is private, so any instance that bind returns has every field filled, and
 * callers can read the fields without null checks. The root must be a LinearLayout or the cast in
 * bind throws.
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

public final class TitleItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvUrl;

    @NonNull
    public final TextView txtStatus;

    @NonNull
    public final TextView txtTitle;

    private TitleItemBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvUrl,
            @NonNull TextView txtStatus, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.rvUrl = rvUrl;
        this.txtStatus = txtStatus;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets a non-null parent supply layout params, and it
        // returns the inflated root rather than the parent, so bind always receives the layout's
        // own root.
        View root = inflater.inflate(R.layout.title_item, parent, false);
        // A true attachToParent needs a non-null parent; the one-argument inflate passes false, so
        // it never reaches addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleItemBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // Each id is stored before its lookup, so leaving the block at the first null keeps id on
        // the missing view; if txtStatus is absent, id holds R.id.txtStatus and txtTitle is never
        // looked up.
        missingId: {
            id = R.id.rvUrl;
            RecyclerView rvUrl = ViewBindings.findChildViewById(rootView, id);
            if (rvUrl == null) {
                break missingId;
            }

            id = R.id.txtStatus;
            TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtStatus == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            return new TitleItemBinding((LinearLayout) rootView, rvUrl, txtStatus, txtTitle);
        }
        // Turns the int id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
