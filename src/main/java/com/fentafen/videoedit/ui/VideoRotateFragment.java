/*
 * Lets the user rotate one recorded clip and pick a time range from it before moving on to the
 * next editing step. onCreate builds a VideoRotatePresenter and gives it the RecordWorksInfo from
 * the arguments. onStart loads the clip paths into the player. When the player is prepared,
 * VideoListener works out the range from the presenter's saved positions or from the player and
 * pushes it to the player, the cutter strip, the length label and the presenter. RangeListener
 * keeps the player and presenter in step as the user drags the range. The next-step button stays
 * disabled from its tap until onResume, setEnableButtons or onExportCancled turns it back on.
 */
package com.fentafen.videoedit.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentafen.core.base.BaseFragment;
import com.fentafen.core.util.Logger;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.api.clientRemote.StaticsUtil;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ImageCache;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ThumbnailsConfigFactory;
import com.fentafen.videoedit.player.OseaVideoView;
import com.fentafen.videoedit.player.OseaVideoViewListener;
import com.fentafen.videoedit.ui.mvp.VideoCutContract;
import com.fentafen.videoedit.ui.mvp.VideoRotatePresenter;
import com.fentafen.videoedit.widget.dialog.NewProcessingDialogFragment;
import com.fentafen.videoedit.widget.dialog.OnDialogCreatedListener;
import com.fentafen.videoedit.widget.dialog.ProcessingDialogFragment;
import com.fentafen.videoedit.widget.videocutter.VideoCutterHelper;
import com.fentafen.videoedit.widget.videocutter.VideoCutterLayout;
import com.oversea.lanlib.LangHelper;

import java.io.File;
import java.text.DecimalFormat;

public class VideoRotateFragment extends BaseFragment implements VideoCutContract.View, View.OnClickListener, NewProcessingDialogFragment.OnProgressListener {
	private static final String TAG = "VideoRotateFragment";
	private VideoCutContract.Presenter presenter;
	/**
	 * Filled in onStart from every video in the works info, in list order.
	 */
	private String[] videoPaths;

	private View mBottomView = null;
	private OseaVideoView mOseaVideoView;
	private VideoListener mVideoListener = null;
	private VideoCutterLayout mVideoCutterLayout;
	private TextView mTvTime;
	private Button btnNextStep;
	private ImageView btnBack;
	private TextView tvRotate;
	private RecordWorksInfo mWorksInfo;
	/**
	 * Selected length in milliseconds, set in onPrepared and passed to presenter.nextStep.
	 */
	private long videoDuration;
	
	private long mVideoStartPostion;
	private long mVideoEndPostion;
	private boolean mIsPlayerPauseByHome = false;

	private float mStartTimeOffset = 0;
	

	private static final String TAG_DIALOG = "dialog";

	private ProcessingDialogFragment mProcessingDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_video_cut;
	}
	
	/**
	 * Returns mStartTimeOffset only when the home-pause flag is set and the player exists;
	 * otherwise 0.
	 */
	private float getPrePlayOffset() {
		return mIsPlayerPauseByHome ? ((mOseaVideoView == null ? 0 : mStartTimeOffset)) : 0F;
	}

	public static VideoRotateFragment newInstance(RecordWorksInfo info) {
		VideoRotateFragment ret = new VideoRotateFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("video_json", info);
		ret.setArguments(bundle);
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// VideoEditManager is released before the presenter is created and given the model.
		VideoEditManager.release();
		presenter = new VideoRotatePresenter();
		presenter.setView(this);
		if (getArguments() != null) {
			mWorksInfo = getArguments().getParcelable("video_json");
		}
		presenter.setModel(mWorksInfo);
	}

	@Override
	protected void init(View view, Bundle savedInstanceState) {
		mBottomView = view.findViewById(R.id.editor_bottom_view);
		mBottomView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mOseaVideoView = (OseaVideoView) view.findViewById(R.id.oseavideoview);
		btnBack = (ImageView) view.findViewById(R.id.video_editor_top_back);
		btnNextStep = (Button) view.findViewById(R.id.video_editor_btn_next_step);
		btnNextStep.setText(LangHelper.getInstance().getResId(requireContext(), R.string.video_editor_next_step));
		tvRotate = (TextView) view.findViewById(R.id.tv_rotate);
		tvRotate.setText(LangHelper.getInstance().getResId(requireContext(), R.string.video_rotate));
		mTvTime = (TextView) view.findViewById(R.id.tv_time);
		mVideoCutterLayout = (VideoCutterLayout) view.findViewById(R.id.video_cutter_view);
		btnBack.setOnClickListener(this);
		btnNextStep.setOnClickListener(this);
		tvRotate.setOnClickListener(this);
		// The limit is in seconds; onPrepared compares the same value with the player's selected
		// duration in seconds.
		mVideoCutterLayout.setMaxSelectedDuration(VideoCutterHelper.getInstance().getSupMaxDuS());
		mVideoCutterLayout.setOnRangeTimeChangedListener(new RangeListener());
		initVideoView();
	}

	@Override
	public void initVideoView() {
		if(mWorksInfo != null && mWorksInfo.getVideoList() != null && mWorksInfo.getVideoList().size() > 0) {
			Video video = mWorksInfo.getVideoList().get(0);
			mOseaVideoView.doSetFrameRatio(video.getRatio());
		}

		mOseaVideoView.setPlayControllerVisibility(View.GONE);
		mVideoListener = new VideoListener();
		mOseaVideoView.addVideoViewListener(mVideoListener);

		ImageCache.getInstance(getFragmentManager(), ThumbnailsConfigFactory.getThumbnailsConfig(getContext())).clearCache();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.video_editor_top_back) {
			presenter.back();
			StaticsUtil.uploadClickEvent("4");
		} else if (id == R.id.video_editor_btn_next_step) {
			// Disabling first blocks repeated taps while the draft is saved and the next step
			// starts.
			v.setEnabled(false);
			presenter.saveDraft();
			presenter.nextStep(videoDuration);
			StaticsUtil.uploadClickEvent("5");
		} else if (id == R.id.tv_rotate) {
			// Read before rotating so that playback can be restarted after the holder is reset.
			boolean isPlaying = mOseaVideoView.isPlaying();
			presenter.rotate();
			// Rotation can change the clip's ratio, so the first video's ratio is applied to the
			// player again.
			if(mWorksInfo != null && mWorksInfo.getVideoList() != null && mWorksInfo.getVideoList().size() > 0) {
				Video video = mWorksInfo.getVideoList().get(0);
				mOseaVideoView.doSetFrameRatio(video.getRatio());
			}

			mOseaVideoView.initHolder();
			if (isPlaying) {
				// Restarts playback 100 ms later through the view's message queue, and only if it
				// was playing before the rotation.
				mOseaVideoView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mOseaVideoView.doPlay();
					}
				}, 100);
			}

			StaticsUtil.uploadClickEvent("3");
		}
	}

	/**
	 * Called on every onPlay, so the user gets a toast if the file disappears while the screen is
	 * open.
	 */
	private void checkVideoFilesExist() {
		boolean exists = presenter.isVideoFilesExist();
		if (!exists) {
			noticeUserVideoNotFound();
		}
	}

	private void noticeUserVideoNotFound() {
		String msg = LangHelper.getInstance().getResId(requireContext(), R.string.video_file_removed);
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private class VideoListener implements OseaVideoViewListener {

		@Override
		public void onPrepared() {
			try {
				// Track 0 gets the presenter's rotation index, or 0 when no rotation is set.
				VideoEditManager.setVideoExtraRotation(0, presenter.getCurrentRotation() == null ? 0 : presenter.getCurrentRotation().getIndex());
				float startTime;
				float endTime;
				float selectedDuration;
				long startPositionMs;
				long endPositionMs;
				// A positive total time means a range was saved earlier, and that range is reused.
				// Otherwise the player's range is used, capped at the supported maximum. For
				// example, with a start of 2 s, a selection of 90 s and a 60 s cap, this gives
				// 2000 to 62000 ms.
				if (presenter.getTotalTime() > 0) {
					startPositionMs = presenter.getStartPositionMs();
					endPositionMs = presenter.getEndPositionMs();
					selectedDuration = (endPositionMs - startPositionMs) / 1000F;
				} else {
					float prePlayDuration = mOseaVideoView.getSeletedDuration();
					startPositionMs = (long) (mOseaVideoView.getStartPosition() * 1000);
					selectedDuration = prePlayDuration > VideoCutterHelper.getInstance().getSupMaxDuS() ? VideoCutterHelper.getInstance().getSupMaxDuS() : prePlayDuration;
					endPositionMs = (long) (selectedDuration * 1000) + startPositionMs;
				}
				startTime = startPositionMs / 1000F;
				endTime = endPositionMs / 1000F;


				mOseaVideoView.setVideo(videoPaths, startTime, endTime, null, null);
				// Keeps the current position when it is already past the range start, and
				// otherwise jumps to the start.
				mOseaVideoView.seekTo(Math.max(mOseaVideoView.getCurrentPostion(), startTime));
				mBottomView.setVisibility(View.VISIBLE);
				long duration = (long) (mOseaVideoView.getDuration() * 1000);
				mVideoCutterLayout.setVideo(new String[]{mWorksInfo.getVideoList().get(0).getFilePath()}, new float[]{startTime, endTime}, duration);
				mVideoCutterLayout.setPlayProgressIndicatorEnable(false);
				// Caps the end at the cutter's maximum selectable span measured from the start.
				// videoDuration below is still taken from selectedDuration before this cap.
				long maxEndT = mVideoCutterLayout.getMaxSupportSelectVideoMs() + startPositionMs;
				endPositionMs = (endPositionMs > maxEndT) ? maxEndT : endPositionMs;

				mVideoCutterLayout.setSelectRange(startPositionMs, endPositionMs, startPositionMs);
				// The pattern has no integer digit, so 60000 ms shows as "60.0" and 500 ms shows
				// as ".5".
				DecimalFormat df = new DecimalFormat(".0");
				String t = df.format((endPositionMs - startPositionMs) / 1000F);
				String s = String.format(LangHelper.getInstance().getResId(requireContext(), R.string.video_choose_length), t);
				mTvTime.setText(s);
				videoDuration = (long) (selectedDuration * 1000);
				// The presenter's total time becomes positive here, so a later onPrepared takes
				// the first branch and restores this range.
				presenter.setTotalTime(videoDuration);
				presenter.setStartSecond(startPositionMs);
				presenter.setEndSecond(endPositionMs);
			} catch (Exception e) {
				// 防止闪退
				mTvTime.setText(LangHelper.getInstance().getResId(requireContext(), R.string.video_length_tip));
				mVideoCutterLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Exception e) {
			// The toast appears only when the first clip's file is gone; the error is logged in
			// every case.
			if (videoPaths != null && videoPaths.length > 0) {
				String path = videoPaths[0];
				File file = new File(path);
				if (!file.exists()) {
					String msg = LangHelper.getInstance().getResId(requireContext(), R.string.video_file_removed);
					Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}
			Log.e(TAG, "onError");
		}

		@Override
		public void onPlayProgress(float curPos) {

		}

		@Override
		public void onPause() {

		}

		@Override
		public void onPlay() {
			checkVideoFilesExist();
		}

		@Override
		public void onSeek(float position) {

		}

		@Override
		public void onShowCoverIcon(boolean show) {
		}

		@Override
		public void onDestroy() {
		}
	}

	@Override
	public void showProgressView() {
		// An existing dialog is reused, and its listeners are replaced on each call.
		if (mProcessingDialog == null) {
			mProcessingDialog = new NewProcessingDialogFragment();
		}
		mProcessingDialog.setOnDialogCreatedListener(new OnDialogCreatedListener() {
			@Override
			public void onDialogCreated() {

			}
		});
		mProcessingDialog.setCancelable(true);
		mProcessingDialog.setOnCancleListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog stops the export and drops the dialog so that the next
				// show creates a new one.
				presenter.cancleExport();
				hideProgressView();
			}
		});
		mProcessingDialog.show(getActivity().getSupportFragmentManager(), TAG_DIALOG);
	}

	@Override
	public void hideProgressView() {
		if (mProcessingDialog != null) {
			mProcessingDialog.dismiss();
			// Cleared so that onProgress ignores updates after dismissal and showProgressView
			// builds a fresh dialog.
			mProcessingDialog = null;
		}
	}

	@Override
	public void setEnableButtons() {
		btnNextStep.setEnabled(true);
	}

	public OseaVideoView getmOseaVideoView() {
		return mOseaVideoView;
	}

	@Override
	public void onExportCancled() {
		hideProgressView();
		btnNextStep.setEnabled(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onProgress(int curTime, int totalTime) {
		if (mProcessingDialog != null) {
			mProcessingDialog.setProgress(curTime, totalTime);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen cancels any export and stores the play position in milliseconds, for
		// example 3.25 s becomes 3250.
		presenter.cancleExport();
		if (mOseaVideoView != null) {
			presenter.setPlayingPositionMs((long) (mOseaVideoView.getCurrentPostion() * 1000F));
			mOseaVideoView.doPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the button that a next-step tap disabled, in case the user comes back to this
		// screen.
		btnNextStep.setEnabled(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mWorksInfo != null && mWorksInfo.getVideoList() != null) {
			int length = mWorksInfo.getVideoList().size();
			videoPaths = new String[length];
			for (int i = 0; i < length; i++) {
				videoPaths[i] = mWorksInfo.getVideoList().get(i).getFilePath();
			}
			// The paths are rebuilt on each start, so the trim scene and the player follow the
			// current video list.
			VideoEditManager.rebuildTrimScene(videoPaths, 0F);
			mOseaVideoView.setVideo(videoPaths, "/storage/emulated/0/path");
		}
		// If the files are missing, a toast is shown and the hosting activity is closed.
		if (!presenter.isVideoFilesExist()) {
			noticeUserVideoNotFound();
			getActivity().finish();
		}
	}

	private class RangeListener implements VideoCutterLayout.OnRangeTimeChangedListener {

		@Override
		public void onRangeTimeSelected(boolean seekToStart, long startT, long endT, int row, int column) {

			Logger.d("player", "start:" + startT + " " + endT + " " + mOseaVideoView.getDuration());
			mOseaVideoView.setPlayerRanger(startT / 1000F, endT / 1000F);
			mVideoStartPostion = startT;
			mVideoEndPostion = endT;
			try {
				presenter.setStartSecond(startT);
				presenter.setEndSecond(endT);
				// Here the total time is the whole clip's duration in milliseconds, whereas
				// onPrepared stores the selected length.
				presenter.setTotalTime((long) (mOseaVideoView.getDuration() * 1000));
				mOseaVideoView.setPlayControllerVisibility(View.GONE);
				seekTo(seekToStart, startT, endT);
			} catch (Exception e) {
			}
		}

		@Override
		public void onCurTimeChanged(float currentTimeMs, boolean isOut) {

		}

		/**
		 * Seeks to whichever handle the user moved: the start when seekToStart is true and the end
		 * otherwise.
		 */
		protected void seekTo(boolean seekToStart, long startT, long endT) {
			if (seekToStart) {
				mOseaVideoView.doSeek(startT / 1000F, 0);
			} else {
				mOseaVideoView.doSeek(endT / 1000F, 0);
			}
		}

		@Override
		public void onRangeTimeChanged(boolean seekToStart, boolean showTip, long startT, long endT, int row, int column) {
			mOseaVideoView.setPlayerRanger(startT / 1000F, endT / 1000F);
			seekTo(seekToStart, startT, endT);
			DecimalFormat df = new DecimalFormat(".0");
			String t = df.format((endT - startT) / 1000F);
			// When showTip is set, the length tip replaces the formatted selection length.
			if (showTip) {
				String tip = LangHelper.getInstance().getResId(requireContext(), R.string.video_length_tip);
				mTvTime.setText(tip);
			} else {
				String s = String.format(LangHelper.getInstance().getResId(requireContext(), R.string.video_choose_length), t);
				mTvTime.setText(s);
			}
		}

		@Override
		public void onRecycleTouch(int type) {
			// One click event is reported for TYPE_START_MOVE and a different one for every other
			// type.
			if (type == TYPE_START_MOVE) {
				StaticsUtil.uploadClickEvent("1");
			} else {
				StaticsUtil.uploadClickEvent("2");
			}
		}
	}

}
