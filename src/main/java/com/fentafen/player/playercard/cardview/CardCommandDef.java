/*
 * Integer command codes that card views send as events or receive through their command methods,
 * plus EXTRA_PLAY_UI values kept in a separate range.
 */
package com.fentafen.player.playercard.cardview;

public interface CardCommandDef {
    int CMD_TOGGLE_UI_SHOW_OR_HIDE = 1;
    int CMD_UPDATE_RELATION = 2;
    int CMD_UPDATE_USER = 3;
    int CMD_AUTO_LIKE = 4;
    int CMD_TOGGLE_UI_HIDE = 5;
    int CMD_ON_USER_LOGIN = 6;
    int CMD_COMMENT_OPT_FAIL = 7;
    int CMD_SHOW_HEART_LIKE_ANIM = 8;
    int CMD_AUTO_FOLLOW = 9;
    int CMD_ON_LOW_MEMORY = 10;
    int CMD_PLAY_UI = 11;
    int CMD_PLAY_VOLUME = 12;
    int CMD_PLAY_LONG_PRESS = 13;
    int CMD_COMMENT_STATUS_SYNC = 14;

    int CMD_UPDATE_COMMENT_CONTENT = 15;
    int CMD_UPDATE_TOPIC_RELATION = 16;
    int CMD_UPDATE_MEDIA_PAY = 17;
    int CMD_RED_PAECKET = 18;
    int CMD_UPDATE_HP = 19;
    int CMD_FRIEND_HIDDEN_OPERATION_VIEW = 19;
    int CMD_FRIEND_GET_TITLE_HIGHT = 20;
    int CMD_ADD_GROUP = 21;

    /**
     * These start at 99, above every CMD_ value, so they stay distinct from the command codes.
     */
    int EXTRA_PLAY_UI_TOP = 99;
    int EXTRA_PLAY_UI_PLAY = 100;
    int EXTRA_PLAY_UI_BOTTOM = 101;

    int EXTRA_PLAY_UI_OTHER = 1000;
}
