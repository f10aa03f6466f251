/*
 * Compound view that inflates an image and a tag view into itself and fills them from an
 * OseaVideoItem. setUpWithbean parses the item's card type and, depending on the type, loads the
 * item's logo into the image. It then shows a multi-picture tag, an icon tag or a text title tag,
 * or hides one of the views. showImage loads any URL into the same image, with a default
 * background drawable.
 */
package com.fentafen.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.playercard.tools.CardTypeParseUtils;
import com.fentafen.player.view.TagView;

public class MessageMediaImageView extends RelativeLayout {

    private ImageView mediaImage;
    private TagView tagView;

    public ImageView getMediaImage() {
        return mediaImage;
    }

    public TagView getTagView() {
        return tagView;
    }


    public MessageMediaImageView(Context context) {
        this(context, null);
    }

    public MessageMediaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageMediaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view, so findViewById
     * finds them right away. All three constructors end here.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.message_media_image_view, this, true);
        mediaImage = (ImageView) findViewById(R.id.item_img);
        tagView = (TagView) findViewById(R.id.gift_tag);
    }

    /**
     * A null item leaves both views as they were.
     */
    public void setUpWithbean(OseaVideoItem item) {
        if (item == null) {
            return;
        }

        // The parsed card type picks the branch. Types 21 and 22 show the logo with the
        // multi-picture tag, and type 20 shows the logo with a tag icon built from the same logo
        // URL.
        int cardType = CardTypeParseUtils.parseCardTypeForMedia(0, item);
        String img = item.getLogo();
        switch (cardType) {
            case 21:
            case 22:
                mediaImage.setVisibility(View.VISIBLE);
                ImageDisplayProxy.getInstance().loadImage(
                        getContext(),
                        mediaImage,
                        img,
                        ImageDisplayOption.getDefaultOptionForFrameVideo());
                tagView.setVisibility(View.VISIBLE);
                tagView.showMultiPicTag();
                break;
            case 20:
                mediaImage.setVisibility(View.VISIBLE);
                ImageDisplayProxy.getInstance().loadImage(
                        getContext(),
                        mediaImage,
                        img,
                        ImageDisplayOption.getDefaultOptionForFrameVideo());
                tagView.setVisibility(View.VISIBLE);
                tagView.updateTagIcon(img, false);
                break;
            case 19:
            case 25:
                // 图片不显示，只显示标题标签
                mediaImage.setVisibility(View.GONE);
                tagView.setVisibility(View.VISIBLE);
                tagView.setTxtTag(item.getBasic().getTitle());
                break;
            default:
                // Any other type hides the tag. Media type 5 always loads the logo, while other
                // media types load it only when the logo is non-empty. With an empty logo, the
                // image keeps the visibility and picture it had from an earlier call.
                if (item.getMediaType() == 5) {
                    mediaImage.setVisibility(View.VISIBLE);
                    ImageDisplayProxy.getInstance().loadImage(
                            getContext(),
                            mediaImage,
                            img,
                            ImageDisplayOption.getDefaultOptionForFrameVideo());
                    tagView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(img)) {
                        mediaImage.setVisibility(View.VISIBLE);
                        ImageDisplayProxy.getInstance().loadImage(
                                getContext(),
                                mediaImage,
                                img,
                                ImageDisplayOption.getDefaultOptionForFrameVideo());
                    }
                    tagView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Changes no visibility; the drawable is passed as the default image for the load.
     */
    public void showImage(String url){
        ImageDisplayProxy.getInstance().loadImage(getContext(), mediaImage, url, R.drawable.combs_color_message_media_default_bg);
    }
}
