package com.fentafen.player.player;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.pelteno.view.recyclerview.interfaces.OnLoadMoreListener;
import com.pelteno.view.recyclerview.interfaces.OnRefreshListener;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerViewAdapter;
import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.base.BaseRxFragment;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.commonbusiness.model.MediaHeel;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.bean.MusicBean;
import com.fentafen.player.contracts.MusicContract;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventListenerForPlayerDefaultImpl;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.CardRecyclerViewAdapterForPlayer;
import com.fentafen.player.presenter.MusicPrensenter;
import com.fentafen.player.utils.PlayerItemHelper;
import com.fentafen.player.utils.UgcModule;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.utils.logger.DebugLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class MusicListPanelFragment extends BaseRxFragment implements MusicContract.IMusicView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnRefreshListener,
        OnLoadMoreListener {
  public static final String MUSIC_INFO = "music_info";
  private LRecyclerView recyclerView;
  private LRecyclerViewAdapter mWrapperAdapter = null;
  private CardListenerImpl mCardListenerImpl;
  private CardRecyclerViewAdapterForPlayer mCardAdapterForPlayer;
  private View shotBtnView;
  private MusicBean musicBean;
  private TextView musicName, musicUser;
  private ImageView headBg;
  private ImageView headicon;
  private CheckBox checkBox;
  private MusicPrensenter musicPrensenter;
  private MediaHeel mData;
  private MediaPlayer mediaPlayer;
  private Tips tips;
  private TipsTask tipTask;
  private boolean fetchdetailsucess = false;
  private boolean inited = false;
  private boolean hasbuffered = false;

  /**
   * Reuses the existing bean and overwrites its fields. A null heel leaves it untouched and
   * returns it as is, which may be null.
   */
  private MusicBean convert2MusicBean(MediaHeel mediaHeel) {
    if (mediaHeel != null) {
       if (musicBean == null)
        musicBean = new MusicBean();
      musicBean.musicid = mediaHeel.getHeelId();
      musicBean.audio = mediaHeel.getMusicUrl();
      musicBean.duration = mediaHeel.getMusicDuration();
      musicBean.cover = mediaHeel.getMusicCover();
      musicBean.title = mediaHeel.getMusicName();
    }
    return musicBean;
  }

  /**
   * Created once and bound to the Tips view that exists at that moment.
   */
  private void ensuerTipsTask() {
    if (tipTask == null) {
      tipTask = new TipsTask(tips);
    }
  }

  /**
   * One player per fragment, created lazily and released in onDestroy.
   */
  private void ensureMediaPlay() {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
          showMsg(ResUtil.getString(R.string.player_str_0027));
          // Returning false makes MediaPlayer also call the completion listener, which unchecks
          // the play box after an error.
          return false;
        }
      });
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          hasbuffered = true;
          checkBox.setEnabled(!hasbuffered);
        }
      });
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          checkBox.setChecked(false);
        }
      });
    }

  }

  /**
   * The gates run in order: detail loaded, bean present, then logged in. Debug builds skip the
   * first two. Without a login, request code 21 is used, and onActivityResult resumes the entry.
   */
  private void enterPreviewPage() {
    if (!inited && !DebugLog.isDebug()) {
      showMsg(getString(R.string.player_str_0026));
      return;
    }
    if (musicBean == null && !DebugLog.isDebug()) {
      showMsg(getString(R.string.player_str_0027));
      return;
    }

    if (!PvUserInfo.getInstance().isLogin()) {
      UserImpl.getInstance().loginForResult(this, 21, "login_from_ugc_tab", LoginStrategy.UPLOAD_TAG);
      return;
    }
    StatisticsCollectorForPlayer.getInstance().setEnbaleFollowTrack(true, musicBean.musicid);
    UgcModule.getInstance().enterUgcPreviewPage(getActivity(), musicBean);
  }

  /**
   * initView dereferences mData, so the fragment must be created with a MUSIC_INFO extra.
   */
  private void initConfig() {
    Bundle bundle = getArguments();
    mData = bundle.getParcelable(MUSIC_INFO);
  }

  private void initView(View root) {
    headBg = (ImageView) root.findViewById(R.id.head_bg);
    headicon = (ImageView) root.findViewById(R.id.head_icon);
    musicName = (TextView) root.findViewById(R.id.music_name);
    musicUser = (TextView) root.findViewById(R.id.user_number);
    View backBtn = root.findViewById(R.id.back_btn);
    backBtn.setOnClickListener(this);
    shotBtnView = root.findViewById(R.id.video_btn);
    shotBtnView.setOnClickListener(this);
    setShotBtnVisiable();
    checkBox = (CheckBox) root.findViewById(R.id.play_music_btn);
    checkBox.setOnCheckedChangeListener(this);
    root.findViewById(R.id.head_icon_container).setOnClickListener(this);
    recyclerView = (LRecyclerView) root.findViewById(R.id.content);
    // Three columns of related cards.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    mCardListenerImpl = new CardListenerImpl(getActivity());
    mCardAdapterForPlayer = new CardRecyclerViewAdapterForPlayer(getActivity(), mCardListenerImpl,
            CardItemViewFactoryForPlayer.getFactory());
    mWrapperAdapter = new LRecyclerViewAdapter(mCardAdapterForPlayer);
    recyclerView.setAdapter(mWrapperAdapter);
    recyclerView.setPullRefreshEnabled(true);
    recyclerView.setLoadMoreEnabled(true);
    recyclerView.setOnRefreshListener(this);
    recyclerView.setOnLoadMoreListener(this);
    tips = (Tips) root.findViewById(R.id.tips);
    tips.changeTipStatus(Tips.TipType.LoadingTip);
    // The related list loads as a refresh. The header is filled at once from the passed heel
    // rather than waiting for a detail request, and that call also sets inited.
    musicPrensenter.queryRelatvMusicListById(mData.getHeelId(), true);
    onRequestDetailSucess(convert2MusicBean(mData),"");
  }

  /**
   * Copies the extras into a new Bundle, so the arguments are never null, even for null data.
   */
  public static MusicListPanelFragment newInstance(Bundle data) {
    Bundle bundle = new Bundle();
    if (data != null) {
      bundle.putAll(data);
    }
    MusicListPanelFragment musicListFragment = new MusicListPanelFragment();


    musicListFragment.setArguments(bundle);
    return musicListFragment;

  }

  private void setBg(String url) {
    ImageDisplayProxy.getInstance().loadImage(getContext(), headicon, url, ImageDisplayOption.getDafaultOptionForUserVideo());
    OseaImageLoader.loadImageWithBlur(url, headBg);
  }

  /**
   * Shown only when UGC is supported and the detail has loaded. It is called again on detail
   * success, because initView runs first.
   */
  private void setShotBtnVisiable() {
    if (!CommonUtils.isSupportUgc()) {
      shotBtnView.setVisibility(View.GONE);
    } else {
      shotBtnView.setVisibility(fetchdetailsucess ? View.VISIBLE : View.GONE);
    }
  }

  private void startCacheMusic() {
    ensureMediaPlay();
    try {
      if (musicBean.audio != null) {
        // Cleared before preparing, so the play box refuses playback until onPrepared sets it. A
        // null audio URL leaves the player unprepared.
        hasbuffered = false;
        mediaPlayer.setDataSource(getContext(), Uri.parse(musicBean.audio));
        mediaPlayer.prepareAsync();
      }


    } catch (IOException e) {
      hasbuffered = false;
      e.printStackTrace();
    }

  }

  @Override
  public int getPageDef() {
    return 35;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 21 matches the login request code used in enterPreviewPage.
    if(resultCode == Activity.RESULT_OK && requestCode == 21) {
      UgcModule.getInstance().enterUgcPreviewPage(getActivity(), musicBean);
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      ensureMediaPlay();
      if (hasbuffered) {
        mediaPlayer.start();
      } else {
        showMsg(ResUtil.getString(R.string.player_str_0026));
        // Toggling back re-enters this listener with isChecked false. That call returns early
        // because hasbuffered is still false.
        checkBox.toggle();
      }
    } else {
      if (!hasbuffered) {
        return;
      }
      if (mediaPlayer != null) {
        mediaPlayer.pause();
      }
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (R.id.back_btn == id) {
      getActivity().onBackPressed();
    } else if (R.id.video_btn == id) {
      StatisticsCollectorForPlayer.getInstance().setEnbaleFollowTrack(true, musicBean.musicid);
      enterPreviewPage();
    }else if (R.id.head_icon_container == id) {
      // Tapping the cover goes through onCheckedChanged, so play and pause share one path.
      checkBox.toggle();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    musicPrensenter = new MusicPrensenter(this,this);
    add(musicPrensenter);
    initConfig();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With no container no view is returned, so onViewCreated and initView do not run.
    if (container == null) {
      return null;
    }

    View view = inflater.inflate(R.layout.player_music_main_layout, null);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public void onLoadMore() {
    if (musicPrensenter != null) {
      musicPrensenter.queryRelatvMusicListById(mData.getHeelId(), false);
    }
  }

  @Override
  public void onMusicDownFinished() {

  }

  @Override
  public void onPause() {
    super.onPause();
    // Pausing through the check box keeps its state in step with the player.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      checkBox.toggle();
    }

  }

  @Override
  public void onRefresh() {
    if (musicPrensenter != null) {
      musicPrensenter.queryRelatvMusicListById(mData.getHeelId(), true);
    }
  }

  @Override
  public void onRequestCount(final int count) {
    // post moves the update onto the view's thread, so this callback may arrive from any thread.
    musicUser.post(new Runnable() {
      @Override
      public void run() {
        musicUser.setText(OseaDataUtils.convert2Readable(count) + getString(R.string.player_str_0028));
      }
    });
  }

  @Override
  public void onRequestDetailFailure() {
    // Assign to true by default if fail to get result from server.
    inited = true;
  }

  @Override
  public void onRequestDetailSucess(final MusicBean bean,String shareImg) {
    inited = true;
    if (bean != null) {
      musicBean = bean;
      fetchdetailsucess = true;
      musicUser.post(new Runnable() {
        @Override
        public void run() {
          setBg(bean.cover);
          setShotBtnVisiable();
          startCacheMusic();
          musicName.setText(String.valueOf(bean.title));
        }
      });
    }
  }

  @Override
  public void onRequestReletFailure() {
    showMsg(getString(R.string.player_load_data_error));
    dismissProgress();
    recyclerView.refreshComplete(musicPrensenter.getPageSize());
  }

  @Override
  public void onRequestReletSucess(List<CardDataItemForPlayer> cardDataItemForPlayers, boolean refresh) {
    dismissProgress();
    recyclerView.refreshComplete(musicPrensenter.getPageSize());
    // A short page means the list is exhausted. For example, with a page size of 20, a reply of 12
    // turns load-more off, and a refresh that returns 20 turns it back on. An empty refresh keeps
    // the cards already shown.
    if (cardDataItemForPlayers.size() < musicPrensenter.getPageSize()) {
      recyclerView.setLoadMoreEnabled(false);
    }
    if (refresh) {
      if (cardDataItemForPlayers.size() >= musicPrensenter.getPageSize()) {
        recyclerView.setLoadMoreEnabled(true);
      }
      if (null == cardDataItemForPlayers || cardDataItemForPlayers.isEmpty()) {
        return;
      }
      mCardAdapterForPlayer.cleanCardItem();
    } else {
      showMsg(getString(R.string.player_no_more_data));
    }
    mCardAdapterForPlayer.addCardItem(cardDataItemForPlayers);

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initView(view);
  }

  @Override
  public void showMsg(CharSequence msg) {
    Tip.makeText(getActivity(), msg).show();
  }

  @Override
  public void showProgress() {
    ensuerTipsTask();
    // The single TipsTask is reused, and each post overwrites its tip type. A run still pending
    // applies the latest type, not the one posted with it.
    tips.post(tipTask.changeTipStatus(Tips.TipType.LoadingTip));
  }

  @Override
  public void dismissProgress() {
    ensuerTipsTask();

    tips.post(tipTask.changeTipStatus(Tips.TipType.HideTip));


  }

  @Override
  public void enableLoadMoreTips(boolean enable) {
    // The footer is changed only while the fragment is active.
    boolean isFinish = isActive();
    if (isFinish) {
      recyclerView.setFootViewVisibile(enable ? View.VISIBLE : View.GONE);
    }
  }

  class CardListenerImpl extends CardEventListenerForPlayerDefaultImpl {

    public CardListenerImpl(Activity activity) {
      super(activity);
    }

    @Override
    protected void play(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer params) {
      super.play(cardDataItemForPlayer, params);
      List<CardDataItemForPlayer> cardDataList = mCardAdapterForPlayer.getCardDataItemList();
      // The card's adapter index is the start position in the converted list passed to the player.
      int playingVideoIndexInList = cardDataItemForPlayer.getIndexAtAdapter();
      PlayerActivityForSquare.startPlayerActivityForSquare(MusicListPanelFragment.this.getActivity(),
              PlayerItemHelper.convert(cardDataList, 36),
              playingVideoIndexInList,
              "",
              MusicListPanelFragment.this.getPageDef(),
              params.getICardItemView().getView()
      );
    }
  }

  /**
   * Holds Tips weakly, so a posted task does not keep a destroyed view alive. Once the view is
   * collected, run does nothing.
   */
  private static class TipsTask implements Runnable {
    private WeakReference<Tips> tips;
    private Tips.TipType tipType;

    private TipsTask(Tips tipTask) {
      tips = new WeakReference<>(tipTask);
    }

    public TipsTask changeTipStatus(Tips.TipType tipType) {
      this.tipType = tipType;
      return this;
    }

    @Override
    public void run() {
      if (tips != null && tips.get() != null) {
        tips.get().changeTipStatus(tipType);
      }

    }
  }

}
