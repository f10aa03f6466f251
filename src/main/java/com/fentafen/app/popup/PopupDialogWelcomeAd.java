/*
 * Shows a full-screen start ad with a countdown. When showFragment() cannot show the ad, it posts
 * WelcomeActivityEvent(1) at once so the start flow goes on without it. onViewCreated() starts a
 * timer that updates the skip label every second and closes the ad when it ends. A tap on the
 * image stores the ad's link through CommonUtils, and any tap closes the ad. close() is guarded by
 * mClosed, so each instance posts the event once, whether the timer, the skip label or the image
 * ends the ad.
 */
package com.fentafen.app.popup;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fentafen.app.R;
import com.fentafen.app.fragment.BaseDialogFragment;
import com.fentafen.commonbusiness.eventbus.WelcomeActivityEvent;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.model.v1.PopupConfigBean;
import com.fentafen.commonbusiness.utils.ImageLoadUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen start ad, shown for the popup's continueTime seconds (skippable). A tap keeps the
 * ad's link for the home screen, which opens it when the ad closes (WelcomeActivityEvent).
 */
public class PopupDialogWelcomeAd extends BaseDialogFragment implements View.OnClickListener {

    private PopupConfigBean mBean;
    private CountDownTimer mTimer;
    /**
     * Set by the first close(); any later call returns without dismissing again or posting a
     * second event.
     */
    private boolean mClosed;

    public static void showFragment(Activity activity, FragmentManager fragmentManager, PopupConfigBean bean) {
        if (activity == null || bean == null || fragmentManager.isStateSaved()) {
            EventBus.getDefault().post(new WelcomeActivityEvent(1));
            return;
        }
        PopupDialogWelcomeAd dialog = new PopupDialogWelcomeAd();
        dialog.mBean = bean;
        dialog.show(fragmentManager, "PopupDialogWelcomeAd");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sized in onStart, once the dialog and its window exist, so that it covers the whole
            // screen.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_welcome_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a bean the ad closes at once, which still posts the event so the start flow is
        // not left waiting.
        if (mBean == null) {
            close();
            return;
        }
        ImageView image = view.findViewById(R.id.ad_image);
        final TextView skip = view.findViewById(R.id.ad_skip);
        ImageLoadUtils.loadImage(image, mBean.getImg());
        image.setOnClickListener(this);
        skip.setOnClickListener(this);
        // A continueTime of zero or less still shows the ad for one second.
        int seconds = Math.max(mBean.getContinueTime(), 1);
        skip.setText(getString(R.string.ad_skip, seconds));
        // For example, 3 seconds gives a 3000 ms timer that ticks every 1000 ms.
        mTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 2400 ms left shows 3. Ticks come while time remains, so the label
                // never reads 0.
                skip.setText(getString(R.string.ad_skip, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                close();
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // A restart (language change) rebuilds the dialog, and the rebuilt one closes itself: this
        // one's countdown must not dismiss it later.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image) {
            // Only an image tap stores the link; the skip label closes the ad without one.
            CommonUtils.setStrStartAdSchema(mBean.getSchema());
        }
        close();
    }

    private void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // State loss is allowed because the timer may fire after the host has saved its state.
        dismissAllowingStateLoss();
        EventBus.getDefault().post(new WelcomeActivityEvent(1));
    }
}
