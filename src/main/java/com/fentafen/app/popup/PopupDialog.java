/*
 * Shows a server-configured popup as a dialog fragment. showFragment() stores the bean and the
 * host activity on a new instance and shows it. onViewCreated() fills the image, title and text
 * from the bean, and onClick() opens the bean's link through the scheme dispatcher before
 * dismissing. Both fields are set only in showFragment(), so an instance created any other way
 * dismisses itself when its view is built.
 */
package com.fentafen.app.popup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fentafen.app.R;
import com.fentafen.app.fragment.BaseDialogFragment;
import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.commonbusiness.model.v1.PopupConfigBean;
import com.fentafen.commonbusiness.utils.ImageLoadUtils;

/**
 * A server popup (notice, invite code, activity, usage limit, ad): image, title and text; the
 * button opens the popup's link, the cross closes it.
 */
public class PopupDialog extends BaseDialogFragment implements View.OnClickListener {

    private PopupConfigBean mBean;
    private Activity mActivity;

    public static void showFragment(Activity activity, FragmentManager fragmentManager, PopupConfigBean bean) {
        // Nothing is shown once the manager has saved its state, since a show at that point would
        // throw. Null input is dropped silently.
        if (activity == null || bean == null || fragmentManager.isStateSaved()) {
            return;
        }
        PopupDialog dialog = new PopupDialog();
        dialog.mBean = bean;
        dialog.mActivity = activity;
        // The tag includes the popup type, so popups of different types get different tags.
        dialog.show(fragmentManager, "PopupDialog_" + bean.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mBean exists only in memory, so a dialog the framework rebuilds after recreation has
        // none and closes at once.
        if (mBean == null) {
            dismissAllowingStateLoss();
            return;
        }
        TextView title = view.findViewById(R.id.popup_title);
        TextView desc = view.findViewById(R.id.popup_desc);
        ImageView image = view.findViewById(R.id.popup_image);
        title.setText(mBean.getTitle());
        desc.setText(mBean.getDesc());
        if (TextUtils.isEmpty(mBean.getImg())) {
            image.setVisibility(View.GONE);
        } else {
            ImageLoadUtils.loadImage(image, mBean.getImg());
        }
        View button = view.findViewById(R.id.popup_button);
        // With no link the button is hidden, though the image still closes the popup when tapped.
        button.setVisibility(TextUtils.isEmpty(mBean.getSchema()) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        image.setOnClickListener(this);
        view.findViewById(R.id.popup_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The image and the button open the link and the cross only closes. A tap when there is no
        // link just closes.
        if (v.getId() != R.id.popup_close && !TextUtils.isEmpty(mBean.getSchema())) {
            // -1 is passed as the page the link was opened from.
            SchemeDisptachImpl.schemeJumpInfo(mActivity, mBean.getSchema(), -1);
        }
        dismissAllowingStateLoss();
    }
}
