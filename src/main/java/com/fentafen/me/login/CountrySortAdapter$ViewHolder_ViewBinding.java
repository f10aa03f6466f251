/*
 * Binds one CountrySortAdapter.ViewHolder to the views of a single inflated row. The constructor
 * looks up the catalog header, split line, name and number views by id and stores them in the
 * holder's fields. It also attaches a click listener to the pick layout that forwards to the
 * holder's onItemClick. unbind undoes this: it clears those fields and the listener, and a second
 * call throws.
 */
package com.fentafen.me.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class CountrySortAdapter$ViewHolder_ViewBinding implements Unbinder {

    private CountrySortAdapter.ViewHolder target;
    private View pickView;

    @UiThread
    public CountrySortAdapter$ViewHolder_ViewBinding(final CountrySortAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a TextView, and
        // the description string names the field in that error.
        target.country_sortName = Utils.findRequiredViewAsType(source, R.id.country_catalog, "field 'country_sortName'",
                TextView.class);

        target.splitLine = Utils.findRequiredView(source, R.id.country_catalog_split_line, "field 'splitLine'");

        target.country_name = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'country_name'",
                TextView.class);

        target.country_number = Utils.findRequiredViewAsType(source, R.id.country_number, "field 'country_number'",
                TextView.class);

        View view = Utils.findRequiredView(source, R.id.country_code_pick_ly, "method 'onItemClick'");
        pickView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot fire
        // onItemClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CountrySortAdapter.ViewHolder target = this.target;
        // target is nulled right after this check, which is how a repeated unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.country_sortName = null;
        target.splitLine = null;
        target.country_name = null;
        target.country_number = null;

        // Removing the listener drops the anonymous class that still references the holder.
        pickView.setOnClickListener(null);
        pickView = null;
    }
}
