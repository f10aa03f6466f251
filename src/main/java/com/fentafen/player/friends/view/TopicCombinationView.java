/*
 * Compound layout that shows a topic's title and its participant count, and hides the count when
 * there are no stats or the count is zero. The child text views are looked up only in
 * onFinishInflate, so bindTopicInfo must run after inflation or the fields are still null. Clicks
 * that come within 200 ms of the last accepted click are ignored.
 */
package com.fentafen.player.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.player.R;

public class TopicCombinationView extends RelativeLayout implements View.OnClickListener {
    //话题标签
    protected TextView topic_name_tx;
    //参与话题人数
    protected TextView topic_num_tx;
    private int fromSource;

    public TopicCombinationView(Context context) {
        this(context, null);
    }

    public TopicCombinationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TopicCombinationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindTopicInfo(OseaMediaBindGroup bind) {
        topic_name_tx.setText(bind.getBasic().getTitle());
        // A null stat or a count of exactly zero hides the count view. A negative count still
        // passes this check, and Math.max turns it into 0, so -5 is shown as the readable form of
        // 0.
        if (bind.getStat() != null && bind.getStat().getParticipate() != 0) {
            String data = OseaDataUtils.convert2Readable(Math.max(0, bind.getStat().getParticipate()));
            // Puts the readable count into the no_break_space_string resource.
            topic_num_tx.setText(getContext().getString(R.string.no_break_space_string, data));
            topic_num_tx.setVisibility(VISIBLE);
        } else {
            topic_num_tx.setVisibility(GONE);
        }
    }

    public void initUI() {
        topic_name_tx = findViewById(R.id.friend_topic_label_tv);
        topic_num_tx = findViewById(R.id.friend_topic_num_tv);
    }

    /**
     * Holds the time of the last accepted click in milliseconds. It starts at 0, so the first
     * click passes.
     */
    private long lastClickTime;

    @Override
    public void onClick(final View v) {
        //防止快速重复点击
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        getAlpha();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the lookups happen here.
        initUI();
    }

    public void showOrHide(boolean isShow) {
        // GONE takes the view out of layout, so it no longer uses any space.
        setVisibility(isShow ? VISIBLE : GONE);
    }
}
