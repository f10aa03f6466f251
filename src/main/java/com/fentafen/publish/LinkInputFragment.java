/*
 * Bottom-docked dialog where the user types or pastes a web link, which is validated and handed to
 * a registered InputCallback. newInstance and show store the initial text under KEY_LINK.
 * onCreateView reads that text back into the EditText and wires the clear, close and confirm
 * clicks, and onActivityCreated styles the window. onResume posts a keyboard request, while
 * confirm and close post a keyboard hide before dismissing. onDismiss clears the callback, so a
 * callback set with setConfirmCallback lasts only until that dismissal.
 */
package com.fentafen.publish;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.regex.Matcher;

public class LinkInputFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key carrying the text that pre-fills the input field.
     */
    public static final String KEY_LINK="KEY_LINK";
    /**
     * Fragment tag used by the static show helper when adding the dialog.
     */
    public static final String TAG="LinkInputFragment";

    /**
     * Inflated once and reused by later onCreateView calls while non-null.
     */
    private View mView;
    private EditText mEtLink;
    private ImageView mIvClear;
    private TextView mTvConfirm;
    /**
     * Receives the validated link; set to null in onDismiss.
     */
    private InputCallback mInputCallback;

    private boolean isKeyboardShow;

    /**
     * Called with the URL substring matched on confirm, not the raw field text.
     */
    public interface InputCallback{
        void attachLink(String link);
    }
    /**
     * Hiding is posted to the EditText's queue so it runs after pending UI work; nothing happens
     * once the fragment has no activity.
     */
    private void hideKeyboard(final EditText editText) {
        final FragmentActivity activity = getActivity();
        if (null != activity) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            });
        }
    }



    /**
     * A null or empty tip leaves the field blank, because onCreateView only sets non-empty text.
     */
    public static LinkInputFragment newInstance(String tip){
        Bundle args = new Bundle();
        args.putString(KEY_LINK,tip);
        LinkInputFragment instance = new LinkInputFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Creates, shows and returns the dialog so the caller can attach a callback with
     * setConfirmCallback.
     */
    public static LinkInputFragment show(String link,FragmentManager fm) {
        LinkInputFragment instance = newInstance(link);
        instance.show(fm, TAG);
        return instance;
    }

    /**
     * Dismissal is skipped while the activity is finishing; any exception, including a null
     * activity, is caught and printed instead of crashing.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            if (!getActivity().isFinishing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the content behind to 60% and docks the dialog to the bottom at full width with
        // wrap-content height.
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            String link = mEtLink.getText().toString();
            Matcher matcher = Patterns.WEB_URL.matcher(link);
            if((!link.startsWith("http://")&& !link.startsWith("https://"))
                || !matcher.find()){
                Toast toast = Toast.makeText(getActivity(), R.string.invalidate_url_tips, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }
            link = matcher.group();
            if(mInputCallback != null){
                mInputCallback.attachLink(link);
            }

            // The keyboard hide is posted before dismissing, so the field's window token is still
            // used while the view is attached.
            hideKeyboard(mEtLink);
            dismiss();
        } else if (id == R.id.iv_close_link_input_dialog) {
            hideKeyboard(mEtLink);
            dismiss();
        } else if (id == R.id.iv_clear_txt) {
            // Clearing fires afterTextChanged, which hides the clear button again.
            mEtLink.setText("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog frame and uses the default theme (0).
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and cached, so re-creating the view returns the same
        // hierarchy.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_link_input_layout, null, false);
        }
        if(mView != null){
            mEtLink = (EditText)mView.findViewById(R.id.et_link_txt);
            mIvClear = (ImageView)mView.findViewById(R.id.iv_clear_txt);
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
                    // The clear button is visible only while the field has text.
                    mIvClear.setVisibility(s.length() > 0? View.VISIBLE: View.GONE);
                }
            });
            // Initial text comes from the arguments set in newInstance.
            String link = getArguments().getString(KEY_LINK);
            if(!TextUtils.isEmpty(link)){
                mEtLink.setText(link);
            }
            mView.findViewById(R.id.iv_close_link_input_dialog).setOnClickListener(this);
            mTvConfirm = (TextView)mView.findViewById(R.id.tv_confirm);
            mTvConfirm.setOnClickListener(this);
        }
        return mView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        final InputMethodManager imm = (InputMethodManager) mEtLink.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft input is toggled only when isKeyboardShow is set.
        if(isKeyboardShow) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onDismiss(dialog);
        // Dropped after dismissal so the dialog no longer references the caller's callback.
        mInputCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the keyboard each time the dialog resumes, once the view exists.
        if(mEtLink != null){
            showKeyBoard(mEtLink);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setConfirmCallback(InputCallback callback){
        mInputCallback = callback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance from the manager first so re-showing an instance that is still
            // attached does not add it twice. On any exception the stack trace is printed and the
            // dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus and the SHOW_IMPLICIT request are posted so they run after the view is laid out; a
     * null InputMethodManager is skipped.
     */
    public void showKeyBoard(final EditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

}
