/*
 * Photo tile that inflates its item layout into itself and exposes the photo and checkbox images,
 * along with a visibility switch for the shader overlay.
 */
package com.fentafen.publish.pub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentafen.publish.R;

public class PhotoLayout extends FrameLayout {

    private ImageView mIvPhoto;
    private ImageView mImgCheckbox;
    private FrameLayout mShader;

    public PhotoLayout(Context context) {
        this(context, null);
    }

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With this as the root, inflate attaches the layout and returns this view, so the lookups
        // search its own children.
        FrameLayout inflate = (FrameLayout) inflate(context, R.layout.layout_photo_item, this);
        mIvPhoto = inflate.findViewById(R.id.iv_photo);
        mImgCheckbox = inflate.findViewById(R.id.iv_checkbox);
        mShader = inflate.findViewById(R.id.shader);
    }

    public ImageView getCheckBox() {
        return mImgCheckbox;
    }

    public ImageView getIvPhoto() {
        return mIvPhoto;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setShaderVisibility(int visibility) {
        mShader.setVisibility(visibility);
    }
}
