/*
 * Lets the user send feedback text and a contact value through the API and shows the result.
 * onInitView adds a submit entry to the navigation bar, starts it disabled, and registers the
 * fragment as text watcher on both fields; afterTextChanged then keeps the entry enabled only
 * while both fields are non-empty. onClick sends the two values on an io thread with a loading
 * dialog showing. On the main thread it then either shows a success tip and presses back after 1.5
 * seconds, or re-enables the entry and shows an error tip. The enabled state of submitView is a
 * guard shared by the watcher, onClick and the request callbacks.
 */
package com.fentafen.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pelteno.view.SimpleCommNavUi;
import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.ui.LoadingHelper;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.utils.utils.StringUtils;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;

public class FeedbackFragment extends CommonActivityFragment implements View.OnClickListener, android.text.TextWatcher{
    /**
     * Navigation-bar submit item; its enabled state decides whether onClick sends, and submitText
     * is always set in step with it.
     */
    private View submitView;
    TextView submitText;
    /**
     * The matching binding class fills these two fields and nulls them again in its unbind.
     */
    @BindView(R2.id.feedback_content_txt)
    EditText mFeedbackContentTxt;
    @BindView(R2.id.feedback_contact)
    EditText mFeedbackContact;

    @Override
    public int getLayoutResId() {
        return R.layout.setting_feedback_fragment_ui;
    }

    @Override
    protected void onInitView(View v) {
        // This fragment is passed as the listener, so taps on the added item reach onClick below.
        submitView = navUi.addMenu(getContext(),R.layout.common_nav_more_txt_item,this);
        submitText = submitView.findViewById(R.id.nav_item_more_txt);

        submitText.setVisibility(View.VISIBLE);
        submitText.setText(R.string.setting_feedback_commit);
        // Both start disabled because both fields are empty at this point; afterTextChanged
        // enables them.
        submitView.setEnabled(false);
        submitText.setEnabled(false);

        // One watcher serves both fields, so an edit in either one rechecks both.
        mFeedbackContentTxt.addTextChangedListener(this);
        mFeedbackContact.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // With no navUi, the title and the back-press tracking are skipped.
        if (navUi != null) {
            navUi.setTitle(R.string.mine_setting_feedback);
            navUi.setOnBackPressedListener(new SimpleCommNavUi.IOnBackPressed() {
                @Override
                public void onBackPressed() {
                    EventTracker.track("feedback_back");
                }
            });
        }
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // A tap while disabled, meaning a field is empty or a send is in progress, does nothing.
        if(!submitView.isEnabled()) return;
        EventTracker.track("feedback_send");
        // Disabled before sending so a second tap cannot submit twice. The callbacks enable it
        // again unless the page is about to close.
        submitView.setEnabled(false);
        submitText.setEnabled(false);
        String content = mFeedbackContentTxt.getText().toString();
        String contact = mFeedbackContact.getText().toString();
        // Created on the first send and reused on later ones.
        if(null == loadingHelper){
            loadingHelper = new LoadingHelper();
        }
        final Dialog loadingDialog = loadingHelper.showLoading(getContainerActivity(),"");
        // The contact value goes through StringUtils.safeString, while the content is sent as
        // typed.
        addRxDestroy(ApiClient.getInstance().getApiService().submitFeedback(content, StringUtils.safeString(contact))
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new Consumer<ResultDataWrapper>() {
                    @Override
                    public void accept(@NonNull ResultDataWrapper resultDataWrapper) throws Exception {
                        if(null != loadingDialog && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // A null wrapper or isSucc() returning false is handled as a failure in
                        // the else branch.
                        if(null != resultDataWrapper && resultDataWrapper.isSucc()){
                            final Activity activity = getContainerActivity();
                            // The delayed back press is posted on the focused view, so with no
                            // activity, a finishing activity, no window or no focused view the
                            // page stays open and the entry is re-enabled.
                            if(null == activity || activity.isFinishing() || getContainerActivity().getWindow() == null
                                    || getContainerActivity().getCurrentFocus() == null){
                                // Re-enabled here because the page does not close.
                                submitView.setEnabled(true);
                                submitText.setEnabled(true);
                                return;
                            }
                            Tip.makeText(getContainerActivity(), R.string.setting_feedback_succ_tip).show();
                            // After 1500 ms the captured activity's onBackPressed closes the page;
                            // the entry stays disabled meanwhile, which prevents a second send.
                            getContainerActivity().getCurrentFocus().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.onBackPressed();
                                }
                            },1500);
                        }else{
                            // Failure reply: the entry is re-enabled so the user can retry.
                            submitView.setEnabled(true);
                            submitText.setEnabled(true);
                            Tip.makeText(getContainerActivity(), R.string.setting_feedback_err_tip).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A thrown error is handled like a failed reply: the dialog is dismissed,
                        // the error tip is shown and the entry is re-enabled.
                        if(null != loadingDialog && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        Tip.makeText(getContainerActivity(), R.string.setting_feedback_err_tip).show();
                        submitView.setEnabled(true);
                        submitText.setEnabled(true);
                    }
                }));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable editable) {
        // submit is enabled only when both content and contact are filled in
        Editable editableContent = mFeedbackContentTxt.getText();
        Editable editableContact = mFeedbackContact.getText();
        // TextUtils.isEmpty treats only a zero-length string as empty, so a field of spaces counts
        // as filled; for example, content "hi" with contact "" disables the entry, and contact "a"
        // enables it.
        if(editableContent == null ||TextUtils.isEmpty(editableContent.toString())
                || editableContact == null ||TextUtils.isEmpty(editableContact.toString())){
            submitView.setEnabled(false);
            submitText.setEnabled(false);
        }else{
            submitView.setEnabled(true);
            submitText.setEnabled(true);
        }
    }

    @Override
    public int getPageDef() {
        return 13;
    }

    /**
     * Null until the first send in onClick.
     */
    private LoadingHelper loadingHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity layoutContainerActivity = getContainerActivity();
        Window window = layoutContainerActivity.getWindow();
        // ADJUST_PAN makes the container activity's window pan to keep the focused field visible
        // when the keyboard opens, instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
