/*
 * Wires the dialog's three buttons to its handler methods, the class ButterKnife.bind uses for
 * MineAvatarEditDialog. Each button is looked up in the given view tree, kept in a field, and
 * given a click listener that calls back into the dialog. unbind removes those listeners and
 * clears every reference, and it may run only once.
 */
package com.fentafen.me.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class MineAvatarEditDialog_ViewBinding implements Unbinder {
    private MineAvatarEditDialog target;

    private View takePhotoView;
    private View pickAvatarFromAlbumView;
    private View cancelAvatarEditView;

    public MineAvatarEditDialog_ViewBinding(MineAvatarEditDialog target) {
        // Falls back to the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public MineAvatarEditDialog_ViewBinding(final MineAvatarEditDialog target, View source) {
        this.target = target;

        // Throws if the layout lacks this id; the text names the handler in the error message.
        takePhotoView = Utils.findRequiredView(source, R.id.take_new_avatar, "method 'takePhoto'");
        // ButterKnife's debouncing listener drops further clicks until the main thread next runs
        // its queue, so one tap reaches takePhoto once.
        takePhotoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto();
            }
        });
        pickAvatarFromAlbumView = Utils.findRequiredView(source, R.id.pick_avatar_from_album, "method 'pickAvatarFromAbum'");
        pickAvatarFromAlbumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickAvatarFromAbum();
            }
        });
        cancelAvatarEditView = Utils.findRequiredView(source, R.id.cancel_avatar_edit, "method 'cancelAvatarEdit'");
        cancelAvatarEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelAvatarEdit();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
        pickAvatarFromAlbumView.setOnClickListener(null);
        pickAvatarFromAlbumView = null;
        cancelAvatarEditView.setOnClickListener(null);
        cancelAvatarEditView = null;
    }
}
