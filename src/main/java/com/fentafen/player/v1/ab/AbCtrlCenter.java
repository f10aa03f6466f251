/*
 * Holds fixed style switches and the title-area background for the video play page. Newer Android
 * versions get the background as a plain resource, and older ones get it as a decoded bitmap.
 */
package com.fentafen.player.v1.ab;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.fentafen.player.R;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.utils.utils.BitmapUtils;

public class AbCtrlCenter {


    public static boolean isVestFriendVideoStyle() {
        return true;
    }


    /**
     * 视频播放页 标题区域的背景
     */
    public static int getTitleAreaBgRes() {
        return R.mipmap.osp_card_video_title_area_bg_v2;
    }

    public static void setTitleAreaBg(View titleAreaBg) {
        if (titleAreaBg == null) {
            return;
        }
        // LOLLIPOP is API 21, so only API 22 and up take the direct resource path. API 21 and
        // below decode the image at a 360×90 dp target size and wrap it in a BitmapDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            titleAreaBg.setBackgroundResource(getTitleAreaBgRes());
        } else {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(titleAreaBg.getResources(), getTitleAreaBgRes(), UIUtils.dp2px(titleAreaBg.getContext(), 360), UIUtils.dp2px(titleAreaBg.getContext(), 90));
            Drawable drawable = new BitmapDrawable(bitmap);
            ViewCompat.setBackground(titleAreaBg, drawable);
        }
    }

}
