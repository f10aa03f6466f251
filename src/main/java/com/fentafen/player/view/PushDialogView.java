/*
 * Panel that records a show event through Statistics when onCreateView is called and wires its
 * buttons. Closing hides the panel. The open button records a click and opens a settings page
 * through JumpPermissionManagement, using its system config page if the first call throws.
 * onCreateView finds its buttons by id, so the child views must already exist when it is called.
 */
package com.fentafen.player.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.utils.JumpPermissionManagement;
import com.fentafen.player.R;

public class PushDialogView extends RelativeLayout {

    public PushDialogView(Context context) {
        super(context);
    }

    public PushDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreateView(final Activity activity, final int source) {
        Statistics.onShowPushGuideEvent(source);
        // Having a click listener makes the panel consume taps, so they do not reach the views
        // behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.msg_push_notifications_dialog_close_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade is started, but visibility becomes GONE at once; the alpha still goes
                // to 0, so showing the view again needs its alpha set back.
                animate().alpha(0).start();
                setVisibility(View.GONE);
            }
        });
        findViewById(R.id.msg_push_notifications_dialog_open_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.onClickPushGuideEvent(source);
                // Any exception from the first page falls through to the second page.
                try {
                    JumpPermissionManagement.goDefaultSettingDetailPage(activity, -1);
                } catch (Exception e) {
                    JumpPermissionManagement.goSystemConfigPage(activity);
                }
            }
        });
    }

    /**
     * Hides the panel the same way the close button does.
     */
    public void onDestoryView() {
        animate().alpha(0).start();
        setVisibility(View.GONE);
    }

}
