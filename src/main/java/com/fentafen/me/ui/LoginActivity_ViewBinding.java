/*
 * Connects a login screen's views to the fields of LoginActivity, sends clicks on eight views to
 * its one onClick method, and undoes both on unbind. The constructor finds each view by id under a
 * root view and casts it where the field needs a narrower type. Each clickable view is also kept
 * in a private field of this object, so unbind can still reach it after the activity's fields are
 * cleared. unbind works once per binding, and a second call throws.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled here; unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private LoginActivity target;

    /**
     * Each of these holds one view that got a click listener, so unbind can remove that listener
     * without relying on the activity's fields.
     */
    private View view5da9;
    private View view5da4;
    private View view5da5;
    private View view5da6;
    private View view9df;
    private View viewb27;
    private View viewb2a;
    private View viewb44;

    /**
     * Searches from the window's decor view, so the activity's layout must already be set, or the
     * required lookups cannot find their views.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field that needs the view and is used in the error that
        // a required lookup raises when the id is absent.
        target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.id_view_switcher, "field 'mSwitcher'", ViewSwitcher.class);
        // Found and cast as two steps because the same view both fills a field and gets a
        // listener, as the description notes.
        view = Utils.findRequiredView(source, R.id.id_change_way_textView, "field 'mChangeWayTextView' and method 'onClick'");
        target.mChangeWayTextView = Utils.castView(view, R.id.id_change_way_textView, "field 'mChangeWayTextView'", TextView.class);
        view5da9 = view;
        // Every listener forwards to the same onClick, which must tell the sources apart by the
        // view it receives; the debouncing base ignores a further click until its pending reset
        // has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNationCodeTextView = Utils.findRequiredViewAsType(source, R.id.id_nation_code_textView, "field 'mNationCodeTextView'", TextView.class);
        target.mPhoneNumberEdittext = Utils.findRequiredViewAsType(source, R.id.id_phone_number_edittext, "field 'mPhoneNumberEdittext'", EditText.class);
        target.mPhoneCodeEdittext = Utils.findRequiredViewAsType(source, R.id.id_phone_code_edittext, "field 'mPhoneCodeEdittext'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_send_phone_code_btn, "field 'mSendPhoneCodeTextView' and method 'onClick'");
        target.mSendPhoneCodeTextView = Utils.castView(view, R.id.id_send_phone_code_btn, "field 'mSendPhoneCodeTextView'", TextView.class);
        view5da5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEmailAddressEdittext = Utils.findRequiredViewAsType(source, R.id.id_email_edittext, "field 'mEmailAddressEdittext'", EditText.class);
        target.mEmailCodeEdittext = Utils.findRequiredViewAsType(source, R.id.id_email_code_edittext, "field 'mEmailCodeEdittext'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_send_email_code_btn, "field 'mSendEmailCodeTextView' and method 'onClick'");
        target.mSendEmailCodeTextView = Utils.castView(view, R.id.id_send_email_code_btn, "field 'mSendEmailCodeTextView'", TextView.class);
        view5da6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_login_google, "field 'mGoogleLoginBtn' and method 'onClick'");
        target.mGoogleLoginBtn = Utils.castView(view, R.id.id_btn_login_google, "field 'mGoogleLoginBtn'", FrameLayout.class);
        view9df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_login_hint, "field 'tvHint'", TextView.class);
        // The close button, login button, WeChat button and icon have no activity field, so the
        // saved view here is the only reference used to clear their listeners.
        view = Utils.findRequiredView(source, R.id.btn_close_page, "method 'onClick'");
        viewb44 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_login, "method 'onClick'");
        viewb27 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_login_wechat, "method 'onClick'");
        viewb2a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_icon, "method 'onClick'");
        view5da4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads and nulls the target first, so any later call hits the null check and throws
        // instead of clearing twice.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the activity stop holding views after unbinding; touching
        // them afterwards would give a null field.
        target.mSwitcher = null;
        target.mChangeWayTextView = null;
        target.mNationCodeTextView = null;
        target.mPhoneNumberEdittext = null;
        target.mPhoneCodeEdittext = null;
        target.mSendPhoneCodeTextView = null;
        target.mEmailAddressEdittext = null;
        target.mEmailCodeEdittext = null;
        target.mSendEmailCodeTextView = null;
        target.mGoogleLoginBtn = null;
        target.tvHint = null;

        // Listeners are removed through the saved views because the activity's fields are already
        // null at this point; each saved field is then cleared as well.
        view5da9.setOnClickListener(null);
        view5da9 = null;
        view5da5.setOnClickListener(null);
        view5da5 = null;
        view5da6.setOnClickListener(null);
        view5da6 = null;
        view9df.setOnClickListener(null);
        view9df = null;
        viewb44.setOnClickListener(null);
        viewb44 = null;
        viewb27.setOnClickListener(null);
        viewb27 = null;
        viewb2a.setOnClickListener(null);
        viewb2a = null;
        view5da4.setOnClickListener(null);
        view5da4 = null;
    }
}
