package com.fentafen.commonbusiness.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.utils.system.ClipboardUtil;

/**
 * Offers the web link on the clipboard for a link post: a tip next to the publish button, until
 * the link is used.
 */
public class ClipboardSuperlinkChecker {

    private static final ClipboardSuperlinkChecker INSTANCE = new ClipboardSuperlinkChecker();

    private String usedUrl;
    private PopupWindow tip;

    public static ClipboardSuperlinkChecker getInstance() {
        return INSTANCE;
    }

    /** The web link on the clipboard, unless it was already used for a post. */
    public String getAvailableSuperlinkUrl() {
        String url = ClipboardUtil.getInstance(Global.getGlobalContext()).getClipWebUrl();
        return url != null && !url.equals(usedUrl) ? url : null;
    }

    public void clearUsedSuperlinkUrl() {
        usedUrl = ClipboardUtil.getInstance(Global.getGlobalContext()).getClipWebUrl();
    }

    /** Shows the tip at (x, y) of the window when a link is there; tapping it runs the click. */
    public void checkAndShowAvailableLinkTip(View parent, int x, int y, final View.OnClickListener onClick) {
        String url = getAvailableSuperlinkUrl();
        if (url == null) {
            return;
        }
        dismiss();
        TextView text = new TextView(parent.getContext());
        text.setText(url);
        text.setBackgroundResource(R.drawable.player_module_play_tip_btn_selector);
        text.setTextColor(parent.getContext().getResources().getColor(R.color.tip_button_text));
        int padding = (int) (8 * parent.getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setOnClickListener(v -> {
            dismiss();
            onClick.onClick(v);
        });
        tip = new PopupWindow(text, (int) (147 * parent.getContext().getResources().getDisplayMetrics().density),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
        tip.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
        tip = null;
    }
}
