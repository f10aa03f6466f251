/*
 * Player notice identified by eventWhat, such as EnterPlayActivity (0x100) or
 * RequestEnterFloatPlay (0x101), and by the hash code of the player that raised it. playData stays
 * null unless setPlayData is called after construction.
 */
package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.VideoModel;

public class PlayerEvent {
    private int eventWhat;
    private int playerHashCode;
    private VideoModel playData;
    public static final int EnterPlayActivity      = 0x100;
    public static final int  RequestEnterFloatPlay  = 0x101;

    public PlayerEvent(int eventWhat,int playerHashCode) {
        this.eventWhat = eventWhat;
        this.playerHashCode = playerHashCode;

    }

    public int getEventWhat() {
        return eventWhat;
    }

    public VideoModel getPlayData() {
        return playData;
    }

    public void setPlayData(VideoModel playData) {
        this.playData = playData;
    }

    public int getPlayerHashCode (){
        return playerHashCode;
    }
}
