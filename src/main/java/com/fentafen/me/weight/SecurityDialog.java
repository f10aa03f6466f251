/*
 * Shows a centered, full-width dialog whose title is the bound UserBind's display name. Tapping
 * the close icon dismisses it, and tapping the replace row opens ReplaceActivity1 with that same
 * UserBind before dismissing. Callers should call setData before show, because show reads the data
 * once to fill the title. Views are looked up in onCreate, which the framework runs during the
 * first show, so the listeners and the title view exist only from then on.
 */
package com.fentafen.me.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.model.UserBind;
import com.fentafen.me.R;
import com.fentafen.me.ui.ReplaceActivity1;

public class SecurityDialog extends Dialog {
    private LinearLayout llReplace;
    private ImageView ivClose;
    private TextView tvTitle;
    private UserBind data;


    public SecurityDialog(Context context) {
        super(context);
    }

    public SecurityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_dialog_layout);

        // The window is centered, stretched to full width with its height wrapping the content,
        // and given a transparent background so that only the layout's own drawing is visible.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.transparent);

        initView();
        initEvent();

    }

    private void initEvent() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceActivity1.start(getContext(),data);
                dismiss();
            }
        });
    }


    private void initView() {
        // If the platform dialog has a title divider view, it is made transparent; the identifier
        // lookup may find nothing, hence the null check.
        View view = findViewById(this.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        llReplace = findViewById(R.id.ll_replace_layout);
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_security_title);
    }

    @Override
    public void show() {
        // super.show() comes first because the first call triggers onCreate, which assigns
        // tvTitle; setting the text before it would hit a null view.
        super.show();
        if(data!=null){
            tvTitle.setText(data.getShowName());
        }

    }


    public UserBind getData() {
        return data;
    }

    public void setData(UserBind data) {
        this.data = data;
    }
}
