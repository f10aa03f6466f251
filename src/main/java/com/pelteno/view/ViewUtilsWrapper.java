/*
 * Static helpers that adjust Android views and the activity window. They loosen ViewPager fling
 * thresholds by writing its private fields through reflection, read the system status bar height,
 * and switch between full-screen and normal system UI. They also attach a slide-in layout
 * animation to a ListView, color the status bar through StatusBarCompat, and set a ripple
 * background on Lollipop and later. The methods share no state and need no call order, and several
 * return early on a null argument.
 */
package com.pelteno.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelteno.view.statusbar.StatusBarCompat;
import com.fentafen.commonview.R;

import java.lang.reflect.Field;

public class ViewUtilsWrapper {

    /**
     * Both values are in dips and are multiplied by the truncated display density to get the pixel
     * values written into the ViewPager.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 10; // dips
    private static final int MIN_FLING_VELOCITY = 50; // dips

    public static void OptimisticViewPage(ViewPager pViewPager) {
        if(pViewPager==null){
            return;
        }
        final float density = pViewPager.getResources().getDisplayMetrics().density;
        try {
            // getDeclaredField looks only at the runtime class, so for a ViewPager subclass the
            // fields are not found; NoSuchFieldException is caught and logged and the pager keeps
            // its defaults.
            Field mFlingDistance = pViewPager.getClass().getDeclaredField("mFlingDistance");
            mFlingDistance.setAccessible(true);
            // The cast truncates the density. On a 2.75 display the fling distance becomes 2 * 10
            // = 20 px rather than 27, and on a 0.75 display both values become 0.
            int intDensity = (int) density;
            mFlingDistance.set(pViewPager, intDensity * MIN_DISTANCE_FOR_FLING);
            Field mMinimumVelocity = pViewPager.getClass().getDeclaredField("mMinimumVelocity");
            mMinimumVelocity.setAccessible(true);
            mMinimumVelocity.set(pViewPager, intDensity * MIN_FLING_VELOCITY);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-width view whose height comes from getStatusBarHeight.
     */
    private static View createStatusBarView(Activity pActivity) {
        View statusBarView = new View(pActivity);
        statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(pActivity)));
        return statusBarView;
    }

    public static int getStatusBarHeight(Context pContext){
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when it is absent, so
        // the method returns 0 instead of throwing.
        int resourceId = pContext.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = pContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void showOrHiddenSystemUI(Activity pActivity, boolean pIsFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Starting from 0 means leaving full screen clears every system UI flag on the decor
            // view, including flags set elsewhere.
            int uiVisibilityInt = 0;
            if (pIsFullScreen) {
                uiVisibilityInt |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                //隐藏状态栏
                uiVisibilityInt |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiVisibilityInt |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                uiVisibilityInt |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // With immersive sticky, a swipe shows the bars only briefly before they hide
                // again.
                uiVisibilityInt |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }


            pActivity.getWindow().getDecorView().setSystemUiVisibility(uiVisibilityInt);
            // The window FLAG_FULLSCREEN is toggled along with StatusBarCompat so the window state
            // matches the decor view flags.
            if (pIsFullScreen) {
                StatusBarCompat.toggleStatusBarVisible(false);
                pActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                StatusBarCompat.toggleStatusBarVisible(true);
                pActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }
        else {
            // Before KitKat only the window flag is used. The attributes are read, changed and
            // written back, since setAttributes is what applies the change.
            if (pIsFullScreen) {
                WindowManager.LayoutParams params = pActivity.getWindow().getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                pActivity.getWindow().setAttributes(params);
            }
            else {
                WindowManager.LayoutParams params = pActivity.getWindow().getAttributes();
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                pActivity.getWindow().setAttributes(params);
            }

        }
    }

    public static void wrapListLayoutAni(ListView pListView){
        Context context = pListView.getContext();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.oseaview_slide_right_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // ORDER_NORMAL starts each child's animation in child index order, top row first.
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        pListView.setLayoutAnimation(controller);
    }


    public static void setStatusBarBgColor(int pColor, Activity pActivity) {

        if(pActivity==null){
            return;
        }
        // A color of 0, which is fully transparent, is treated as unset and replaced by opaque
        // black.
        if (pColor != 0) {
            StatusBarCompat.setStatusBarColor(pActivity, pColor);
        } else {
            StatusBarCompat.setStatusBarColor(pActivity, Color.parseColor("#000000"));
        }
    }

    public static void setStatusBarBgColor(boolean pIsNeedTransGround, Activity pActivity) {

        if(pActivity==null){
            return;
        }
        // The theme color is applied only when pIsNeedTransGround is true; otherwise the bar is
        // opaque black.
        int barColor= ContextCompat.getColor(pActivity, R.color.common_theme_color);
        if (pIsNeedTransGround) {
            StatusBarCompat.setStatusBarColor(pActivity, barColor);
        } else {
            StatusBarCompat.setStatusBarColor(pActivity, Color.parseColor("#000000"));
        }
    }

    /**
     * 当前图像可见
     */
    public static boolean isViewVisiable(ImageView pImageView) {

        if (pImageView == null) {
            return false;
        }

        // Writing !(alpha > 0) also rejects a NaN alpha, which a plain alpha <= 0 test would let
        // through.
        if (pImageView.getVisibility() != View.VISIBLE || !(pImageView.getAlpha() > 0)) {
            return false;
        }
        return true;
    }

    public static void ripperBg(View pView){
        if(pView==null){
            return;
        }
        // Below Lollipop the existing background is left unchanged.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){

            pView.setBackgroundResource(R.drawable.ripple_list_bg);
        }
    }


    public static void resetRipperBg(View pView){
        if(pView==null){
            return;
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Clearing first resets the stored resource id, so setBackgroundResource loads a fresh
            // drawable instead of returning early for the same id.
            pView.setBackground(null);
            pView.setBackgroundResource(R.drawable.ripple_list_bg);
        }
    }

}
