/*
 * Shows a bottom-anchored comment input window, caps the text at MAX_INPUT characters and passes
 * the finished comment to an InputDialogCallback. show() attaches the text watcher and onDismiss
 * removes it, so the watcher is live only while the dialog is on screen. The watcher enables the
 * send button only for non-blank text that is not already being sent. A send that the callback
 * accepts sets commentIsSendingState, which locks sending until clearInput or setSendButtonEnabled
 * releases it. isClickDismiss decides whether a click also clears the input and closes the dialog.
 */
package com.fentafen.player.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.model.RewardCoinEvent;
import com.fentafen.player.R;
import com.fentafen.player.v1.deliver.StatisticsOnPlay;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.logger.DebugLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部输入评论信息的 dialog
 *
 */
public class AddCommentDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {
    /**
     * The limit is measured in Editable length, so it counts UTF-16 units; longer input is cut
     * back in afterTextChanged.
     */
    private final int MAX_INPUT = 300;

    private ImageView sendBtn;
    private View sendView;
    private EditText msgTx;
    /**
     * When true, every click handled by onClick that passes the early returns ends in dismiss, and
     * a send also clears the input.
     */
    private boolean isClickDismiss;
    /**
     * Passed unchanged to onGetUserInput; it starts at 0 and only updateInfo changes it, and only
     * with a non-negative value.
     */
    private int commentLevel;
    private SearchInputTextWatcher mSearchInputTextWatcher;
    /**
     * Set by any send click that gets past the network and blank checks, even if the callback
     * rejected the text or is null. It is reported to onDismiss and then reset.
     */
    private boolean isSend = false;
    private InputDialogCallback callback;
    // 标记 发送评论中
    private boolean commentIsSendingState = false;

    // 当前是否有神评论存在
    private boolean godSayExsist = false;

    /**
     * The window features are requested before setContentView, because Android rejects
     * requestFeature once content is set. Any exception during setup is only printed, and the send
     * button starts disabled until text arrives.
     */
    public AddCommentDialog(Activity activity, boolean isClickDismiss) {
        super(activity);

        this.isClickDismiss = isClickDismiss;
        try {
            setOwnerActivity(activity);
            // 隐藏标题
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(R.color.player_module_half_black_color);
            getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 设置dialog出入的动画
            getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
            // 弹出时显示软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            View v = LayoutInflater.from(activity).inflate(R.layout.player_module_input_comment_dialog_new, null);

            msgTx = v.findViewById(R.id.common_dialog_inputEt);

            mSearchInputTextWatcher = new SearchInputTextWatcher();

            sendView = v.findViewById(R.id.comment_send_linear);
            sendBtn = v.findViewById(R.id.comment_send_btn);
            sendBtn.setOnClickListener(this);
            sendView.setOnClickListener(this);
            sendBtn.setEnabled(false);

            setContentView(v);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            setOnDismissListener(this);
            setOnKeyListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing uses SHOW_FORCED and then focuses msgTx itself; hiding needs the field's window
     * token, so it must run while the window is still attached.
     */
    private void showOrHideInputMethod(final EditText editText, boolean showIt) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showIt) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            msgTx.requestFocus();
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private class SearchInputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Trims before testing, so input such as "   " keeps the button disabled, and a send
            // already in progress also keeps it disabled.
            sendBtn.setEnabled(!commentIsSendingState && charSequence.toString().trim().length() != 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-reads the field instead of using s, because after truncation the Editable is a
            // new object.
            Editable editable = msgTx.getText();
            if (editable.length() > MAX_INPUT) {
                if (getOwnerActivity() != null && getCurrentFocus() != null) {
                    Tip.makeText(getOwnerActivity(), R.string.osml_comment_content_length_exceed_limit).show();
                }
                // Truncation example: pasting up to 320 characters with the cursor at 320 cuts to
                // 300 and moves the cursor to 300, while a cursor at 50 stays at 50. The setText
                // call re-enters this watcher with 300 characters, so the cut does not repeat, but
                // onCommentChanged fires once inside and once here.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, MAX_INPUT);
                msgTx.setText(newStr);
                editable = msgTx.getText();
                int l = selEndIndex > editable.length() ? editable.length() : selEndIndex;
                Selection.setSelection(editable, l);
            }
            if (callback != null) {
                callback.onCommentChanged(editable.toString());
            }
        }
    }

    /**
     * Emptying the text also fires the watcher, which disables the button. The hint is reset to
     * the default chosen by godSayExsist, and the sending lock is released so the next comment can
     * go out.
     */
    public void clearInput() {
        if (msgTx != null) {
            msgTx.setText("");
            msgTx.setHint(getContext().getResources().getString(godSayExsist ? R.string.osml_player_write_comment2 : R.string.osml_player_write_comment));
        }

        if (sendBtn != null) {
            sendBtn.setEnabled(false);
        }

        commentIsSendingState = false;
    }

    /**
     * Hides the keyboard before super.dismiss, while msgTx still has a window token.
     */
    @Override
    public void dismiss() {
        showOrHideInputMethod(msgTx, false);
        super.dismiss();
    }

    /**
     * Order matters here. Without a network, or for blank text, or while a send is pending, the
     * method returns before the final dismiss even if isClickDismiss is set. The statistics call
     * runs before the callback, so it counts attempts, not accepted sends. Only an accepted send
     * disables the button and posts RewardCoinEvent(15).
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.comment_send_btn || view.getId() == R.id.comment_send_linear) {
            // 判断网络
            if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
                return;
            }
            String content = msgTx.getText().toString();
            if (commentIsSendingState || TextUtils.isEmpty(content.trim())) {
                return;
            }
            StatisticsOnPlay.getInstance().userSendCommentOnPlay();
            if (callback != null) {
                DebugLog.d("AddComment", content + "--" + callback);
                boolean succ = callback.onGetUserInput(content, commentLevel);
                if (succ) {
                    // 发送按钮置为无效状态避免空评论或重复评论
                    sendBtn.setEnabled(false);
                    commentIsSendingState = true;
                    EventBus.getDefault().post(new RewardCoinEvent(15));
                }
            }
            if (isClickDismiss) {
                clearInput();
            }
            isSend = true;
        } else if (view.getId() == R.id.player_module_comment_dialog_cancel) {
            clearInput();
        }
        if (isClickDismiss) {
            dismiss();
        }

    }

    /**
     * Reports whether a send happened during this showing, then detaches the watcher so the next
     * show() does not add a second one.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.onDismiss(isSend);
        }
        if (msgTx != null) {
            msgTx.removeTextChangedListener(mSearchInputTextWatcher);
        }
        isSend = false;
    }

    /**
     * Matches only the key code, not the action, and consumes Back after closing the dialog
     * through dismiss() so the keyboard is hidden.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    public void setCallback(InputDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Releases the sending lock and enables the button even for blank text; onClick still rejects
     * blank content.
     */
    public void setSendButtonEnabled(){
        sendBtn.setEnabled(true);
        commentIsSendingState = false;
    }

    /**
     * The watcher is added after super.show and removed in onDismiss, so repeated show/dismiss
     * cycles keep exactly one listener attached.
     */
    @Override
    public void show() {

        updateUnloginPrompt();
        super.show();

        msgTx.addTextChangedListener(mSearchInputTextWatcher);
    }

    public void updateUnloginPrompt() {
    }

    public void updateTitle(boolean isRelay) {

    }

    /**
     * Delegates with godSayExsist false, which selects the ordinary default hint.
     */
    public void updateInfo(String hint, String targetName, int commentLevel) {
        updateInfo(hint, targetName, commentLevel, false);
    }

    /**
     * A non-empty target name gives a reply hint built from the player_reply string plus the name.
     * Otherwise the default hint is picked by godSayExsist, which is also kept for later
     * clearInput calls. A negative commentLevel leaves the previous level in place.
     */
    public void updateInfo(String hint, String targetname, int commentLevel, boolean godSayExsist) {
        this.godSayExsist = godSayExsist;
        if(!TextUtils.isEmpty(targetname)){
            msgTx.setHint(getContext().getString(R.string.player_reply) + targetname);
        }else {
            msgTx.setHint(getContext().getResources().getString(godSayExsist ? R.string.osml_player_write_comment2 : R.string.osml_player_write_comment));
        }
        if (commentLevel >= 0) {
            this.commentLevel = commentLevel;
        }
    }

    /**
     * onGetUserInput's result decides whether the dialog locks sending. onDismiss receives the
     * isSend flag, and onCommentChanged receives each change after truncation; onRegisterUser is
     * not called from this dialog.
     */
    public interface InputDialogCallback {

        /**
         * @return true: 发送评论成功， false：发送失败
         */
        boolean onGetUserInput(String content, int level);

        void onRegisterUser();

        void onDismiss(boolean sended);

        public void onCommentChanged(String text);
    }
}
