/*
 * Command codes that a header view passes to its owner, along with the single method that receives
 * them.
 */
package com.fentafen.player.v1.player;

interface PlayerDetailsHeaderViewCallback {
    /**
     * 转发
     */
    int Share = 1;
    /**
     * 喜欢
     */
    int Like_Yes = 2;
    /**
     * 取消喜欢
     */
    int Like_No = 3;
    /**
     * 评论
     */
    int AddComment = 4;
    /**
     * 微信朋友圈
     */
    int Share_PYQ = 5;
    /**
     * 微信
     */
    int Share_WX = 6;
    /**
     * QQ
     */
    int Share_QQ = 7;

    /**
     * 显示用户信息
     */
    int ShowUserInfo = 8;

    int lookMore = 9;

    /**
     * Receives one of the codes above; the header sends ShowUserInfo and ignores the returned int.
     */
    int simpleCommandFromHeaderView(int type);
}
