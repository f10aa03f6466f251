/*
 * Shows a bottom-anchored dialog where the user types a web link, pre-filled from the url argument
 * set by newInstance. On confirm, the text is checked for an http or https prefix and a
 * Patterns.WEB_URL match. Only the matched part is passed to the InputCallback, after which the
 * keyboard is hidden and the dialog dismissed. A SoftKeyboardStateHelper listener registered in
 * onViewCreated keeps isKeyboardShow current, and onDismiss reads it to decide whether to toggle
 * the keyboard closed. The callback has to be set through setConfirmCallback before confirm, or
 * the accepted link goes nowhere.
 */
package com.fentafen.publish.pub.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fentafen.publish.R;
import com.fentafen.utils.device.SoftKeyboardStateHelper;

import java.util.regex.Matcher;

/**
 * 输入外链信息弹窗
 */
public class LinkInputFragment extends DialogFragment implements View.OnClickListener {

    public static final String   TAG            = "LinkInputFragment";
    public static final String   KEY_LINK       = "KEY_LINK";
    private             View     mView;
    private             EditText mEtLink;
    private             ImageView mIvClear;
    private             TextView mTvConfirm;
    private             InputCallback mInputCallback;
    /**
     * Written only by the keyboard listener in onViewCreated and read only in onDismiss.
     */
    private boolean isKeyboardShow;

    /**
     * Posts the work to the edit text's message queue so it runs after pending view work; nothing
     * happens when the fragment has no activity.
     */
    private void hideKeyboard(final EditText editText) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.clearFocus();
                    InputMethodManager mInputManager =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            });
        }
    }

    /**
     * onCreateView reads KEY_LINK from the arguments, so instances should come from here or from
     * show rather than the bare constructor.
     */
    public static LinkInputFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK,url);
        LinkInputFragment fragment = new LinkInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the shown fragment so the caller can still attach a callback with
     * setConfirmCallback.
     */
    public static LinkInputFragment show(String url,FragmentManager fragmentManager){
        LinkInputFragment fragment = newInstance(url);
        fragment.show(fragmentManager,TAG);
        return fragment;
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Dismisses only while the host activity is not finishing; any exception, including
            // one from a null activity, is printed instead of thrown.
            if (!getActivity().isFinishing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        //设置dialog属性
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            String inputLink = mEtLink.getText().toString();
            Matcher matcher =
                    Patterns.WEB_URL.matcher(inputLink);
            if ((!(inputLink.startsWith("http://") || inputLink.startsWith("https://"))) ||
                !matcher.find()) {
                Toast toast = Toast.makeText(getActivity(), R.string.invalidate_url_tips, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else {
                String url = matcher.group();
                if (null != mInputCallback) {
                    mInputCallback.attachLink(url);
                }
                hideKeyboard(mEtLink);
                dismiss();
            }
        }
        else if (id == R.id.iv_close_link_input_dialog) {
            hideKeyboard(mEtLink);
            dismiss();
        }
        else if (id == R.id.iv_clear_txt) {
            // Emptying the text fires afterTextChanged, which hides the clear icon again.
            mEtLink.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once with no parent and reused on later calls, so the dialog window
        // hosts it.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_link_input_layout, null, false);
        }
        if (null != mView) {
            mEtLink = mView.findViewById(R.id.et_link_txt);
            mIvClear = mView.findViewById(R.id.iv_clear_txt);
            mIvClear.setOnClickListener(this);
            mEtLink.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon shows only while there is text; the watcher is added before
                    // the pre-filled link is set, so a non-empty link makes the icon visible at
                    // once.
                    mIvClear.setVisibility(s.length() > 0 ? View.VISIBLE :View.GONE);
                }
            });
            Bundle argments = getArguments();
            // Assumes arguments exist; an empty or missing link leaves the field blank.
            String link = argments.getString(KEY_LINK);
            if(!TextUtils.isEmpty(link)){
                mEtLink.setText(link);
            }
            mView.findViewById(R.id.iv_close_link_input_dialog).setOnClickListener(this);
            mTvConfirm = mView.findViewById(R.id.tv_confirm);
            mTvConfirm.setOnClickListener(this);
        }
        return mView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Uses the edit text's context, so mEtLink must have been set by onCreateView before
        // dismissal.
        InputMethodManager mInputManager = (InputMethodManager) mEtLink.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(isKeyboardShow) {
            // Toggles only when the helper last reported the keyboard open, so a closed keyboard
            // is not toggled open; HIDE_NOT_ALWAYS limits the toggle to hiding.
            mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != mEtLink) {
            // Called on every resume, so the keyboard reappears whenever the dialog comes back to
            // the foreground.
            showKeyBoard(mEtLink);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The helper is built from the hosting activity, and its callbacks only flip
        // isKeyboardShow.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(getActivity());
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                isKeyboardShow = true;
            }

            @Override
            public void onSoftKeyboardClosed() {
                isKeyboardShow = false;
            }
        });
    }

    public void setConfirmCallback(InputCallback callback) {
        mInputCallback = callback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance from the manager before showing it under the tag; failures are
            // printed rather than thrown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyBoard(final EditText view) {
        // Posting delays the focus request and the keyboard call until the view is attached and
        // laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(null != imm) {
                    // SHOW_IMPLICIT asks for the keyboard as a request not made explicitly by the
                    // user.
                    imm.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Receives only a URL that passed both checks in onClick.
     */
    public interface InputCallback {
        void attachLink(String url);
    }

}
