/*
 * Shows a reward dialog with a coin count and two buttons. The exit button only dismisses it. The
 * main button opens a web page taken from global app config for a logged-in user, or starts login
 * for anyone else, and then dismisses. showFragment passes the bean and activity through plain
 * fields, not fragment arguments, so a dialog that the system recreates has neither, and it relies
 * on the coin text saved in onSaveInstanceState. The lifecycle runs in this order: onCreate sets
 * the style, onCreateView inflates, onViewCreated binds views and listeners, and onActivityCreated
 * fills in the text.
 */
package com.fentafen.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.model.RewardCoinBean;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;

public class RewardMessageDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "RewardMessageDialog";
    private static final String KEY_COIN_TEXT = "coin_text";
    /**
     * Set only by showFragment, so it is null after the fragment is recreated from saved state.
     */
    private RewardCoinBean mRewardBean;
    private TextView mCoinsTextView;
    private TextView mDescTextView;
    private Activity mActivity;


    /**
     * Both fields are assigned before show, because onActivityCreated reads the bean once the
     * dialog is attached.
     */
    public static void showFragment(Activity activity, FragmentManager fragmentManager, RewardCoinBean coinBean) {
        RewardMessageDialog fragment = new RewardMessageDialog();
        fragment.mRewardBean = coinBean;
        fragment.mActivity = activity;
        fragment.show(fragmentManager, "RewardMessageDialog");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bean with no saved text leaves the coin text as the layout sets it. The views were
        // bound in onViewCreated, which runs first.
        if (mRewardBean != null) {
            mCoinsTextView.setText(getString(R.string.string_reward_coin_count_text, mRewardBean.getCoin()));
        } else if (savedInstanceState != null && savedInstanceState.containsKey(KEY_COIN_TEXT)) {
            mCoinsTextView.setText(savedInstanceState.getCharSequence(KEY_COIN_TEXT));
        }
    }

    /**
     * Saves the text on screen so that a recreated dialog, which has no bean, can show the same
     * count. The null check covers a save that happens before onViewCreated has bound the view.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCoinsTextView != null) {
            outState.putCharSequence(KEY_COIN_TEXT, mCoinsTextView.getText());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_reward_exit) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.id_reward_button) {
            if (PvUserInfo.getInstance().isLogin()) {
                // Nothing opens when the configured URL is empty, and the dialog still closes
                // below.
                String url = ApplicationModule.getInstance().getGlobalBean().getKdhwUserInvite().getGoldActivityUrl();
                if (!TextUtils.isEmpty(url)) {
                    UiNavDispatchProxy.shared().openWebView(getContext(), url, null, false);
                }
            } else {
                // Login starts from the activity given to showFragment, or the host activity after
                // recreation, not from this fragment.
                UserImpl.getInstance().loginForResult(mActivity != null ? mActivity : getActivity(), 1643, "login_from_home_coin", LoginStrategy.ADD_GROUP);
            }
            // Both branches end here, so the button closes the dialog whether it opened a page or
            // started login. The state-loss variant still dismisses if state was already saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_TaskDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward_message_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCoinsTextView = view.findViewById(R.id.id_coins_textView);
        mDescTextView = view.findViewById(R.id.id_desc_textView);
        view.findViewById(R.id.id_reward_exit).setOnClickListener(this);
        view.findViewById(R.id.id_reward_button).setOnClickListener(this);
    }
}
