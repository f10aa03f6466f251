/*
 * Gives typed access to the webview2 layout, whose root is a FrameLayout that holds the web_view2
 * WebView. The inflate methods build the layout and hand its root to bind, which finds the WebView
 * or throws a NullPointerException naming it. Instances come only from bind, so webView2 is always
 * set.
 */
package com.quavera.futbol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavera.futbol.R;

public final class Webview2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WebView webView2;

    private Webview2Binding(@NonNull FrameLayout rootView, @NonNull WebView webView2) {
        this.rootView = rootView;
        this.webView2 = webView2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Webview2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Webview2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies layout params here; any attaching is done by hand below,
        // so bind sees this layout's root.
        View root = inflater.inflate(R.layout.webview2, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Webview2Binding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // Only one view is looked up, so a break always reports web_view2.
        missingId: {
            id = R.id.web_view2;
            WebView webView2 = ViewBindings.findChildViewById(rootView, id);
            if (webView2 == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws.
            return new Webview2Binding((FrameLayout) rootView, webView2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
