/*
 * Backs the music detail screen: it fetches one music item's details through MusicHelper, pages
 * the related card list through MusicModel, and downloads the audio file. Download status comes
 * back as Messages to a Handler that holds the presenter weakly, and only a finished download of
 * the currently stored music item is forwarded to the view. Every callback that touches the view
 * first checks isActive(), so responses that arrive after the screen goes away are dropped.
 */
package com.fentafen.player.presenter;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.global.OseaFileUtils;
import com.fentafen.download.DownloadContext;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.VideoDownModel;
import com.fentafen.player.bean.MusicBean;
import com.fentafen.player.contracts.MusicContract;
import com.fentafen.player.model.MusicModel;
import com.fentafen.player.model.musical.MusicCallback;
import com.fentafen.player.model.musical.MusicHelper;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.StringUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MusicPrensenter extends MusicContract.IMusicPresenter {


    private static final String TAG = "MusicPrensenter";
    private int pageSize=20;
    /**
     * Built on the first detail query and reused for every later one.
     */
    MusicCallback callback=null;
    private MusicHelper musicHelper;
    private MusicModel model=new MusicModel();
    /**
     * Next page for loadMore; starts at 1 and grows by one after each non-empty response.
     */
    private int page =1 ;
    /**
     * Set by startMusicDownload; download messages for any other id are ignored, and before the
     * first download every message is ignored.
     */
    private MusicBean musicBean;
    private Handler mDownloadHandler;

    public MusicPrensenter(MusicContract.IMusicView view, BaseImpl impl) {
        super(view, impl);
        musicHelper = MusicHelper.getInstance();
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the presenter must be created on a thread that has one.
        mDownloadHandler = new DownloadHandler(this);
        MusicHelper.initialize(impl.getContext(),"dev");
    }

    private void downNotification(Message msg) {
        DebugLog.e(TAG," handleMessage : "+msg.what+" ： "+msg.obj);
        // Message codes 5 and 6 are handled alike; any other code is ignored.
        switch(msg.what) {
            case 5:
            case 6:{
                refreshSingleView(msg);
            }break;
        }

    }
    private void refreshSingleView(Message msg) {
        // A message without a DownloadObject, such as one sent with sendEmptyMessage, is dropped
        // here.
        if(msg.obj == null) {
            return;
        }
        DownloadObject downloadObject = (DownloadObject)msg.obj;
        if(musicBean!=null&&downloadObject.getAlbumId().equals(musicBean.musicid)) {
            // Only the FINISHED status reaches the view; other states of the matching download are
            // ignored.
            switch (downloadObject.status){
                case FINISHED:{
                    if(isActive()){
                        mView.onMusicDownFinished();
                    }
                }

                break;

            }

        }

    }
    private void registerDownloadHandler() {
        // Swaps in this handler only when a different one is registered, and then sends message 6
        // to itself.
        DownloadContext.isDownloadViewVisible = true;
        if(!mDownloadHandler.equals(DownloadContext.shared().getShortDownloadControllerExt().getDownloadUIRefreshHandler())) {
            DownloadContext.shared().getShortDownloadControllerExt().setDownloadUIRefreshHandler(mDownloadHandler);
            mDownloadHandler.sendEmptyMessage(6);
        }
    }
    private void unregisterDownloadHandler() {
        DownloadContext.isDownloadViewVisible = false;
        // Clears the controller's handler only if it is still this one, so a handler registered
        // later elsewhere is left in place.
        if(mDownloadHandler.equals(DownloadContext.shared().getShortDownloadControllerExt().getDownloadUIRefreshHandler())) {
            DownloadContext.shared().getShortDownloadControllerExt().setDownloadUIRefreshHandler(null);
        }
    }
    /**
     * Static, with a WeakReference, so pending messages do not keep the presenter alive; once the
     * presenter is collected, its messages are dropped.
     */
    private static  class DownloadHandler extends Handler{
        WeakReference<MusicPrensenter> ref;
        public DownloadHandler(MusicPrensenter musicPrensenter) {
            ref = new WeakReference<MusicPrensenter>(musicPrensenter);
        }

        @Override
        public void handleMessage(final Message msg) {
            if(ref != null) {
                MusicPrensenter mTagPresenter = ref.get();
                if(mTagPresenter != null) {
                    mTagPresenter.downNotification(msg);
                }
            }
        }
    }

    public int getPageSize(){
        return pageSize;
    }

    @Override
    public void queryMusicDetialById(String musicid) {

        if(callback==null){
            callback=new MusicCallback() {
                @Override
                public void onFailed(Exception e) {
                    if(isActive()){
                        baseImpl.dismissProgress();
                        mView.onRequestDetailFailure();
                    }
                }

                @Override
                public void onSuccess(String res) {
                    if(isActive()){
                        baseImpl.dismissProgress();
                        Type type=new TypeToken<ServerDataResult<MusicBean>>(){}.getType();
                        ServerDataResult<MusicBean> result=ApiClientCreator.createGson().fromJson(res,type);
                        // A response without data dismisses the progress but gives the view
                        // neither a success nor a failure.
                        if(result.getData()!=null){
                            mView.onRequestDetailSucess(result.getData(),res);
                        }
                    }
                }
            };
        }

        musicHelper.requestMusicInfo(StringUtils.maskNull(musicid),callback);
    }

    @Override
    public void queryRelatvMusicListById(String musicid, final boolean isRefresh) {
        // For loadMore the tips are shown at once and hidden again when a list arrives.
        if(!isRefresh){
            mView.enableLoadMoreTips(true);
        }
        // A refresh always asks for page 1; loadMore asks for the stored page.
        model.queryMusicList(musicid, isRefresh ? 1 : page, new MusicModel.CountConsumer<List<CardDataItemForPlayer>>() {

            @Override
            public void accept(List<CardDataItemForPlayer> cfpList, int total) throws Exception {
                if(!isActive()){
                    return;
                }
                // A null list only reports the total, clamped at zero (e.g. -1 becomes 0), and
                // leaves page and the tips unchanged.
                if(cfpList==null){
                    mView.onRequestCount(Math.max(0,total));
                    return;
                }
                // A refresh requested page 1; page is reset only once the refresh
                // response arrives. Example: a refresh returning items leaves page at 2.
                if(isRefresh){
                    page=1;
                }else{
                    mView.enableLoadMoreTips(false);
                }
                mView.onRequestReletSucess(cfpList,isRefresh);
                // An empty list still goes to the view but leaves page where it is, so the next
                // loadMore asks for the same page.
                if(cfpList!=null&&cfpList.size()>0){
                    page++;
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(!isActive()){
                    return;
                }
                // Progress is dismissed on failure; the same view failure callback serves both
                // refresh and loadMore.
                baseImpl.dismissProgress();
                mView.onRequestReletFailure();
            }
        });
    }

    @Override
    public void startMusicDownload(MusicBean bean) {
        // Kept so that refreshSingleView can match download messages against this musicid.
        musicBean=bean;
        VideoDownModel videoDownModel = new VideoDownModel();
        videoDownModel.title = bean.title;
        // The music id serves as the video id and the audio URL as the download URL; the cache
        // path is derived from that URL.
        videoDownModel.videoId = bean.musicid;
        videoDownModel.downUrl = bean.audio;
        videoDownModel.path = OseaFileUtils.getDirectoryMusicToCache(baseImpl.getContext(), videoDownModel.downUrl);
        List<VideoDownModel> listModels = new ArrayList<>();
        listModels.add(videoDownModel);
        // The sticker controller runs this download and reports its status to its own handler.
        DownloadContext.shared().getStickerDownloadController().setDownloadUIRefreshHandler(mDownloadHandler);
        DownloadContext.shared().getStickerDownloadController().addDownloadTask(baseImpl.getContext(), listModels);
    }

}
