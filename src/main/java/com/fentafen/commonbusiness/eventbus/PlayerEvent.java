package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.VideoModel;

/**
 * Event codes 0x100 and 0x101 are the only ones defined here.
 */
public class PlayerEvent {
    private int eventWhat;
    /**
     * This field does not override Object.hashCode. It is only read through getPlayerHashCode.
     */
    private int hashCode;
    private VideoModel playData;
    public static final int EnterPlayActivity      = 0x100;
    public static final int  RequestEnterFloatPlay  = 0x101;

    public PlayerEvent(int eventWhat,int hashCode) {
        this.eventWhat = eventWhat;
        this.hashCode = hashCode;

    }

    public int getEventWhat() {
        return eventWhat;
    }

    public VideoModel getPlayData() {
        return playData;
    }

    /**
     * playData stays null unless this setter is called after construction.
     */
    public void setPlayData(VideoModel playData) {
        this.playData = playData;
    }

    public int getPlayerHashCode (){
        return hashCode;
    }
}
