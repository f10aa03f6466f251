/*
 * Runs the publish screen. It builds a PublishUnit from the launching Intent and hands it to
 * UploadManager once a user id and token exist. Without them it sends the user to login and
 * repeats the publish when login returns RESULT_OK. Two sources drive the view, sharing the
 * progress field and one Handler: progressRunnable, a 15 ms timer, and updateProgress, which
 * receives UpLoadVideoEvent on the main thread. showProgress and showUploadFailed switch the
 * layout between the uploading, finished and failed states, and each exit the activity makes
 * itself goes through finishWithResult.
 */
package com.fentafen.app.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.component.upload.PublishFragment;
import com.fentafen.commonbusiness.component.upload.PublishUnit;
import com.fentafen.commonbusiness.component.upload.UploadManager;
import com.fentafen.commonbusiness.eventbus.UpLoadVideoEvent;
import com.fentafen.commonbusiness.global.CountryUtils;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.publish.topic.TopicHistory;

import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.fentafen.core.util.Logger;

/**
 * Shows upload progress for a publish request. A simulated counter moves the bar until real
 * UpLoadVideoEvent values arrive, and at 100 it counts down and closes with RESULT_OK.
 */
public class OseaPublishActivity extends FragmentActivity implements PublishFragment {
    private static final String TAG = "OseaPublishActivity";
    /**
     * Request code passed to the login flow. onActivityResult matches it to decide whether to
     * publish again, and onError matches it to open login.
     */
    public static final int REQUEST_CODE_LOGIN = 100;

    private TextView progressText;
    private ProgressBar progressBar;
    private TextView typeText;
    private TextView hintText;
    private TextView finishText;
    private TextView retryText;
    private TextView exitText;
    private LinearLayout errorLayout;

    /**
     * 模拟进度到达此值时停止并显示失败
     */
    private int stopProgress;
    /**
     * Runs both the simulated counter and the finish countdown, so clearing it in onDestroy stops
     * both at once.
     */
    private Handler handler = new Handler();
    private int progress = 0;
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Dropping any other queued copy first keeps a single chain of ticks running, even if
            // Retry posts a new one while one is pending.
            handler.removeCallbacks(this);
            showProgress(progress);
            // The simulated counter stops at 98 and waits there. Only an UpLoadVideoEvent of
            // 100 reaches the finished state. At 15 ms a step, going from 0 to 98 takes about 1.5
            // s.
            if (progress < 98) {
                progress += 1;
                // Outside the local region, reaching stopProgress shows the failed state and ends
                // the chain, because no next tick is posted; Retry is what starts it again.
                if (stopProgress == progress && !CountryUtils.isLocalRegion(OseaPublishActivity.this)) {
                    showUploadFailed();
                } else {
                    handler.postDelayed(progressRunnable, 15);
                }
            } else {
                progress = 98;
            }
        }
    };

    private static final int MAX_COUNTDOWN_SECONDS = 3;

    /**
     * Counts finish-screen ticks from 1, and the label shows MAX_COUNTDOWN_SECONDS minus this
     * value.
     */
    private int countdown = 1;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            String finishStr = getString(R.string.complete) + "(" + (MAX_COUNTDOWN_SECONDS - countdown) + "s)";
            finishText.setText(finishStr);
            countdown += 1;
            // Traced from countdown 1, with the first run posted 1 s after progress hits 100: the
            // runs show 2s, 1s and 0s while countdown climbs to 2, 3 and 4. The third run, about 3
            // s after 100, closes with RESULT_OK.
            if (countdown > MAX_COUNTDOWN_SECONDS) {
                finishWithResult(true);
            } else {
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    @Override
    public void onError(int reqCode) {
        // Only the login request code is acted on; any other code is ignored here.
        if (reqCode == OseaPublishActivity.REQUEST_CODE_LOGIN) {
            toLogin();
        }
    }

    @Override
    public void onSuccess() {
        // 什么也不做
    }

    private void setListeners() {
        exitText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit closes with RESULT_CANCELED, while the finish text closes with
                        // RESULT_OK without waiting for the countdown.
                        finishWithResult(false);
                    }
                }
        );

        finishText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithResult(true);
                    }
                }
        );

        retryText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts only the simulated counter, from 0 and with a new random
                        // stop point; it does not call startUpload again.
                        progress = 0;
                        stopProgress = new Random().nextInt(60);
                        handler.postDelayed(progressRunnable, 15);
                    }
                }
        );
    }

    /**
     * Left empty so the back key cannot leave the screen while a publish is in flight.
     */
    @Override
    public void onBackPressed() {
    }

    private void showProgress(int currentProgress) {
        // Any value other than 100 only updates the label. At 100 the counter stops, the label is
        // cleared and the countdown starts.
        if (currentProgress != 100) {
            progressText.setText(currentProgress + "%");
        } else {
            handler.removeCallbacks(progressRunnable);
            progressText.setText("");
            String finishStr = getString(R.string.complete) + "(" + (MAX_COUNTDOWN_SECONDS - countdown) + "s)";
            finishText.setText(finishStr);
            handler.postDelayed(countdownRunnable, 1000);
        }

        // Runs for every value, so the first tick after Retry hides the error layout and restores
        // the blue text and normal bar drawable.
        errorLayout.setVisibility(View.GONE);
        progressText.setTextColor(0xff007afe);

        Drawable pgDrawable = getResources().getDrawable(R.drawable.pv_common_round_gradient_progressbar_1);
        progressBar.setProgressDrawable(pgDrawable);
        progressBar.setProgress(currentProgress);
        finishText.setVisibility(currentProgress == 100 ? View.VISIBLE : View.GONE);
        hintText.setVisibility(currentProgress != 100 ? View.VISIBLE : View.GONE);
        typeText.setText(getString(currentProgress == 100 ? R.string.publish_success_1 : R.string.uplaoding));
    }

    private void initViews() {
        // The range is 0 to 59 and the value is compared after the increment. For example, 30
        // fails the counter when it reaches 30, roughly 450 ms in.
        stopProgress = new Random().nextInt(60);

        // Registered before startUpload so events produced once publishing begins can reach
        // updateProgress.
        EventBus.getDefault().register(this);

        progressText = findViewById(R.id.tv_update_video_progress);
        progressBar = findViewById(R.id.progress_update_video);
        typeText = findViewById(R.id.tv_update_video_type);
        hintText = findViewById(R.id.tv_update_video_hint);
        finishText = findViewById(R.id.tv_update_video_finish);
        retryText = findViewById(R.id.tv_update_video_retry);
        exitText = findViewById(R.id.tv_update_video_exit);
        errorLayout = findViewById(R.id.ll_error_layout);

        handler.postDelayed(progressRunnable, 15);

        startUpload();
    }

    private void startUpload() {
        PublishUnit publishUnit = new PublishUnit(getIntent());
        // An invalid unit ends the screen with RESULT_CANCELED before anything is sent.
        if (!publishUnit.isValid()) {
            showToast(com.fentafen.publish.R.string.osml_publish_failed);
            finishWithResult(false);
            return;
        }

        // Runs before the login check, so a login round trip that calls this method again adds the
        // topic again.
        if (!TextUtils.isEmpty(publishUnit.getTopic())) {
            TopicHistory.get(this).add(publishUnit.getTopic());
        }

        String userId = UserManager.getInstance().getUserId();
        String token = UserManager.getInstance().getToken();
        // A missing id or token goes to login instead, and onActivityResult calls this method
        // again after a successful login.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            toLogin();
        } else {
            UploadManager.getInstance().setUser(this.getApplicationContext(), userId, token);
            UploadManager.getInstance().publish(publishUnit, this);
        }
    }

    private void showUploadFailed() {
        // Changes only the look. progress and the handler are left as they are, so the label keeps
        // the last percent, now in red.
        errorLayout.setVisibility(View.VISIBLE);
        finishText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        progressText.setTextColor(0xffe60421);
        typeText.setText(getString(R.string.publish_failed));

        Drawable pgDrawable = getResources().getDrawable(R.drawable.error_progress);
        progressBar.setProgressDrawable(pgDrawable);
    }

    private void toLogin() {
        Logger.debug(TAG, "toLogin");
        UserManager2.getInstance().login(this, REQUEST_CODE_LOGIN, "login_from_ugc_tab", LoginStrategy.UPLOAD_TAG);
    }

    private void finishWithResult(boolean result) {
        setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, String.format(Locale.getDefault(),
                "onActivityResult(int %d, int %d, Intent data)",
                requestCode, resultCode));

        // Any other request code, or a login that did not return RESULT_OK, ends the screen with
        // RESULT_CANCELED.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            // 登录成功再进行发布接口
            startUpload();
        } else {
            finishWithResult(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.publish_result_layout);

        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Removing every callback keeps both runnables from touching views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the launch extras into the saved state next to the view state.
        outState.putAll(getIntent().getExtras());
        super.onSaveInstanceState(outState);
        Logger.debug(TAG, "onSaveInstanceState");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgress(UpLoadVideoEvent uploadProgressEvent) {
        errorLayout.setVisibility(View.GONE);
        if (uploadProgressEvent.isSuccess()) {
            // Any real value stops the simulated counter so it cannot write its own value over
            // real progress or the finished state.
            handler.removeCallbacks(progressRunnable);
            showProgress(uploadProgressEvent.getProgress());
        } else {
            showUploadFailed();
        }
    }

    private void showToast(int msgResId) {
        Toast.makeText(this, msgResId, Toast.LENGTH_LONG).show();
    }

    private boolean isExtraMissing(Intent intent, String name) {
        // True when the extra is absent or holds an empty string.
        return !intent.hasExtra(name) || TextUtils.isEmpty(intent.getStringExtra(name));
    }
}
