package com.fentafen.player.player;

/**
 * A page of a tabbed feed: it gets its tab's data model and cooperations from the pager and
 * loads its list on request.
 */
public interface IBasePageFragment<T> {

    void setPageDataModel(T dataModel);

    void setPageToken(String pageToken, int index);

    void setPageFinished();

    void setOuterSquarePlayCooperation(OuterSquarePlayCooperation cooperation);

    void setPlayerSquareDataFragmentCallback(IPlayerSquareDataFragmentCallback callback);

    void safeStopPlay(int type);

    void loadData(boolean isBackOperation);

    void loadData(boolean isBackOperation, Object param);
}
