/*
 * Small overlay tag that shows either an icon or a text label. A static table maps tag type keys
 * to drawable resources, and the show methods switch between the icon and text child views and set
 * whether the tag itself shows. The child views come from the layout inflated in initView, or from
 * onFinishInflate when declared in XML. showUrlTag and updateTagIcon act only while tagType is 20.
 */
package com.fentafen.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.player.R;

public class TagView extends FrameLayout {//底部标签控件，控制是显示gif,图片，影集标签

    private ImageView tagImage;
    public static final int TYPE_GIF = 17;
    private TextView tagText;
    /**
     * Shared by all instances and filled once in the static block with TYPE_GIF and the keys 20,
     * 21 and 22.
     */
    private static SparseIntArray tagIcons = new SparseIntArray();

    private boolean fromList = false;
    private boolean needShowDetail = false;
    private int tagType = 20;

    public TagView(@NonNull Context context) {
        this(context, null);
    }

    //只用来显示单个图片的gif标签
    public void showUrlTag(String videoCoverUrl) {
        // Example: 'a.GIF' passes, because the URL is lower-cased before the suffix test, and
        // shows the GIF icon; 'a.jpg' hides the whole tag rather than only the icon.
        if (TextUtils.isEmpty(videoCoverUrl) || tagType != 20) {//只负责显示单张的图片
            return;
        }
        if (videoCoverUrl.toLowerCase().endsWith(".gif")) {
            setVisibility(VISIBLE);
            tagImage.setVisibility(VISIBLE);
            tagText.setVisibility(GONE);
            tagImage.setImageResource(tagIcons.get(TYPE_GIF));
        } else {//只显示gif的label
            setVisibility(GONE);
        }
    }

    //不关心url是什么
    public void showIconTag() {
        tagText.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    //显示多张照片的标签
    public void showMultiPicTag() {
        tagImage.setVisibility(VISIBLE);
        tagImage.setImageResource(R.mipmap.osea_multi_pic);
        tagText.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    //更新显示的标签
    public void updateTagIcon(String coverUrl, boolean isRealmm) {
        if (TextUtils.isEmpty(coverUrl) || tagType != 20) {
            return;
        }

        // Unlike showUrlTag, a non-GIF URL keeps the icon visible and uses tagIcons.get(tagType),
        // which for type 20 is osea_single_pic. This method never changes the tag's own
        // visibility, so the caller must make the tag visible.
        if (coverUrl.toLowerCase().endsWith(".gif") || isRealmm) {//gif或realmm:只显示gif的label
            tagImage.setImageResource(R.mipmap.osea_gif_label);
        } else {
            tagImage.setImageResource(tagIcons.get(tagType));
        }

        tagImage.setVisibility(VISIBLE);
        tagText.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Android calls this only when TagView is inflated from XML. A TagView built in code gets
        // tagImage and tagText from initView.
        tagImage = (ImageView) findViewById(R.id.img_tag);
        tagText = (TextView) findViewById(R.id.text_tag);
    }

    public void setTxtTag(String txt) {
        // Null or empty text leaves the current state untouched rather than hiding the tag.
        if (!TextUtils.isEmpty(txt)) {
            tagText.setText(txt);
            tagText.setVisibility(VISIBLE);
            tagImage.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The listItem attribute defaults to false when absent, and the TypedArray is recycled
        // right after it is read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.oseaTagview, 0, 0);
        fromList = array.getBoolean(R.styleable.oseaTagview_listItem, false);
        array.recycle();
        initView(context);
    }

    private void initView(Context context) {
        //关联布局
        LayoutInflater.from(context).inflate(R.layout.oseaplay_tag_layout, this, true);
        tagImage = (ImageView) findViewById(R.id.img_tag);
        tagText = (TextView) findViewById(R.id.text_tag);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    static {//添加标签类型和对应界面展示的资源
        tagIcons.append(TYPE_GIF, R.mipmap.osea_gif_label);
        tagIcons.append(20, R.mipmap.osea_single_pic);
        tagIcons.append(21, R.mipmap.osea_multi_pic);
        tagIcons.append(22, R.mipmap.osea_multi_pic);
    }

    public void setFromList(boolean fromList) {
        this.fromList = fromList;
    }

    public void setNeedShowDetail(boolean needShowDetail) {
        this.needShowDetail = needShowDetail;
    }

}
