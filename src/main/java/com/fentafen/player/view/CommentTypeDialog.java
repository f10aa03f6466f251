/*
 * Builds a dialog whose content is a vertical list. Each addTitle call adds one centred text line,
 * in call order, and touching outside the dialog closes it.
 */
package com.fentafen.player.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small dialog that lists the messages added to it, one line each.
 */
public class CommentTypeDialog extends Dialog {
    private final LinearLayout mContent;

    public CommentTypeDialog(Context context) {
        super(context);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        // Sixteen dp of padding in pixels; for example, 16 × density 2.0 gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mContent.setPadding(padding, padding, padding, padding);
        setContentView(mContent);
        setCanceledOnTouchOutside(true);
    }

    public void addTitle(String title) {
        TextView line = new TextView(getContext());
        line.setText(title);
        line.setGravity(Gravity.CENTER);
        line.setTextColor(0xFF333333);
        mContent.addView(line);
    }
}
