// Stand-in for DxLoadingButton's LoadingButton (not served): a button that is disabled and shows a progress
// mark while loading, then shows whether the work succeeded.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LoadingButton extends AppCompatButton {

    private CharSequence mLabel;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        mLabel = getText();
        setEnabled(false);
        super.setText("…");
    }

    public void loadingSuccessful() {
        finish("✓");
    }

    public void loadingFailed() {
        finish("✗");
    }

    private void finish(String mark) {
        setEnabled(true);
        super.setText(mLabel == null ? mark : mark + " " + mLabel);
    }
}
