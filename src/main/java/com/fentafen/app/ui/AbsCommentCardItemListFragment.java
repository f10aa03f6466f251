package com.fentafen.app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.PostCommentEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteClickEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteConfirmEvent;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.download.DownloadContext;
import com.fentafen.player.R;
import com.fentafen.player.comment.AddCommentDialog;
import com.fentafen.player.contracts.CommentContract;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.player.IPlayerSquareDataFragmentCallback;
import com.fentafen.player.player.OuterSquarePlayCooperation;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventListenerForPlayerDefaultImpl;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.AbsFullSquarePlayCardViewItem;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.presenter.CommentPresenter;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Card list fragment that adds commenting, video delete or dislike, and replay of actions that
 * were waiting for login. Subclasses that play video inline override isCurrentPageSupportVideoPlay
 * and set the play cooperation.
 */
public abstract class AbsCommentCardItemListFragment<Data> extends AbsCardItemSimpleListFragment<Data>
    implements CommentContract.ICommentView, AddCommentDialog.InputDialogCallback {

  private CommentPresenter               mCommentPresenter;
  private AddCommentDialog               addCommentDialog;

  private boolean                        executeAddCommentAfterLogin        = false;
  private String                         executeAddCommentAfterLoginContent = null;
  private boolean                        shouldUpdateComment                = false;
  protected CardDataItemForPlayer        tmpCardDataItemForPlayer;
  protected ICardItemViewForPlayer       tmpCardView;

  /**
   * Set in onPause and cleared in onResume. It gates the auto-send and the delete-click handling.
   */
  private boolean                        isInBackground;
  private VideoViewPlayCallBack          videoCallBack;
  private OuterSquarePlayCooperation     mOuterSquarePlayCooperation;
  protected IPlayerSquareDataFragmentCallback playerSquareDataFragmentCallback;

  /**
   * -1 means no card position is waiting for login.
   */
  int pos = -1;

  @Override
  protected int canShowFootLoadMoreView() {
    return View.VISIBLE;
  }

  @Override
  public void onLoadCommentStart(boolean isLoadMore, String topicId, boolean isHeaderVisible) {



  }

  @Override
  public void onLoadCommentOk(List<CardDataItemForPlayer> data, String topicId, boolean isHeaderVisible) {


  }

  @Override
  public void onLoadCommentFail() {

  }

  @Override
  public void onNoMoreDataFromServer() {

  }

  @Override
  public void onLoadCommentHeaderOk(CardDataItemForPlayer video) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCommentPresenter = new CommentPresenter(this, this);
    add(mCommentPresenter);
  }

  @Override
  public void onResume() {
    super.onResume();
    isInBackground = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    isInBackground = true;
  }

  /**
   * The fields are cleared whatever the outcome, so a stored comment is sent at most once.
   */
  private void checkShouldAutoSendComment() {
    if (executeAddCommentAfterLogin) {
      if (!TextUtils.isEmpty(executeAddCommentAfterLoginContent)) {
        // Source 1 matches what the input dialog path sends. It goes back through onGetUserInput,
        // so login is checked again.
        onGetUserInput(executeAddCommentAfterLoginContent, 1);
      }
    }
    executeAddCommentAfterLogin = false;
    executeAddCommentAfterLoginContent = null;
  }



  /**
   * Only player card views are remembered. Any other view clears tmpCardView so a stale card is
   * not reused by the comment callbacks.
   */
  @Override
  public void onCardCmdStart(CardDataItemForPlayer video, CardEventParamsForPlayer params) {
    tmpCardDataItemForPlayer = video;
    if (params != null && params.getICardItemView() instanceof AbsPlayerCardItemView) {
      tmpCardView = params.getICardItemView();
    } else {
      tmpCardView = null;
    }
  }

  /**
   * type is ignored. true sends command 3 and false sends command 2, and nothing happens without a
   * play cooperation.
   */
  protected void ctrlPlay(boolean play, int type) {
    if (mOuterSquarePlayCooperation != null) {
      mOuterSquarePlayCooperation.simpleCmd(play ? 3 : 2);
    }
  }

  protected void showComment(CardDataItemForPlayer tmpCardDataItemForPlayer) {
    if (playerSquareDataFragmentCallback != null) {
      // 跳转评论列表逻辑
      OseaVideoItem oseaVideoItem = tmpCardDataItemForPlayer.getOseaMediaItem();
      if (oseaVideoItem != null) {
        String videoId = oseaVideoItem.getVideoId();
        String contentId = oseaVideoItem.getContentId();
        // Defaults to the empty string so the callback never receives a null logo.
        String imgUrl = "";
        if (oseaVideoItem.getLogo() != null) {
          imgUrl = oseaVideoItem.getLogo();
        }
        String userId = oseaVideoItem.getUserId();
        playerSquareDataFragmentCallback.showComment(videoId, contentId, oseaVideoItem.getImpressionId(), shouldUpdateComment, imgUrl, userId, false, null, oseaVideoItem);
      }
    }
  }

  /**
   * Confirming calls favoriteDel for the video. On success the local favorite count drops by one,
   * floored at 0, and a FavoriteEvent carries the new count.
   */
  private void dislikeTheVideo(final String videoId) {
    final Map<String, String> params = new HashMap<>();
    params.put("videoId", videoId);
    String message = getString(R.string.str_102013);
    TipDialogHelper.showSimpleTipDialog(getActivity(), message, getString(R.string.setting_confirm), getString(R.string.osml_down_cancel),
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog,
                              int which) {
            Disposable disposable = ApiClient.getInstance().getApiService().favoriteDel(params)
                                             .compose(RxHelp.transformerServerDataForFlowable())
                                             .compose(RxHelp.applySchedulers_io2main_flowable())
                                             .subscribe(new Consumer<ServerDataSimpleResult>() {
                                               @Override
                                               public void accept(ServerDataSimpleResult simpleResult) throws Exception {
                                                 if (simpleResult != null && simpleResult.getRet() == 1) {
                                                   // Every result handler checks getActivity because
                                                   // the response can arrive after the fragment is
                                                   // detached.
                                                   if (getActivity() != null) {
                                                     // finish() does not stop this handler. The download
                                                     // removal, count update and event still run after
                                                     // it.
                                                     if (isInVideoDetailPage() && mAdapter.getItemCount() == 1) {
                                                       getActivity().finish();
                                                     }
                                                     DownloadContext.shared().getShortDownloadControllerExt().removeDownloadTaskAsync(videoId);
                                                     // Stays 0 when no user statistics are loaded, and
                                                     // that 0 is still posted. For example, a count of 0
                                                     // stays 0 rather than becoming -1.
                                                     int newCount = 0;
                                                     if (PvUserInfo.getInstance().getInfo() != null &&
                                                         PvUserInfo.getInstance().getInfo().getStatistics() != null) {
                                                       newCount = PvUserInfo.getInstance().getInfo().getStatistics().getFavoriteNum() - 1;
                                                       if (newCount < 0) {
                                                         newCount = 0;
                                                       }
                                                       PvUserInfo.getInstance().getInfo().getStatistics().setFavoriteNum(newCount);
                                                     }
                                                     EventBus.getDefault().post(new FavoriteEvent(videoId, getPageDef(),false, newCount));
                                                     // the unfavourited card leaves this list as a deleted video's does
                                                     onUgcVideoDeleteConfirmEvent(new VideoDeleteConfirmEvent(videoId, getPageDef()));
                                                   }
                                                 } else {
                                                   if (getActivity() != null) {
                                                     Tip.makeText(getActivity(), R.string.player_module_opt_fail).show();
                                                   }
                                                 }
                                               }
                                             }, new Consumer<Throwable>() {
                                               @Override
                                               public void accept(Throwable e) throws Exception {
                                                 if (getActivity() != null) {
                                                   Tip.makeText(getActivity(), R.string.player_module_opt_fail).show();
                                                 }
                                               }
                                             });
            addRxDestroy(disposable);
          }
        }, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog,
                              int which) {
            if (dialog != null) {
              dialog.dismiss();
            }
          }
        });
  }

  /**
   * Same flow as dislikeTheVideo, but it calls deleteMineVideo and lowers the owned-video count,
   * floored at 0.
   */
  private void deleteTheVideo(final String videoId) {
    String title = getString(R.string.pv_delete_my_video);
    String message = getString(R.string.osml_share_delete_video);
    TipDialogHelper.showSimpleTipDialog(getActivity(), title, message, getString(R.string.osml_down_cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Disposable disposable = ApiClient.getInstance().getApiService().deleteMineVideo(videoId)
                                         .compose(RxHelp.transformerServerDataForFlowable())
                                         .compose(RxHelp.applySchedulers_io2main_flowable())
                                         .subscribe(new Consumer<ServerDataSimpleResult>() {
                                           @Override
                                           public void accept(ServerDataSimpleResult serverDataSimpleResult) throws Exception {
                                             if (serverDataSimpleResult != null
                                                 && serverDataSimpleResult.getRet() == 1) {
                                               if (getActivity() != null) {
                                                 if (isInVideoDetailPage() && mAdapter.getItemCount() == 1) {
                                                   getActivity().finish();
                                                 }
                                                 DownloadContext.shared().getShortDownloadControllerExt().removeDownloadTaskAsync(videoId);
                                                 if (PvUserInfo.getInstance().getInfo() != null &&
                                                     PvUserInfo.getInstance().getInfo().getStatistics() != null) {
                                                   int temp = PvUserInfo.getInstance().getInfo().getStatistics().getVideoNumOwn() - 1;
                                                   PvUserInfo.getInstance().getInfo().getStatistics().setVideoNumOwn(temp < 0 ? 0 : temp);
                                                 }
                                                 // This event is also received by
                                                 // onUgcVideoDeleteConfirmEvent, which removes the
                                                 // card from every list holding it.
                                                 EventBus.getDefault().post(new VideoDeleteConfirmEvent(videoId, getPageDef()));
                                               }
                                             } else {
                                               if (getActivity() != null) {
                                                 Tip.makeText(getActivity(), R.string.player_delete_mine_video_fail).show();
                                               }
                                             }
                                           }
                                         }, new Consumer<Throwable>() {
                                           @Override
                                           public void accept(Throwable e) throws Exception {
                                             if (getActivity() != null) {
                                               Tip.makeText(getActivity(), R.string.player_delete_mine_video_fail).show();
                                             }
                                           }
                                         });
        addRxDestroy(disposable);
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    });
  }

  boolean isInVideoDetailPage(){
    return getPageDef() == 6 ? true : false;
  }

  protected void addComment(CardDataItemForPlayer video, ICardItemView iCardItemView) {
    tmpCardDataItemForPlayer = video;
    tmpCardView = (ICardItemViewForPlayer) iCardItemView;
    showInputCommentDialog(iCardItemView);
  }

  /**
   * When the page plays inline, only the view reported by command 9 is used, and null is returned
   * if it is not a player card. Otherwise this falls back to the last card touched.
   */
  protected ICardItemViewForPlayer getCurrentPlaySquare() {
    if (isCurrentPageSupportVideoPlay()) {
      if (mOuterSquarePlayCooperation != null) {
        Object object = mOuterSquarePlayCooperation.simpleCmd(9);
        if (object instanceof AbsPlayerCardItemView) {
          return (AbsPlayerCardItemView) object;
        }
      }
      return null;
    } else {
      return tmpCardView;
    }
  }

  public void onUserSendComment(CommentBean commentBean) {
    if (commentBean == null) {
      return;
    }
    ICardItemViewForPlayer targetCardView = getCurrentPlaySquare();
    if (targetCardView != null && targetCardView instanceof AbsFullSquarePlayCardViewItem) {
      // 发送了评论
      if (TextUtils.isEmpty(commentBean.getReplyCmtIdReal())
          || TextUtils.equals(commentBean.getReplyCmtIdReal(), "0")) {
        ((AbsFullSquarePlayCardViewItem) targetCardView).addSingleSelfDanmaku(commentBean);
      }
    }
  }

  public void onDeleteVideoComment(CommentBean commentBean) {
    if (commentBean == null) {
      return;
    }
    ICardItemViewForPlayer targetCardView = getCurrentPlaySquare();
    if (targetCardView != null && targetCardView instanceof AbsFullSquarePlayCardViewItem) {
      ((AbsFullSquarePlayCardViewItem) targetCardView).deleteSingleSelfDanmaku(commentBean);
    }
  }

  public void onDeleteReplyComment(ReplyBean replyBean) {
    if (replyBean == null) {
      return;
    }
    ICardItemViewForPlayer targetCardView = getCurrentPlaySquare();
    // The count is synced on the card right after the current one, and only if that card is laid
    // out.
    if (targetCardView != null && targetCardView.getView() != null && getLayoutManager() != null) {
      int position = getLayoutManager().getPosition(targetCardView.getView());
      View nextView = getLayoutManager().findViewByPosition(position + 1);
      if (nextView != null && nextView instanceof AbsFullSquarePlayCardViewItem) {
        ((AbsFullSquarePlayCardViewItem) nextView).syncCommentNumOnCommentDelete(replyBean.getComment());
      }
    }
  }

  private void showInputCommentDialog(ICardItemView iCardItemView) {
    // With no network this returns silently. The dialog is not shown and playback is not paused.
    if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
      return;
    }
    // Playback is paused here and resumed in onDismiss.
    if (videoCallBack != null) {
      videoCallBack.ctrlPlay(false, 1);
    }
    // The dialog is created once and reused. clearInput in hideInputCommentDialog resets it
    // between uses.
    if (addCommentDialog == null) {
      addCommentDialog = new AddCommentDialog(getActivity(), false);
      addCommentDialog.setCallback(this);
      addCommentDialog.updateTitle(true);
    }
    if (iCardItemView != null && iCardItemView.getCardDataItem() != null) {
      CardDataItemForPlayer cardDataItemForPlayer = (CardDataItemForPlayer) iCardItemView.getCardDataItem();
      // The logo and the click statistic are only updated when the media item has a logo.
      if (cardDataItemForPlayer.getOseaMediaItem() != null && cardDataItemForPlayer.getOseaMediaItem().getLogo() != null) {
        addCommentDialog.updateInfo(cardDataItemForPlayer.getOseaMediaItem().getLogo(), null, 1);
        Statistics.commentClick(cardDataItemForPlayer.getOseaMediaItem(), 6);
      }

    }
    addCommentDialog.show();

    Statistics.onEventDeliverForAll("bfpl_pv");
  }

  private void hideInputCommentDialog() {
    if (addCommentDialog != null) {
      addCommentDialog.clearInput();
      addCommentDialog.dismiss();
    }

  }

  @Override
  public void onDismiss(boolean cancel) {
    if (videoCallBack != null) {
      videoCallBack.ctrlPlay(true, 1);
    }
    CardDataItemForPlayer video = null;
    if (tmpCardView != null && tmpCardView.getCardDataItem() != null) {
      video = tmpCardView.getCardDataItem();
    }
    // The cancel statistic is recorded only when cancel is false.
    if (video != null && video.getOseaMediaItem() != null && !cancel) {
      Statistics.commentCancel(video.getOseaMediaItem().getVideoId(), video.getOseaMediaItem().getContentId(), 6, video.getOseaMediaItem().getExpandPublicParamsForMediaItem());
    }
  }

  /**
   * Returns false when the user must log in first or no card is targeted. Returns true once a card
   * with a media item was given.
   */
  @Override
  public boolean onGetUserInput(String content, int source) {
    // Without a login the dialog is hidden, which also clears its input. The text is kept here so
    // onLogin can resend it.
    if (PlayerModuleCooperation.getInstance().getLoginUserInfo() == null) {
      hideInputCommentDialog();
      UserImpl.getInstance().login(getActivity(), "login_from_comment", LoginStrategy.COMMENT);
      executeAddCommentAfterLoginContent = content;
      return false;
    }
    if (tmpCardDataItemForPlayer == null) {
      return false;
    }
    OseaVideoItem oseaVideoItem = tmpCardDataItemForPlayer.getOseaMediaItem();
    if (tmpCardDataItemForPlayer != null && oseaVideoItem != null) {
      addRxDestroy(mCommentPresenter.requestAddComment(
          oseaVideoItem.getVideoId(),
          null,
          null,
          null,
          content,
          1,
          oseaVideoItem.getExpandPublicParamsForMediaItem()));
      // Once set, this is never cleared in this class. Every later showComment call passes true.
      shouldUpdateComment = true;
      Statistics.onEventDeliverForAll("bfpl_ts");
    }
    return true;
  }

  @Override
  public void onAddCommentResult(CommentBean commentBean, String topicId, boolean success, int source) {
    if (getActivity() == null) {
      return;
    }
    // On success commentBean must be non-null, since it is used before any null check.
    if (success) {
      hideInputCommentDialog();
      commentBean.setMySelfSend(true);
      onUserSendComment(commentBean);
      Tip.makeText(getActivity(), R.string.player_add_cmt_sucess).show();
    } else {
      if (addCommentDialog != null) {
        // Re-enables sending so the user can retry with the same text.
        addCommentDialog.setSendButtonEnabled();
      }
      if (commentBean != null && !TextUtils.isEmpty(commentBean.getMsg())) {
        Tip.makeText(getActivity(), commentBean.getMsg()).show();
      } else {
        Tip.makeText(getActivity(), R.string.player_module_opt_fail).show();
      }
    }
    if (success && tmpCardView != null && tmpCardView.getCardDataItem() != null &&
        tmpCardView.getCardDataItem().getRealPerfectVideo() != null) {
      // Only comment levels 0 and 1 are broadcast. This fragment also receives the event in
      // onPostCommentEvent.
      if (commentBean != null && (commentBean.getCommentLevel() == 1 || commentBean.getCommentLevel() == 0)) {
        final PostCommentEvent event = new PostCommentEvent(commentBean);
        EventBus.getDefault().post(event);
      }
      Statistics.commentSuccess(tmpCardView.getCardDataItem().getRealPerfectVideo()
                                           .getVideoId(), tmpCardView.getCardDataItem().getRealPerfectVideo()
                                                                     .getContentId(),
          commentBean == null ? "" : commentBean.getCmtId(), topicId, getPageDef(), tmpCardView.getCardDataItem().getOseaMediaItem().getExpandPublicParamsForMediaItem());
    }
  }

  @Override
  public void onCommentOptResult(String cmtId, int type, boolean success) {

  }

  @Override
  public void onCommentChanged(String cmtId) {

  }

  @Override
  public void onDeleteCommentResult(CardDataItemForPlayer video, boolean success, int pos_position) {

  }

  @Override
  public void onRegisterUser() {

  }

  @Subscribe
  public void onPostCommentEvent(PostCommentEvent event) {
    updateFullSquarePlayCardViewItem(event != null ? event.getCommentBean() : null);
  }

  /**
   * Only views currently attached to the RecyclerView are searched. An off-screen card is not
   * updated.
   */
  public void updateFullSquarePlayCardViewItem(CommentBean commentBean) {
    if (commentBean == null || commentBean.getVideoId() == null) {
      return;
    }
    ICardItemView item = findSpecialCardItemByVideoId(commentBean.getVideoId(), getRecycleView());
    if (item != null) {
      item.commandForCardItem(14, commentBean);
    }
  }

  @Subscribe
  public void onUgcVideoDeleteConfirmEvent(VideoDeleteConfirmEvent event) {
    if (event == null || mAdapter == null) {
      return;
    }
    final String videoId = event.getVideoId();
    if (TextUtils.isEmpty(videoId)) {
      return;
    }
    List<?> allData = mAdapter.getCardDataItemList();
    // Every item is assumed to be a CardDataItemForPlayer. A different type throws
    // ClassCastException.
    for (Object item : allData) {
      CardDataItemForPlayer data = (CardDataItemForPlayer) item;
      if (data == null || data.getRealPerfectVideo() == null) {
        continue;
      }
      if (TextUtils.equals(data.getRealPerfectVideo().getVideoId(), videoId)) {
        // The loop stops right after the first removal, so the list is not iterated after it may
        // have changed.
        getRealCardEventListener().removeCardItem(data);
        //已经没有数据
        if (mAdapter.getCardDataItemList().size() == 0) {
          mTips.changeTipStatus(Tips.TipType.NoDataTip_PGC_NO_Video);
        }
        break;
      }
    }
  }

  @Subscribe
  public void onDeleteVideo(VideoDeleteClickEvent event) {
    // Paused fragments ignore the click, and pageFrom must equal this page, so only the visible
    // page that raised it opens a dialog.
    if (event == null || getCardEventListener() == null || isInBackground) {
      return;
    }
    if (event.getVideoId() != null && getPageDef() == event.getPageFrom()) {
      // Page 10 removes the video from favorites. Every other page deletes the user's own video.
      if (getPageDef() == 10) {
        dislikeTheVideo(event.getVideoId());
      } else {
        deleteTheVideo(event.getVideoId());
      }
    }
  }

  @Subscribe
  public void onVideoDisLike(DislikeEvent event) {
    if (getRealCardEventListener() == null || event == null || getCardRecyclerViewAdapter() == null
        || event.getVideoId() == null) {
      return;
    }
    // Same matching as onUgcVideoDeleteConfirmEvent: first matching video id only, and items
    // without a video are skipped.
    for (Object item : getCardRecyclerViewAdapter().getCardDataItemList()) {
      CardDataItemForPlayer data = (CardDataItemForPlayer) item;
      if (data == null || data.getRealPerfectVideo() == null) {
        continue;
      }
      if (TextUtils.equals(data.getRealPerfectVideo().getVideoId(), event.getVideoId())) {
        getRealCardEventListener().removeCardItem(data);
        break;
      }
    }
  }

  /**
   * After login, three pending things run: a stored comment (only while in the foreground), the
   * card at pos, and queued delayed actions for this page.
   */
  @Subscribe
  public void onLogin(LoginEvent event) {
    if (event.isLogin()) {
      // The flag is raised even when no text was stored; checkShouldAutoSendComment sends nothing
      // for empty text and clears both fields.
      executeAddCommentAfterLogin = true;
      // While paused, the flag and text stay set, because checkShouldAutoSendComment is only
      // called from here.
      if (!isInBackground) {
        checkShouldAutoSendComment();
      }

      // pos is a one-shot card position. It receives command 9 once and is reset to -1 even if
      // that card is not laid out.
      if (pos >= 0) {
        AbsCardItemView absCardItemView = getTargetPosCardView(pos);
        if (absCardItemView != null) {
          absCardItemView.commandForCardItem(9);
        }
        pos = -1;
      }
      if (UserImpl.getInstance().getDelayActionInfo() != null) {
        List<UserImpl.DelayActionInfo> delays = UserImpl.getInstance().getDelayActionInfo();
        if (!delays.isEmpty()) {
          List<UserImpl.DelayActionInfo> consumes = null;
          for (UserImpl.DelayActionInfo delayActionInfo : delays) {
            // Only actions queued from this page are handled. Actions whose card is not currently
            // laid out stay unconsumed and remain queued.
            if (delayActionInfo.fromSource == getPageDef()) {
              if (consumes == null) {
                consumes = new ArrayList<>();
              }
              AbsCardItemView absCardItemView = getTargetPosCardView(delayActionInfo.arg);
              if (!delayActionInfo.cosumed && absCardItemView != null) {
                absCardItemView.commandForCardItem(delayActionInfo.cmd);
                delayActionInfo.cosumed = true;
                consumes.add(delayActionInfo);
              }
            }
          }
          // Removal happens after the loop, because removing from delays while iterating it with
          // for-each would throw ConcurrentModificationException.
          if (consumes != null) {
            for (UserImpl.DelayActionInfo info : consumes) {
              delays.remove(info);
            }
          }
        }
      }
    }
  }

  public void setVideoCallBack(VideoViewPlayCallBack callBack) {
    videoCallBack = callBack;
  }

  @Override
  public ICardItemView getCardDataItem() {
    return tmpCardView;
  }

  /**
   * Returns null when there is no layout manager or the position is not laid out or not a card
   * view.
   */
  protected AbsCardItemView getTargetPosCardView(int pos) {
    if (getLayoutManager() == null) {
      return null;
    }
    View targetView = getLayoutManager().findViewByPosition(pos);
    if (targetView instanceof AbsCardItemView) {
      return (AbsCardItemView) targetView;
    }
    return null;
  }



  /**
   * Defaults to false. Subclasses that play inline return true so getCurrentPlaySquare asks the
   * play cooperation.
   */
  public boolean isCurrentPageSupportVideoPlay() {
    return false;
  }

  /**
   * Returns null when the listener is a different type, so callers must check before use.
   */
  protected CardEventListenerForPlayerDefaultImpl getRealCardEventListener() {
    return mEventListener instanceof CardEventListenerForPlayerDefaultImpl ? (CardEventListenerForPlayerDefaultImpl) mEventListener : null;
  }

  public void setPlayerSquareDataFragmentCallback(IPlayerSquareDataFragmentCallback playerSquareDataFragmentCallback) {
    this.playerSquareDataFragmentCallback = playerSquareDataFragmentCallback;
  }

  /**
   * Scans attached children only and returns an empty list when none match. Each card's data item
   * must be a non-null CardDataItemForPlayer.
   */
  public List<ICardItemView> findSpecialCardItemByTopicId(String topicId, RecyclerView recyclerView) {
    List<ICardItemView> result = new ArrayList<>();
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View childView = recyclerView.getChildAt(i);
      if (childView instanceof ICardItemView) {
        ICardItemView iCardItemView = (ICardItemView) childView;
        CardDataItemForPlayer cardDataItemForPlayer = (CardDataItemForPlayer) iCardItemView.getCardDataItem();
        if (cardDataItemForPlayer.getOseaMediaItem() != null) {
          if (TextUtils.equals(topicId, cardDataItemForPlayer.getOseaMediaItem().getTopicId())) {
            result.add(iCardItemView);
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns the first attached card with that video id, or null.
   */
  public ICardItemView findSpecialCardItemByVideoId(String videoId, RecyclerView recyclerView) {
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View childView = recyclerView.getChildAt(i);
      if (childView instanceof ICardItemView) {
        ICardItemView iCardItemView = (ICardItemView) childView;
        CardDataItemForPlayer cardDataItemForPlayer = (CardDataItemForPlayer) iCardItemView.getCardDataItem();
        if (cardDataItemForPlayer.getOseaMediaItem() != null) {
          if (TextUtils.equals(videoId, cardDataItemForPlayer.getOseaMediaItem().getVideoId())) {
            return iCardItemView;
          }
        }
      }
    }
    return null;
  }

  public RecyclerView getRecycleView() {
    return mListView;
  }

}
