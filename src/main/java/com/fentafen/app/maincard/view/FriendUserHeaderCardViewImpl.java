/*
 * Renders a header card of friend-source tabs, decides which of them are visible, and turns a tab
 * tap into a CardAction carrying a per-tab code. initChildViews both wires the click listeners and
 * sets visibility. bindData simply reruns it, so visibility is recomputed from the current
 * permission state and stored preferences on every bind. Only the contact tab can end up visible,
 * because the sina, wx and qq tabs are set to GONE on every pass.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelteno.view.view.ViewClickUtils;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.global.AppPreferences;
import com.fentafen.commonbusiness.user.UserManager;

public class FriendUserHeaderCardViewImpl extends ICardItemViewForMain{

    public FriendUserHeaderCardViewImpl(Context context) {
        super(context);
    }

    public FriendUserHeaderCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendUserHeaderCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.friend_user_header_card_item_view;
    }

    @Override
    protected void initChildViews() {
        View friendTabContact = findViewById(R.id.friend_tab_contact);
        friendTabContact.setOnClickListener(this);
        // 判断是否有通信录权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !"OPPO".equals(Build.BRAND)) {
            if (hasContactsPermission()) {
                friendTabContact.setVisibility(GONE);
            } else {
                friendTabContact.setVisibility(VISIBLE);
            }
        } else {
            // The preference key is the flag name with the current user id appended, so each
            // account keeps its own flag. A missing key defaults to false, which leaves the tab
            // visible.
            if (AppPreferences.getInstance().getBoolean("friend_sync_contact_flag" + UserManager.getInstance().getUserId(), false)) {
                friendTabContact.setVisibility(GONE);
            } else {
                friendTabContact.setVisibility(VISIBLE);
            }
        }

        View friendTabSina = findViewById(R.id.friend_tab_sina);
        friendTabSina.setOnClickListener(this);
        if (AppPreferences.getInstance().getBoolean("friend_sync_sina_is_auth" + UserManager.getInstance().getUserId(), false)) {
            friendTabSina.setVisibility(GONE);
        }else{
            // the Sina tab stays hidden in either case
            friendTabSina.setVisibility(GONE);
        }

        // The wx and qq tabs are hidden unconditionally but still get listeners. A GONE view
        // receives no taps, so their onItemClick branches only run if something else makes them
        // visible.
        View friendTabWx = findViewById(R.id.friend_tab_wx);
        friendTabWx.setVisibility(GONE);
        friendTabWx.setOnClickListener(this);
        View friendTabQQ = findViewById(R.id.friend_tab_qq);
        friendTabQQ.setVisibility(GONE);
        friendTabQQ.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        // Each tab sends its own CardAction code: contact 15, sina 14, wx 17, qq 18. Every branch
        // first drops the tap when ViewClickUtils.ClickFilter.isFastClick returns true.
        if(view.getId() == R.id.friend_tab_contact){
            if(ViewClickUtils.ClickFilter.isFastClick()) {
                return;
            }
            CardAction action = new CardAction(15);
            attachPresenter(action);
        }else if(view.getId() == R.id.friend_tab_sina){
            if(ViewClickUtils.ClickFilter.isFastClick()) {
                return;
            }
            CardAction action = new CardAction(14);
            attachPresenter(action);
        }else if(view.getId() == R.id.friend_tab_wx){
            if(ViewClickUtils.ClickFilter.isFastClick()) {
                return;
            }
            CardAction action = new CardAction(17);
            attachPresenter(action);
        }else if(view.getId() == R.id.friend_tab_qq){
            if(ViewClickUtils.ClickFilter.isFastClick()) {
                return;
            }
            CardAction action = new CardAction(18);
            attachPresenter(action);
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        // The card data is ignored. Rebinding reruns initChildViews, which reassigns the listeners
        // (setOnClickListener replaces the previous one) and refreshes tab visibility.
        initChildViews();
    }


    /**
     * Returns true only when ContextCompat.checkSelfPermission reports READ_CONTACTS as granted
     * for this view's context.
     */
    protected boolean hasContactsPermission() {
        if (ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }}
