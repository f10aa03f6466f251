/*
 * Attaches CountryCodePickerActivity's list field and close button: the list view is looked up by
 * id into the activity field, and the close icon gets a debouncing listener that calls closePage.
 * unbind clears both and throws IllegalStateException on a second call.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class CountryCodePickerActivity_ViewBinding implements Unbinder {
    private CountryCodePickerActivity target;
    private View closeView;

    @UiThread
    public CountryCodePickerActivity_ViewBinding(CountryCodePickerActivity target) {
        // Looks the views up in the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CountryCodePickerActivity_ViewBinding(final CountryCodePickerActivity target, View source) {
        this.target = target;
        target.country_lv_countryList = Utils.findRequiredViewAsType(source, R.id.country_lv_list, "field 'country_lv_countryList'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.country_code_picker_close_iv, "method 'closePage'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryCodePickerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.country_lv_countryList = null;
        // Removing the listener drops its reference back to the activity.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
