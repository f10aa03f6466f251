package com.fentafen.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fentafen.player.R;
import com.fentafen.utils.system.UIUtils;

import java.lang.ref.WeakReference;

/**
 * Shows the music stream volume as a row of bars and fades a target view out while shown, then
 * swaps them back after 1.5 s.
 */
public class ColumnarPlayerVolumeView extends View {

	public final static boolean VOLUME_UP = true;
	public final static boolean VOLUME_DOWN = false;
	public final static int MSG_HIDE_VOLUME_VIEW = 100;

	private AudioManager mAudioManager; 
	// 当前的播放器Ctrl音量
	private int currentCtrlVolume;
	// 当前播放器View音量
	// Ctrl音量和View音量是两个不同的体系，Ctrl音量为系统下的播放器音量
	// View音量为播放器音量View展示的音量，最终的值与Ctrl音量的值会保持同步
	// 设置View的音量范围，使之内部进行音量互转
	private int currentViewVolume;
	private int maxViewVolume = -1;
	private int maxCtrlVolume;

	private Paint mPaint;
	private int viewW, viewH;
	private int rectBarW;
	private int rectBarH;
	private int rectBarGap;
	private int viewLeftPadding, viewRightPadding;
	private int unSelectedRectBarColor;
	private int selectedRectBarColor;

	private boolean isVolumeViewMeasured = false;
	
	// View音量和Ctrl音量的同步缓存
	private static volatile int sCocurrentVolumeIndex = -1;

	private int changetoViewVolume(int ctrlVolume) {
		// Ceil keeps any non-zero volume at one bar or more: max 15, 20 bars, volume 7 gives 9.33,
		// so 10 bars.
		double value = ctrlVolume * 1.0 / maxCtrlVolume * maxViewVolume;
		return (int) Math.ceil(value);
	}

	private int changetoCtrlVolume(int viewVolume) {
		// Not an exact inverse: 10 bars gives 7.5, so 8, not the original 7.
		double value = viewVolume * 1.0 / maxViewVolume * maxCtrlVolume;
		return (int) Math.ceil(value);
	}

	private void getVolumeViewDimension() {
		viewW = getMeasuredWidth();
		viewH = getMeasuredHeight();
		// Example: 4 px bars with 10 px gaps in 300 px give 300/14 - 1 = 20 bars, with padding
		// (300 - 80 - 190) / 2 = 15 on each side.
		maxViewVolume = Math.max((viewW / (rectBarGap + rectBarW) - 1), 1);
		viewLeftPadding = viewRightPadding = (viewW - maxViewVolume * rectBarW - (maxViewVolume - 1) * rectBarGap) / 2;
		isVolumeViewMeasured = true;
	}

	private void getVolumeViewDimensionOnLayoutChange() {
		addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				getVolumeViewDimension();
			}
		});
	}

	// View未显示时尺寸为0，此时等到布局变化后再获取View尺寸
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		measureVolumeView();
	}

	private void measureVolumeView() {
		// Posted so it runs after layout; a hidden view measures 0, so sizing waits for the next
		// layout change.
		post(new Runnable() {
			@Override
			public void run() {
				if (isShown()) {
					getVolumeViewDimension();
				} else {
					getVolumeViewDimensionOnLayoutChange();
				}
			}
		});
	}

	public ColumnarPlayerVolumeView(Context context) {
		this(context, null);
	}

	public ColumnarPlayerVolumeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColumnarPlayerVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mPaint = new Paint();
		rectBarGap = UIUtils.dp2px(getContext(), 5);
		rectBarH = UIUtils.dp2px(getContext(), 16);
		rectBarW = UIUtils.dp2px(getContext(), 2);
		unSelectedRectBarColor = ContextCompat.getColor(getContext(), R.color.player_volume_unselected_color);
		selectedRectBarColor = ContextCompat.getColor(getContext(), R.color.player_volume_selected_color);
		mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		maxCtrlVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVolumeHandler = new VolumeHandler();
	}

	private void notifyCurrentVolume() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(selectedRectBarColor);
		for (int index = 0; index < currentViewVolume; ++index) {
			canvas.drawRect(viewLeftPadding + index * (rectBarGap + rectBarW),
					(viewH - rectBarH) / 2,
					viewLeftPadding + index * (rectBarGap + rectBarW) + rectBarW,
					(viewH - rectBarH) / 2 + rectBarH,
					mPaint);
		}
		mPaint.setColor(unSelectedRectBarColor);
		for (int index = currentViewVolume; index < maxViewVolume; ++index) {
			canvas.drawRect(viewLeftPadding + index * (rectBarGap + rectBarW),
					(viewH - rectBarH) / 2,
					viewLeftPadding + index * (rectBarGap + rectBarW) + rectBarW,
					(viewH - rectBarH) / 2 + rectBarH,
					mPaint);
		}
	}

	private void syncVolumeIndex() {
		if (sCocurrentVolumeIndex >= 0 && isVolumeViewMeasured) {
			// View音量显示的范围已经是自己指定的线段根数(由rectBarGap、rectBarW和View宽度计算得到)，因此这里统一缓存的成View音量
			currentViewVolume = sCocurrentVolumeIndex;
		} else {
			currentCtrlVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentViewVolume = changetoViewVolume(currentCtrlVolume);
		}
	}

	public void show(boolean control, View target) {
		// A pending hide means the bar is still on screen, so it keeps its in-progress value
		// instead of re-reading the stream.
		if (mVolumeHandler.hasMessages(MSG_HIDE_VOLUME_VIEW)) {
			// 如果音量条View还没有显示一段时间(默认1.5s)，更新该View
			mVolumeHandler.removeMessages(MSG_HIDE_VOLUME_VIEW);
		} else {
			// 否则，同步View音量
			syncVolumeIndex();
		}
		if (isVolumeViewMeasured) {
			setFocusable(true);
			setFocusableInTouchMode(true);
			target.animate().alpha(0).setDuration(200).start();
			this.animate().alpha(1).setDuration(200).start();
		}
		if (control == VOLUME_UP) {
			if (isVolumeViewMeasured) {
				currentViewVolume += 1;
				currentViewVolume = Math.min(currentViewVolume, maxViewVolume);
				// The top bar pins the stream to its max so rounding cannot leave it just below.
				if (currentViewVolume < maxViewVolume) {
					currentCtrlVolume = changetoCtrlVolume(currentViewVolume);
				} else {
					currentCtrlVolume = maxCtrlVolume;
				}
			} else {
				// Without a measured size there are no bars to map from, so the stream volume is
				// stepped directly.
				currentViewVolume += 1;
				currentCtrlVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				currentCtrlVolume = Math
						.min(currentCtrlVolume + (int) Math.min((maxCtrlVolume / 15.0), 1.0d), maxCtrlVolume);
			}
		} else{
			if (isVolumeViewMeasured) {
				currentViewVolume -= 1;
				currentViewVolume = Math.max(currentViewVolume, 0);
				if (currentViewVolume > 0) {
					currentCtrlVolume = changetoCtrlVolume(currentViewVolume);
				} else {
					currentCtrlVolume = 0;
				}
			} else {
				currentViewVolume -= 1;
				currentCtrlVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				currentCtrlVolume = Math
						.max(currentCtrlVolume - (int) Math.min((maxCtrlVolume / 15.0), 1.0d), 0);
			}
		}
		// FLAG_PLAY_SOUND plays the system feedback tone for the change.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentCtrlVolume, AudioManager.FLAG_PLAY_SOUND);
		if (isVolumeViewMeasured) {
			// Cached only with a real bar count, so another instance can resume from the same bar.
			sCocurrentVolumeIndex = currentViewVolume;
			notifyCurrentVolume();
			mVolumeHandler.setViews(target, ColumnarPlayerVolumeView.this);
			mVolumeHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_VIEW, 1500);
		} else {
			// View尺寸还未获取到，暂不缓存音量值，重置View的同步缓存
			sCocurrentVolumeIndex = -1;
		}
	}

	/**
	 * Static with weak references, so a pending hide message keeps neither this view nor the
	 * target alive.
	 */
	private static class VolumeHandler extends Handler {

		WeakReference<View> showView;
		WeakReference<View> hideView;

		@Override
		public void handleMessage(Message msg) {
			View toShow = null;
			if (showView != null) {
				toShow = showView.get();
			}
			View toHide = null;
			if (hideView != null) {
				toHide = hideView.get();
			}
			if (toShow != null) {
				toShow.animate().alpha(1).setDuration(200).start();
			}
			if (toHide != null) {
				toHide.animate().alpha(0).setDuration(200).start();
			}
		}

		public VolumeHandler setViews(View show, View hide) {
			this.showView = new WeakReference<>(show);
			this.hideView = new WeakReference<>(hide);
			return this;
		}
	}

	private VolumeHandler mVolumeHandler;
}
