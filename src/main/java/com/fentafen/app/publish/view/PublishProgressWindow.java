/*
 * Shows a small popup at the top-left of an activity that tracks the progress of one upload task
 * and offers a single manual retry. The caller sets the upload entity, binds an activity and calls
 * show, then pushes progress through setPercent. On failure it calls setHasTry: the first failure
 * after show turns the view into a retry prompt, and a tap restarts the task through the upload
 * proxy by the entity's id. Dismissal drops the activity reference, so bindActivity must run again
 * before the next show.
 */
package com.fentafen.app.publish.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.component.upload.PublishProviderProxy;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;

public class PublishProgressWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private static final String TAG = "FileUpload";
    /** 是否重试过一次 */
    private boolean hasTry = false;
    /**
     * Must be set before a retry tap, isCurrentPop or the upload start/stop helpers, all of which
     * call getId on it.
     */
    private VSUploadEntity mVSUploadEntity;
    /**
     * Null after dismissal until bindActivity; show reads its offsets from this activity's
     * resources, and the error toast is skipped while it is null.
     */
    private Activity mActivity;
    
    private View mask;

    private PercentCircle percentCircle;
    private TextView statusTx;
    private ImageView retryImg;
    private ImageView thumbIcon;
    private String musicUrl;
    private String musicCoverUrl;
    private long muiscDuration;
    private int publishFrom;

    public PublishProgressWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        // Not focusable, so the popup does not take key input away from the activity underneath.
        setFocusable(false);

        setAnimationStyle(R.style.popwindown_anim_style);
        setBackgroundDrawable(new ColorDrawable(0x0));
        View v = LayoutInflater.from(activity).inflate(R.layout.ugc_publish_progress_pop_ly, null, false);
        percentCircle = v.findViewById(R.id.osea_ugc_publish_progress_percent);
        retryImg = v.findViewById(R.id.osea_ugc_publish_progress_retry_img);
        statusTx = v.findViewById(R.id.osea_ugc_publish_progress_status_tx);
		thumbIcon = v.findViewById(R.id.osea_ugc_publish_progress_alpha_bg);
		mask = v.findViewById(R.id.osea_ugc_publish_progress_mask);

        retryImg.setOnClickListener(this);

		// Puts the views into the uploading state before the content is attached, so the popup
		// starts at 0 percent with the retry icon hidden.
		resetUi();

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(v);
		setOnDismissListener(this);
    }



    private void deliverUploadErrorMessage(boolean dismiss, String json) {
        // The toast only appears while the popup is on screen with an activity bound, but the
        // error report below is sent in every case.
        if (isShowing() && mActivity != null) {
            toast(mActivity, mActivity.getResources().getString(R.string.osml_ugc_publish_upload_fail_tip));
        }
        if (dismiss) {
            dismiss();
        }

        Statistics.sendUgcVideoErrorMsg("addVideo error: " + json);
    }

    private void startMediaUploadService() {
        // Restarts the upload task keyed by the entity id; progress then arrives again through
        // setPercent.
        PublishProviderProxy.getInstance().startTask_VSUploadManager(mVSUploadEntity.getId());
    }

    private void stopMediaUploadService() {
        PublishProviderProxy.getInstance().stopTask_VSUploadManager(mVSUploadEntity.getId());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.osea_ugc_publish_progress_retry_img) {
            // A manual tap uses up the one retry, so the next failure passed to setHasTry
            // dismisses the popup instead of offering retry again.
            resetUi();
            hasTry = true;
            startMediaUploadService();
            
        }
    }

    @Override
    public void onDismiss() {
        mActivity = null;
    }

    public void bindActivity(Activity activity) {
        mActivity = activity;
    }

    private void resetUi() {
        percentCircle.setVisibility(View.VISIBLE);
        percentCircle.setPercent(0);
        retryImg.setVisibility(View.GONE);
        statusTx.setText(R.string.osml_ugc_publish_uploading);
    }

    public boolean isCurrentPop(String filePath) {
        // filePath must be non-null; the match is against the entity id, which is the file path of
        // the upload.
        return filePath.equals(mVSUploadEntity.getId());
    }

    /** Returns true when the single retry has already been used, so the caller should handle the error. */
    public boolean setHasTry() {
        // Trace: show clears hasTry; the first failure sets it, shows the retry icon and returns
        // false; a second failure, or one after a tap, dismisses and returns true.
        if (hasTry) {
            dismiss();
            return true;
        } else {
            hasTry = true;
            percentCircle.setVisibility(View.GONE);
            retryImg.setVisibility(View.VISIBLE);
            statusTx.setText(R.string.tip_click_to_retry);
            return false;
        }
    }

    public void setPercent(int percent) {
        if(percentCircle!=null)
        percentCircle.setPercent(percent);
    }

    public void show(View parent) {
        resetUi();
        hasTry = false;
        if (!isShowing()) {
            // Offsets are 10dp and 40dp from the top-left; if the popup is already showing, only
            // the state reset above takes effect.
            showAtLocation(parent, Gravity.TOP | Gravity.LEFT, (int)mActivity.getResources().getDimension(R.dimen.dp_10), (int)mActivity.getResources().getDimension(R.dimen.dp_40));
        }
    }

    public void setVSUploadEntity(VSUploadEntity VSUploadEntity) {
        mVSUploadEntity = VSUploadEntity;
    }

    private void toast(Context context, String message) {
        View toastView = LayoutInflater.from(context).inflate(com.fentafen.commonview.R.layout.common_tip_window_ly, null);
        TextView tv = toastView.findViewById(android.R.id.message);
        // The text given to makeText is not shown, because setView replaces the default view; the
        // message is written into the custom layout's android.R.id.message TextView.
        Toast toast = Toast.makeText(context, ":)", Toast.LENGTH_SHORT);
        toast.setView(toastView);
        tv.setText(message);
        toast.show();
    }

}
