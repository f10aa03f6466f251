/*
 * Shows a bottom-anchored dialog with a five-stop seek bar for choosing article text size,
 * reporting each choice to an OnFontChangeListener. The caller's current text style is mapped to a
 * seek position by readUifontSize, and every position change is mapped back to a style by
 * converth5Impl before it reaches the listener. The two mappings are inverses for styles 1 to 5.
 * The finish text view closes the dialog through onClick.
 */
package com.fentafen.player.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelteno.view.BubbleSeekBar.BubbleSeekBar;
import com.pelteno.view.view.SwitchView;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;

public class OseaNewsDetailsMoreDialogV2 extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context mContext;
    private OseaVideoItem oseaMediaItem;
    private OseaNewsDetailsMoreDialog.OnFontChangeListener onFontChangeListener;
    TextView mNomorlTxt;
    TextView mLargerTxt;
    TextView mBigTxt;
    SwitchView mBlackThemeView;

    public OseaNewsDetailsMoreDialogV2(Context context, OseaVideoItem oseaMediaItem,
                                  OseaNewsDetailsMoreDialog.OnFontChangeListener onFontChangeListener,int currTextStyle) {
        super(context);
        this.mContext = context;
        this.oseaMediaItem = oseaMediaItem;
        this.onFontChangeListener = onFontChangeListener;

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
        setContentView(getContentViewForWindow(currTextStyle));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height fitted to the
        // layout.
        getWindow().setLayout(-1, -2);
        setOnDismissListener(this);
    }

    private View getContentViewForWindow(int currTextStyle) {
        View v = View.inflate(this.mContext, R.layout.osp_v3_news_details_more_dialog_v2, null);
        BubbleSeekBar bubbleSeekBar = (BubbleSeekBar) v.findViewById(R.id.progress_font);

        v.findViewById(R.id.news_finish_text).setOnClickListener(this);

        // Range 0 to 4 with four sections gives five stops, one per text style, starting at the
        // position derived from the caller's style.
        bubbleSeekBar.getConfigBuilder()
                .min(0)
                .max(4)
                .progress(readUifontSize(currTextStyle))
                .sectionCount(4)
                .trackColor(ContextCompat.getColor(getContext(), R.color.seekbar_bg))
                .secondTrackColor(ContextCompat.getColor(getContext(), R.color.seekbar_bg))
                .thumbColor(ContextCompat.getColor(getContext(), R.color.seekbar_track_color))
                .secondTrackSize(2)
                .trackSize(2)
                .hideBubble()
                .showSectionMark()
                .seekStepSection()
                .touchToSeek()
                .build();

        // fromUser is not checked, so the listener hears every progress change the seek bar
        // reports, whatever caused it.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if(onFontChangeListener != null) {
                    progress = converth5Impl(progress);
                    onFontChangeListener.onTextSizeChange(progress);
                }
            }
        });

        return v;
    }

    /**
     * Maps seek position to text style via (p + 4) % 5, with 0 turned into 5: 0→4, 1→5, 2→1, 3→2,
     * 4→3. For example, position 2 gives (2 + 4) % 5 = 1. Values outside 0 to 5 become 1.
     */
    private int converth5Impl(int progress) {
        if(progress >= 0 && progress <=5) {
            progress = (progress+4) %5;
            if(progress ==0) {
                progress = 5;
            }
        }else {
            progress = 1;
        }
        return progress;
    }

    /**
     * Maps text style to seek position via (s + 1) % 5: 1→2, 2→3, 3→4, 4→0, 5→1. Style 0 also
     * lands on position 1, so it comes back from converth5Impl as 5. Anything outside 0 to 5
     * starts at position 1.
     */
    private int readUifontSize(int currTextStyle) {
        int currFontSize = currTextStyle;
        if (currFontSize >= 0 && currFontSize <= 5) {
            currFontSize = (currFontSize + 1) % 5;
        } else {
            currFontSize = 1;
        }
        return currFontSize;
    }

    /**
     * Only news_finish_text is given this listener in getContentViewForWindow, so its click falls
     * through to the last branch and dismisses. The three text-size branches act as a radio group:
     * a click on an unselected option selects it, clears the other two, and reports a fixed style
     * of 1, 2 or 3.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.news_more_nomorl_txt) {
            if(mNomorlTxt.isSelected() == false) {
                mNomorlTxt.setSelected(!mNomorlTxt.isSelected());
                mBigTxt.setSelected(false);
                mLargerTxt.setSelected(false);
                if(onFontChangeListener != null) {
                    onFontChangeListener.onTextSizeChange(1);
                }
            }
        } else if(v.getId() == R.id.news_more_big_txt) {
            if(mBigTxt.isSelected() == false) {
                mBigTxt.setSelected(!mBigTxt.isSelected());
                mLargerTxt.setSelected(false);
                mNomorlTxt.setSelected(false);
                if(onFontChangeListener != null) {
                    onFontChangeListener.onTextSizeChange(2);
                }
            }
        } else if(v.getId() == R.id.news_more_larger_txt) {
            if(mLargerTxt.isSelected() == false) {
                mLargerTxt.setSelected(!mLargerTxt.isSelected());
                mNomorlTxt.setSelected(false);
                mBigTxt.setSelected(false);
                if(onFontChangeListener != null) {
                    onFontChangeListener.onTextSizeChange(3);
                }
            }
        } else {
            dismiss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
