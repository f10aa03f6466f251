package com.fentafen.player.friends.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentafen.player.R;

/**
 * Two-tab toggle between web and native that starts with native selected.
 */
public class SwitchWebButton extends RelativeLayout implements View.OnClickListener{
    @BindView(R.id.title_Web)
    TextView titleWeb;
    @BindView(R.id.title_native)
    TextView titleNative;

    private int changeROffset;
    private int changeLOffset=-1;
    private int moveOffset=-1;
    private int currentBgLeft;
    private int currentBgRight;
    /**
     * Starts true to match titleNative being selected in the constructor.
     */
    private boolean isNative=true;
    ValueAnimator toNativeAnimator;
    private OnSelectLinstener linstener;
    private Unbinder unbinder;

    public SwitchWebButton(Context context) {
        this(context,null);
    }

    public SwitchWebButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.osp_v3_details_switch_ly, this, true);
        // Must follow the inflate, so the bound views exist.
        unbinder = ButterKnife.bind(this);

        titleWeb.setOnClickListener(this);
        titleNative.setOnClickListener(this);
        titleNative.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_Web) {
            // A click on the tab that is already selected does nothing. The listener fires only on
            // an actual change.
            if(isNative){
                isNative=false;
                titleWeb.setSelected(true);
                titleNative.setSelected(false);
                if(linstener!=null){
                    // Passes true when web becomes selected and false when native does.
                    linstener.onSelect(true);
                }
            }
        } else if (id == R.id.title_native) {
            if(!isNative){
                isNative=true;
                titleWeb.setSelected(false);
                titleNative.setSelected(true);
                if(linstener!=null){
                    linstener.onSelect(false);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, both title fields are null. Binding happens only in the constructor.
        unbinder.unbind();
    }

    public void setLinstener(OnSelectLinstener linstener) {
        this.linstener = linstener;
    }

    public interface OnSelectLinstener{
        void onSelect(boolean isNative);
    }
}
