/*
 * Shows a panel with two seek bars, one for the clip's original sound and one for the background
 * music, which change the editing engine's volumes live while the user drags. On open, initView
 * loads the first clip's and first music track's stored volumes from the draft entity into the
 * bars. It enables each bar only when that audio exists. Confirm writes the bar values back into
 * the draft entity, while cancel restores the engine from the entity's unchanged values. Either
 * path slides the panel out and asks VideoEditorActivity to hide the menu.
 */
package com.fentafen.videoedit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentafen.core.base.BaseFragment;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.api.clientRemote.StaticsUtil;
import com.fentafen.videoedit.business.media.data.Music;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.nativeAPI.OseaVEInterface;
import com.fentafen.videoedit.player.OseaVideoView;
import com.fentafen.videoedit.util.AnimUtil;
import com.oversea.lanlib.LangHelper;

import java.util.List;

public class VolumeControllerFragment extends BaseFragment implements View.OnClickListener  {
    private View rootView;
    private Button completeBtn;
    private TextView cancelEdit;
    private SeekBar originVolumeSeekbar;
    private SeekBar musicVolumeSeekbar;

    /**
     * Host player view, used only by pauseVideo, which skips it when it is null.
     */
    private OseaVideoView videoView;
    /**
     * Seek bar progress in the range 0–100, where 100 means a volume factor of 1.0; it stays 100
     * until initView or the music listener sets it.
     */
    private int musicVolume = 100;
    private int videoVolume = 100;
    private View mMusicVolumeArea;
    private VSDraftEntity entity;
    /**
     * Background music id read from the arguments and passed to every setBGMusicVolume call.
     */
    private int musicId;
    private TextView musicText;

    /**
     * Hides rootView with an animation and only calls hideVolumeMenu once that animation ends; the
     * cast assumes the host activity is VideoEditorActivity.
     */
    private void cancleView() {
        AnimUtil.hideViewCallback(rootView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((VideoEditorActivity) getActivity()).hideVolumeMenu();
            }
        });
    }

    private void initView() {
        if (entity == null) {
            cancleView();
            return;
        }
        List<Video> medias = entity.getMedias();
        List<Music> musics = entity.getMusics();
        // Only the first music track is read. The bar's enabled state and the text colour (white
        // vs. white_50) signal whether music exists.
        if (musics != null && musics.size() > 0) {
            //有音乐
            musicVolumeSeekbar.setEnabled(true);
            // Stored volume is a 0–1 factor scaled to progress, e.g. 0.75 becomes 75; the seek
            // listeners are already attached in init, so a change in progress here also pushes the
            // value to the engine.
            musicVolumeSeekbar.setProgress(Math.round(musics.get(0).getVolume() * 100));
            musicVolume = musicVolumeSeekbar.getProgress();
            musicText.setTextColor(getActivity().getResources().getColor(R.color.white));
        } else {
            musicVolumeSeekbar.setEnabled(false);
            musicVolumeSeekbar.setProgress(0);
            musicText.setTextColor(getActivity().getResources().getColor(R.color.white_50));
        }

        // The original-sound bar also needs the engine to report at least one audio stream for
        // index 0, so silent footage leaves it disabled at 0.
        int clipAudioStreamNum = OseaVEInterface.getInstance().getClipAudioStreamNum(0);

        if (medias != null && medias.size() > 0 && clipAudioStreamNum > 0) {
            originVolumeSeekbar.setEnabled(true);
            originVolumeSeekbar.setProgress(Math.round(medias.get(0).getVolume() * 100));
            videoVolume = originVolumeSeekbar.getProgress();
        } else {
            originVolumeSeekbar.setEnabled(false);
            originVolumeSeekbar.setProgress(0);
        }
    }

    public VolumeControllerFragment() {
    }

    /**
     * Passes the music id and draft entity through the fragment arguments; onCreateView reads them
     * back under the same keys.
     */
    public static VolumeControllerFragment newInstance(int id, VSDraftEntity vsDraftEntity) {
        VolumeControllerFragment fragment = new VolumeControllerFragment();
        Bundle args = new Bundle();
        args.putInt("musicID", id);
        args.putParcelable("vsDraftEntity", vsDraftEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_volume_controller;
    }

    @Override
    protected void init(View rootView, Bundle bundle) {
        // Kept so cancleView can animate this view out.
        this.rootView = rootView;
        TextView originTv = (TextView) rootView.findViewById(R.id.tv_sound);
        originTv.setText(LangHelper.getInstance().getResId(requireContext(),R.string.origin_voice));
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(LangHelper.getInstance().getResId(requireContext(),R.string.edit_volume_title));
        completeBtn = (Button) rootView.findViewById(R.id.confirm_volume);
        completeBtn.setText(LangHelper.getInstance().getResId(requireContext(),R.string.video_editor_done));
        completeBtn.setOnClickListener(this);
        cancelEdit = (TextView) rootView.findViewById(R.id.cancel_volume);
        cancelEdit.setText(LangHelper.getInstance().getResId(requireContext(), R.string.cancel));
        cancelEdit.setOnClickListener(this);
        originVolumeSeekbar = (SeekBar) rootView.findViewById(R.id.origin_volume_seek);
        musicVolumeSeekbar = (SeekBar) rootView.findViewById(R.id.music_volume_seek);
        musicText = (TextView) rootView.findViewById(R.id.music_volume_text);
        // Listeners are attached before initView, so its setProgress calls reach the engine as
        // well.
        originVolumeSeekbar.setOnSeekBarChangeListener(originVoiceSeekListener);
        musicVolumeSeekbar.setOnSeekBarChangeListener(musicVoiceSeekListener);
        mMusicVolumeArea = rootView.findViewById(R.id.id_music_volume_ctrl_area);
        // The music volume area is hidden on every init, regardless of what initView does with the
        // music seek bar.
        mMusicVolumeArea.setVisibility(View.GONE);
        initView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm_volume) {
            // Both values are saved into the entity before the panel closes; after this, a later
            // cancel would restore the saved values.
            saveVideoVolume();
            saveMusicVolume();
            cancleView();
            StaticsUtil.musicVolumeClick("10", VideoConstant.videoFrom);
        } else if (id == R.id.cancel_volume) {
            // Cancel discards the drag changes by re-applying the volumes still held in the
            // entity.
            cancelEdit();
        }
    }

    //原声进度监听
    private SeekBar.OnSeekBarChangeListener originVoiceSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Applies the volume on every progress change, from the user or from code, so playback
            // reflects the drag immediately; the entity is not touched until save.
            OseaVEInterface.getInstance().setVideoVolume(progress / 100f);
            videoVolume = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    //配乐进度监听
    private SeekBar.OnSeekBarChangeListener musicVoiceSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same as the original-sound listener, but it targets the track identified by musicId.
            OseaVEInterface.getInstance().setBGMusicVolume(musicId, progress / 100f);
            musicVolume = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides up from the bottom and leaving slides down; the enter listener's
        // callbacks are empty.
        Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
        }
        return animation;
    }

    public void setVideoView(OseaVideoView view) {
        videoView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // entity and musicId are set here, before delegating to the base class, and initView and
        // the save/reset methods depend on them.
        Bundle arguments = getArguments();
        entity = arguments.getParcelable("vsDraftEntity");
        musicId = arguments.getInt("musicID");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void pauseVideo() {
        // Pauses only when a view has been set and it is currently playing.
        if (videoView != null && videoView.isPlaying()) {
            videoView.doPause();
        }
    }

    /**
     * 退出音量调节，取消修改所有音量数据
     */
    public void cancelEdit() {
        cancleView();
        resetVideoVolume();
        resetMusicVolume();
    }

    /**
     * Restores the engine's music volume from the first track's stored factor, which the listeners
     * never change.
     */
    private void resetMusicVolume() {
        if (entity == null) {
            return;
        }
        List<Music> musics = entity.getMusics();
        if (musics != null && musics.size() > 0) {
            Music music = musics.get(0);
            float volume = music.getVolume();
            OseaVEInterface.getInstance().setBGMusicVolume(musicId, volume);
        }
    }

    /**
     * Restores the engine's original-sound volume from the first clip's stored factor.
     */
    private void resetVideoVolume() {
        if (entity == null) {
            return;
        }
        List<Video> medias = entity.getMedias();
        if (medias != null && medias.size() > 0) {
            Video video = medias.get(0);
            float volume = video.getVolume();
            OseaVEInterface.getInstance().setVideoVolume(volume);
        }
    }

    private void saveVideoVolume() {
        if (entity == null) {
            return;
        }
        List<Video> medias = entity.getMedias();
        if (medias != null && medias.size() > 0) {
            Video video = medias.get(0);
            float volume = video.getVolume();
            // The stored factor is compared in percent; e.g. 0.75 × 100 = 75.0 equals progress 75,
            // so nothing is written. Moving the bar to 40 stores 0.4 and notifies the activity.
            if (volume * 100 != videoVolume) {
                video.setVolume(videoVolume / 100f);
                if (getActivity() instanceof VideoEditorActivity) {
                    ((VideoEditorActivity) getActivity()).videoVolumeChanged(videoVolume / 100f);
                }
            }
        }
    }

    private void saveMusicVolume() {
        if (entity == null) {
            return;
        }
        List<Music> musics = entity.getMusics();
        if (musics != null && musics.size() > 0) {
            Music music = musics.get(0);
            float volume = music.getVolume();
            // Same percent comparison as for video, but only the entity is updated, with no
            // activity callback.
            if (volume * 100 != musicVolume) {
                music.setVolume(musicVolume / 100f);
            }
        }
    }
}
