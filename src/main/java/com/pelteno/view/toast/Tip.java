package com.pelteno.view.toast;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentafen.commonview.R;
import com.fentafen.utils.device.DeviceUtil;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.SystemProperty;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Tip {

    // =========================================================================
    // Member Var
    // =========================================================================
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * Message codes for ToastHandler; MSG_HIDE is removed before each show so only the newest hide
     * stands.
     */
    private final static int MSG_SHOW = 1;
    private final static int MSG_HIDE = 2;
    public static final int PRIORITY_NORMAL = 0;
    /**
     * Delay in milliseconds before the custom window text is hidden again.
     */
    private static final int TOAST_SHOW_TIME = 2000;

    public static final int LENGTH_SHORT = 2500;
    /**
     * Marks a tip that does not time out; STYLE_ACTIVITY_INFO uses it as its duration.
     */
    public static final int LENGTH_STICKY = -1;
    public static final Style STYLE_ALERT = new Style(1, 2500, R.drawable.common_tip_info_bg);
    public static final Style STYLE_CONFIRM = new Style(2, 2500, R.color.colorAccent);
    public static final Style STYLE_ACTIVITY_INFO = new Style(3, -1, R.drawable.common_tip_info_bg);
    private static TextView sContentView = null;// 如果新的通知来了，就把旧的通知给它干掉
    private static Toast sToast = null;
    Animation mInAnimation;
    Animation mOutAnimation;
    /**
     * 0表示没有优先级，默认值
     */
    int mPriority = PRIORITY_NORMAL;
    Style mStyle = STYLE_ALERT;
    String mText;
    private static Tip sTip = null;
    private static boolean foceReCreate = false;
    private final Activity mActivity;
    private final Context mContext;

    /**
     * 是否悬浮于内容之上
     */
    private boolean mFloating;
    private int mDuration = LENGTH_SHORT;
    private int mMargin;
    private int mGravity;

    private ViewGroup mParent;
    private ToastHandler mToastHandler;

    private ViewGroup.LayoutParams mLayoutParams;
    private static TextView sCustomTxt = null;

    /**
     * -1: not checked yet, 0/1: notification disabled/enabled, 10: adding the custom window failed
     */
    private static int checkNotification = -1;

    public Tip(Activity activity) {
        this.mActivity = activity;
        // getContext() returns this application context, which the handler checks before acting.
        this.mContext = mActivity.getApplicationContext();
    }

    /**
     * Only drops the shared references and the TipManager queue; a Toast already on screen is not
     * hidden. The next makeText builds everything anew.
     */
    public static void cancelAll() {
        sToast = null;
        sContentView = null;
        sTip = null;
        TipManager.clearAll();
    }

    private static boolean checkAlertWindowPerimssion(Context context) {
        boolean hasPerimssion = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                hasPerimssion = true;
            } else {
                hasPerimssion = false;
            }
        } else {
            hasPerimssion = true;//不是6.0无权限一说,直接默认为true
        }
        return hasPerimssion;
    }

    /**
     * Hides rather than removes the custom window, so it stays attached for the next show.
     */
    private void hideToastImpl() {
        if (null != sCustomTxt) {
            sCustomTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the full-screen custom window whose message view is shown and hidden by the handler.
     */
    private static void initToastUi(Context context) {
        if (context == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams imp = new WindowManager.LayoutParams();
        imp.height = WindowManager.LayoutParams.MATCH_PARENT;
        imp.width = WindowManager.LayoutParams.MATCH_PARENT;
        imp.format = PixelFormat.TRANSLUCENT;
        imp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        imp.format = PixelFormat.RGBA_8888;
        imp.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        imp.setTitle("Toast");
        final View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.common_tip_window_ly, null);
        sCustomTxt = (TextView) view.findViewById(android.R.id.message);
        try {
            // A freshly inflated view has no window token, so addView runs unless the view is
            // already attached.
            if (null == view.getWindowToken()) {
                windowManager.addView(view, imp);
            }
        } catch (Exception e) {
            // 10 makes both makeText and show() fall back to the system Toast from now on.
            checkNotification = 10;
            if (null != windowManager) {
                try {
                    windowManager.removeView(view);
                } catch (Exception e1) {
                    if (DebugLog.isDebug()) {
                        DebugLog.e("prompt", "windowmanager remove view error " + e1.getMessage());
                    }
                }
            }
        }
    }

    private static boolean isNotificationEnabled(Context context) {
        // Below KitKat there is no AppOpsManager check, so notifications count as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the argument to get() is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            Integer invoke = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
            return invoke == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the reflective lookup fails, notifications are treated as enabled.
        return true;
    }

    public static Tip makeText(Activity context, int resId) {
        return makeText(context, context.getString(resId), STYLE_ALERT, R.layout.common_tip_window_ly);
    }

    public static Tip makeText(Activity context, int resId, Style style) throws Resources.NotFoundException {
        return makeTextInternal(context, context.getResources().getText(resId), style, 0, 0);
    }

    public static Tip makeText(Activity context, CharSequence text) {
        return makeText(context, text, STYLE_ALERT, R.layout.common_tip_window_ly);
    }

    public static Tip makeText(Activity context, CharSequence text, Style style, int layoutId) {
        return makeTextInternal(context, text, style, layoutId, 0);
    }

    public static Tip makeText(Activity context, CharSequence text, Style style, int layoutId, float defaultTextSize) {
        return makeTextInternal(context, text, style, layoutId, defaultTextSize);
    }

    private static Tip makeTextInternal(Activity context, CharSequence text, Style style, int layoutId, float defaultTextSize) {
        // One Tip is shared per process and bound to the first Activity passed in; later calls
        // return it even for another Activity.
        if (null == sTip) {
            sTip = new Tip(context);
        }
        // The notification check runs once per process and is cached; only a failed custom window
        // later changes it, to 10.
        if (-1 == checkNotification) {
            checkNotification = isNotificationEnabled(context) ? 1 : 0;
            Log.i("prompt", "isNotificationEnabled = " + (1 == checkNotification));
        }
        // This routing decides which view makeText prepares: the shared system Toast when
        // notifications are allowed and overlays may be drawn, when the custom window already
        // failed (10), or on devices matched by the two DeviceUtil checks; otherwise a full-screen
        // custom window is added. show() repeats the same test, so both must stay in step.
        if ((1 == checkNotification && checkAlertWindowPerimssion(context)) || 10 == checkNotification || DeviceUtil.isXiaoMI() || DeviceUtil.isMeizu()) {
            // The Toast and its text view are built once and reused; later calls only replace the
            // text, so style, layoutId and defaultTextSize take effect only on first creation or
            // after cancelAll().
            if (null == sToast || null == sContentView) {
                sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                LayoutInflater inflater = (LayoutInflater)
                        context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(layoutId, null);
                sToast.setView(view);
                sContentView = (TextView) view.findViewById(android.R.id.message);
                if (defaultTextSize > 0) {
                    sContentView.setTextSize(defaultTextSize);
                }
                sContentView.setText(text);
                // Style equality compares index, duration and background, so a new Style with the
                // same three values also gets its background applied here.
                if (style.equals(STYLE_ACTIVITY_INFO)) {
                    view.setBackgroundResource(style.background);
                }
                ToastCompat.tryToHackFix(sToast, context);
            } else {
                sContentView.setText(text);
            }
        } else {
            initToastUi(context);
            if (null != sCustomTxt) {
                sCustomTxt.setText(text);
            }
        }

        return sTip;
    }

    public static void setFoceReCreate(boolean foce) {
        foceReCreate = foce;
    }

    /**
     * Shows the custom window text on the main looper and schedules it to hide after
     * TOAST_SHOW_TIME.
     */
    private void showToastBySelf(final Context context) {
        if (null == mToastHandler) {
            if (null != Looper.getMainLooper()) {
                mToastHandler = new ToastHandler(this, Looper.getMainLooper());
            }
        }
        if (null == mToastHandler) {
            return;
        }
        // Clearing a pending hide first means a repeated show restarts the 2000 ms timer instead
        // of being hidden early by the earlier show's message.
        mToastHandler.removeMessages(MSG_HIDE);

        // Once the custom window failed, the system Toast is shown instead, but the hide message
        // is still queued.
        if (10 == checkNotification) {
            showToastBySystem(context);
        } else {
            mToastHandler.obtainMessage(MSG_SHOW).sendToTarget();
        }

        mToastHandler.sendEmptyMessageDelayed(MSG_HIDE, TOAST_SHOW_TIME);
        if (null != sCustomTxt) {
            sCustomTxt.setVisibility(View.VISIBLE);
        }
    }

    private void showToastBySystem(final Context context) {
        if (null != sToast) {
            sToast.show();
        }
    }

    private void showToastImpl(Context context, String text, int duration) {
        if (null != sCustomTxt) {
            sCustomTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the Tip weakly so queued messages do not keep it alive; messages arriving after it is
     * collected are dropped.
     */
    private static class ToastHandler extends Handler {
        WeakReference<Tip> ref;

        public ToastHandler(Tip tips, Looper mainLooper) {
            super(mainLooper);
            ref = new WeakReference<>(tips);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tip tips = ref.get();
            if (null == tips || null == tips.getContext()) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW: {
                    tips.showToastImpl(tips.getContext(), String.valueOf(msg.obj), msg.arg1);
                }
                break;
                case MSG_HIDE: {
                    tips.hideToastImpl();
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * Hides the custom window's text and removes this Tip from the TipManager queue of its
     * Activity.
     */
    public void cancel() {
        hideToastImpl();
        TipManager.obtain(mActivity).clearMsg(this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mContext;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getGravity() {
        return mGravity;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        if (mLayoutParams == null) {
            // Layout params are created once; without a set gravity they default to TOP, and later
            // setGravity() calls do not change cached params.
            final int gravity = getGravity() != Gravity.NO_GRAVITY ? getGravity() : Gravity.TOP;
            mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        }

        // The activity-info style forces the height to the status bar height on every call,
        // overriding any height set through setLayoutParams().
        if (mStyle == STYLE_ACTIVITY_INFO) {
            mLayoutParams.height = SystemProperty.getStatusBarHeight(getContext());
        }

        return mLayoutParams;
    }

    public int getMargin() {
        return mMargin;
    }

    public ViewGroup getParent() {
        return mParent;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getText() {
        return mText;
    }

    public View getView() {
        return sContentView;
    }

    protected WindowManager.LayoutParams getWindowManagerParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = R.style.tip_animation;
        // TYPE_TOAST for API 19 through 24, TYPE_PHONE for every other level.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ?
                WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        params.gravity = mGravity;
        params.x = 0;
        params.y = mMargin;
        return params;
    }

    public boolean isFloating() {
        return mFloating;
    }

    /**
     * For the activity-info style, floating tips count as showing while attached to a parent;
     * other styles use isShown(), which also needs every ancestor visible.
     */
    public boolean isShowing() {
        boolean isShownCustom = false;
        if (mStyle.equals(STYLE_ACTIVITY_INFO)) {
            if (mFloating) {
                isShownCustom = (null != sContentView && sContentView.getParent() != null);
            } else {
                isShownCustom = sContentView.getVisibility() == View.VISIBLE;
            }
        } else {
            isShownCustom = (null != sContentView && sContentView.isShown());
        }
        return isShownCustom;

    }

    public Tip setAnimation(int inAnim, int outAnim) {
        return setAnimation(AnimationUtils.loadAnimation(mActivity, inAnim), AnimationUtils.loadAnimation(mActivity, outAnim));
    }

    public Tip setAnimation(Animation inAnim, Animation outAnim) {
        mInAnimation = inAnim;
        mOutAnimation = outAnim;
        return this;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setFloating(boolean floating) {
        mFloating = floating;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public Tip setLayoutGravity(int gravity) {
        mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        return this;
    }

    public Tip setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        return this;
    }

    public void setMargin(int margin) {
        mMargin = margin;
    }

    public void setParent(int id) {
        setParent((ViewGroup) mActivity.findViewById(id));
    }

    public void setParent(ViewGroup parent) {
        mParent = parent;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setText(int resId) {
        setText(mActivity.getText(resId));
    }

    /**
     * Works only after makeText took the system-Toast path, since only that path sets
     * sContentView.
     */
    public void setText(CharSequence s) {
        if (null == sContentView)
            throw new RuntimeException("This Tip was not created with Tip.makeText()");
        sContentView.setText(s);
    }

    public void show() {
        if (-1 == checkNotification) {
            checkNotification = isNotificationEnabled(getContext()) ? 1 : 0;
            Log.i("prompt", "isNotificationEnabled = " + (1 == checkNotification));
        }
        // Must match the routing in makeTextInternal so show() uses the view prepared there.
        if ((1 == checkNotification && checkAlertWindowPerimssion(getContext())) || 10 == checkNotification || DeviceUtil.isXiaoMI() || DeviceUtil.isMeizu()) {
            showToastBySystem(getContext());
        } else {
            showToastBySelf(getContext());
        }
    }

    public static class Style {
        private final int duration;
        private final int background;
        private final int index;

        public Style(int index, int duration, int background) {
            this.index = index;
            this.duration = duration;
            this.background = background;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Style)) return false;
            Style s = (Style) o;
            return s.duration == duration && s.index == index && s.background == background;
        }

        public int getBackground() {
            return background;
        }

        public int getDuration() {
            return duration;
        }

        public int getIndex() {
            return index;
        }
    }
}
