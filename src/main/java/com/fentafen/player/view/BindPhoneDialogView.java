/*
 * A full-screen RelativeLayout prompt that asks the user to bind a phone number. onCreateView must
 * run after the child views exist, because it finds them by id and wires the listeners. The close
 * button and onDestoryView both fade the view and hide it. The open button logs an event and
 * starts the binding flow with the hosting Activity.
 */
package com.fentafen.player.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;

public class BindPhoneDialogView extends RelativeLayout{


    public BindPhoneDialogView(Context context) {
        super(context);
    }

    public BindPhoneDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindPhoneDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreateView() {
        TextView titleTv = (TextView) findViewById(R.id.friend_bind_phone_dialog_hint);
        String title = NewSPTools.getInstance().getString(
                "user_add_friend_phone_find_tip", "");

        if (!TextUtils.isEmpty(title)) {
        }

        // Swallow clicks so they don't reach views underneath the dialog
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.friend_bind_phone_dialog_close_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view is hidden at once, without waiting for the fade, and alpha stays at 0.
                // Showing it again therefore needs alpha reset to 1 as well as visibility.
                animate().alpha(0).start();
                setVisibility(View.GONE);
            }
        });
        findViewById(R.id.friend_bind_phone_dialog_open_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Statistics.onEventDeliverForAll("tel_binding_addfriend");
                // The cast requires the view's context to be an Activity; otherwise a
                // ClassCastException is thrown.
                UserImpl.getInstance().bindPhone((Activity) getContext(), null);
            }
        });
    }

    /**
     * This is the same hide sequence as the close button, for callers tearing the prompt down.
     */
    public void onDestoryView() {
        animate().alpha(0).start();
        setVisibility(View.GONE);
    }
}
