/*
 * Shows a small popup near a tapped anchor point that offers a dislike action for a video. Tapping
 * its action area posts a DislikeEvent on the default EventBus, records statistics and closes the
 * window. A lazily created singleton drives the popup, which itself sits in a static field.
 * Dismissal ends in clearCacheData, which drops the window, the context and the singleton, so the
 * next getInstance builds a fresh object. showDislikeCheckView must run before a click, since it
 * stores the ids the click reports.
 */
package com.fentafen.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class DislikeCheckView implements View.OnClickListener {

    private static final String TAG = "DislikeCheckView";

    private static PopupWindow mPopWindow;
    private Context mContext;

    private static DislikeCheckView instance = null;
    private View view;
    private LinearLayout operateLayout;

    private String mVideoId;
    private String mContentId;
    private int windowHeight;//弹窗高度
    private int windowWidth;//弹窗宽度

    private DislikeCheckView() {
    }

    public static DislikeCheckView getInstance() {
        if (instance == null) {
            instance = new DislikeCheckView();
        }
        return instance;
    }

    @Override
    public void onClick(View v) {
        Statistics.onEventDeliverForAll("recommend_dislike_view_click");
        DislikeEvent dislikeEvent = new DislikeEvent(mVideoId, mContentId, 18);
        EventBus.getDefault().post(dislikeEvent);
        if (mPopWindow != null) {
            try {
                mPopWindow.dismiss();
                clearCacheData();
            } catch (Exception e) {
            }
            mPopWindow = null;
        }
    }

    public void showDislikeCheckView(Context context, String videoId, String contentId, int[] anchorLoc) {
        mContext = context;
        mVideoId = videoId;
        mContentId = contentId;
        // The old window's dismiss listener is removed first because it would run clearCacheData.
        // That would null mContext, which was just set and is needed below to inflate the new
        // layout.
        if (mPopWindow != null) {
            mPopWindow.setOnDismissListener(null);
            if (mPopWindow.isShowing()) {
                try {
                    mPopWindow.dismiss();
                } catch (Exception e) {
                }
            }
            mPopWindow = null;
        }
        // The block above always leaves the window null, so each call builds and shows a new
        // popup.
        if (mPopWindow == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dislike_check_view, null);
            operateLayout = (LinearLayout) view.findViewById(R.id.video_card_operate);
            windowWidth = (int) (mContext.getResources().getDimension(R.dimen.dp_130));
            windowHeight = (int) (mContext.getResources().getDimension(R.dimen.dp_40));

            mPopWindow = new PopupWindow(view, windowWidth, windowHeight, true);
            mPopWindow.setOnDismissListener(mOnDismissListener);
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

            view.setOnKeyListener(mOnKeyListener);

            DebugLog.i(TAG, "anchorLoc[0] = " + anchorLoc[0] + " ,anchorLoc[1]=" + anchorLoc[1]);
            int[] windowPos = calculatePopWindowPos(anchorLoc);
            DebugLog.i(TAG, "windowPos[0] = " + windowPos[0] + " ,anchorLoc[1]=" + windowPos[1]);
            mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);
            operateLayout.setOnClickListener(this);
            Statistics.onEventDeliverForAll("recommend_dislike_view_show");
        }

    }

    /**
     * Returns the window's top-left corner. Vertically the window sits one and a half window
     * heights above the anchor but never above minVir: with a 40 px window and minVir 74, anchor y
     * 500 gives 440 and anchor y 100 gives 74. Horizontally it is centred on the anchor and
     * clamped only at the screen edge on the anchor's side: on a 1080 px screen with a 130 px
     * window, anchor x 30 gives 0 and anchor x 1050 gives 950.
     */
    private int[] calculatePopWindowPos(int[] anchorLoc) {
        final int[] windowPos = new int[2];
        int screenWidth = UIUtils.getScreenWidth(mContext);
        int minVir = (int) (mContext.getResources().getDimension(R.dimen.dp_74));
        DebugLog.i(TAG, "windowWidth = " + windowWidth + " ,windowHeight=" + windowHeight + " ,minY = " + minVir);

        if (anchorLoc[1] >= minVir) {
            if (anchorLoc[1] - windowHeight * 3 / 2 >= minVir) {
                windowPos[1] = anchorLoc[1] - windowHeight * 3 / 2;
            } else {
                windowPos[1] = minVir;
            }
        } else {
            windowPos[1] = minVir;
        }

        if (anchorLoc[0] <= screenWidth / 2) {
            if (anchorLoc[0] - windowWidth / 2 < 0) {
                windowPos[0] = 0;
            } else {
                windowPos[0] = anchorLoc[0] - windowWidth / 2;
            }
        } else {
            if (anchorLoc[0] + windowWidth / 2 > screenWidth) {
                windowPos[0] = screenWidth - windowWidth;
            } else {
                windowPos[0] = anchorLoc[0] - windowWidth / 2;
            }
        }

        DebugLog.i(TAG, "windowHeight = " + windowHeight + " ,windowWidth=" + windowWidth);
        return windowPos;
    }

    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            clearCacheData();
        }
    };

    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            DebugLog.i(TAG, "KeyEvent = " + event);
            // Acts on the back key for any key action and consumes it. Other keys return false so
            // default handling continues.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mPopWindow != null) {
                    try {
                        mPopWindow.dismiss();
                        clearCacheData();
                    } catch (Exception e) {
                    }
                    mPopWindow = null;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Nulling instance lets the singleton and its views be collected. The stored ids stay but are
     * overwritten by the next show.
     */
    private void clearCacheData() {
        mPopWindow = null;
        instance = null;
        mContext = null;
    }


}
