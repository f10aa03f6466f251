/*
 * Describes a card view that exposes its GIF slots, each pairing a GIF view with a snapshot image
 * and an overlay. onStartPlay hides the GIF view and its overlay. onEndPlay brings them back, but
 * only for images tagged as GIFs.
 */
package com.fentafen.player.gif;

import android.view.View;
import android.widget.ImageView;

import com.fentafen.player.R;

import java.util.List;

public interface IGifCardView {
    List<GifCardView> getSubGifView();

    /**
     * 对应视频卡片UI上的GIF动图
     */
    class GifCardView {
        /**
         * gif 地址
         */
        public String url;
        /**
         * gif view, 播放gif时隐藏, 停止播放时显示
         */
        public View gifView;
        /**
         * 带有gif view的背景图片, GIF的快照图片
         */
        public ImageView imageView;
        /**
         * 带有gif view的背景图片上层罩着的那个, 也叫做蒙层, 播放gif时应该隐藏, 停止播放时应该显示
         */
        public ImageView imageViewPre;

        /**
         * True only when the view's tag at id_gif_image_target is Boolean true; a null view, a
         * missing tag or a non-Boolean tag gives false.
         */
        public static boolean isGifView(ImageView v) {
            if (v == null || v.getTag(R.id.id_gif_image_target) == null) {
                return false;
            }
            Object obj = v.getTag(R.id.id_gif_image_target);
            if (obj != null && obj instanceof Boolean) {
                return (boolean) obj;
            }
            return false;
        }

        public boolean isGifView() {
            return isGifView(imageView);
        }

        public void onEndPlay() {
            // Restores only from the hidden state, so repeated calls change nothing. It also acts
            // only when the snapshot image is tagged as a GIF.
            if (gifView != null && gifView.getVisibility() == View.GONE) {
                if (imageView != null && isGifView()) {
                    gifView.setVisibility(View.VISIBLE);
                    if (imageViewPre != null) {
                        imageViewPre.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public void onStartPlay() {
            // Hides only from the visible state. The overlay is hidden along with the GIF view
            // even when the image is not tagged as a GIF.
            if (gifView != null && gifView.getVisibility() == View.VISIBLE) {
                gifView.setVisibility(View.GONE);
                if (imageViewPre != null) {
                    imageViewPre.setVisibility(View.GONE);
                }
            }
        }
    }
}
