/*
 * Binds PlayerModeSettingFragment to its root view in the ButterKnife way. Each of the four views
 * is both a field and a click target, so each is looked up once, cast into the fragment's field
 * and given a debounced listener that calls its handler. unbind nulls the fields and removes the
 * listeners, and it may run only once per instance.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelteno.view.view.SwitchButton;
import com.fentafen.me.R;

public class PlayerModeSettingFragment_ViewBinding implements Unbinder {
    private PlayerModeSettingFragment target;

    /**
     * Kept only so that unbind can detach the listeners.
     */
    private View viewDecodeHard;
    private View viewDecodeSoft;
    private View viewDecodeSystem;
    private View viewPreCache;

    @UiThread
    public PlayerModeSettingFragment_ViewBinding(final PlayerModeSettingFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method. The description names both for
        // the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.switch_player_decode_hard, "field 'decodeTypeHard' and method 'decodeTypeHard'");
        // castView throws if the view found is not a TextView, with the field named in the
        // message.
        target.decodeTypeHard = Utils.castView(view, R.id.switch_player_decode_hard, "field 'decodeTypeHard'", TextView.class);
        viewDecodeHard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.decodeTypeHard();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_player_decode_soft, "field 'decodeTypeSoft' and method 'decodeTypeSoft'");
        target.decodeTypeSoft = Utils.castView(view, R.id.switch_player_decode_soft, "field 'decodeTypeSoft'", TextView.class);
        viewDecodeSoft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.decodeTypeSoft();
            }
        });
        // The system row is bound the same way and calls decodeTypeSystem, which passes type 1 to
        // updateDecodeUi.
        view = Utils.findRequiredView(source, R.id.switch_player_decode_system, "field 'decodeTypeSystem' and method 'decodeTypeSystem'");
        target.decodeTypeSystem = Utils.castView(view, R.id.switch_player_decode_system, "field 'decodeTypeSystem'", TextView.class);
        viewDecodeSystem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.decodeTypeSystem();
            }
        });
        // The switch's handler receives the clicked view, which lets setupPlayePreCache check that
        // it is a SwitchButton before reading its state.
        view = Utils.findRequiredView(source, R.id.switch_player_pre_cache, "field 'switchPlayerPreCache' and method 'setupPlayePreCache'");
        target.switchPlayerPreCache = Utils.castView(view, R.id.switch_player_pre_cache, "field 'switchPlayerPreCache'", SwitchButton.class);
        viewPreCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setupPlayePreCache(view);
            }
        });
    }

    @Override
    public void unbind() {
        PlayerModeSettingFragment target = this.target;
        // Throws on a second unbind. Clearing target first marks this binding as used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.decodeTypeHard = null;
        target.decodeTypeSoft = null;
        target.decodeTypeSystem = null;
        target.switchPlayerPreCache = null;

        // Detaching the listeners drops the views' references to the fragment, which the anonymous
        // listeners hold through target.
        viewDecodeHard.setOnClickListener(null);
        viewDecodeHard = null;
        viewDecodeSoft.setOnClickListener(null);
        viewDecodeSoft = null;
        viewDecodeSystem.setOnClickListener(null);
        viewDecodeSystem = null;
        viewPreCache.setOnClickListener(null);
        viewPreCache = null;
    }
}
