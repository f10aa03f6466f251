package com.fentafen.player.lab.primaryplayer;

import android.os.Message;

import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;

/**
 * What the player's tip layer and controls ask of the player UI that holds them.
 */
public interface IPlayerCooperationListener {

    void delegateSendEventMessage(EventMessageType eventType, EventMessageParams messageParams);

    Message uiCooperationChannel(String event, int param, Message obj);

    int simpleCommand(int command);

    PlayDataCenter getCurrentPlayDataCenter();

    PlayStyle getCurrentPlayStyle();
}
