/*
 * Delivers one page of Sina friends with the next page number, or an error code and message.
 */
package com.fentafen.commonbusiness.user;

import com.fentafen.commonbusiness.model.SinaFriendBean;

import java.util.List;

public interface OnSinaFriendsListRetriveListener {

    void onError(String code, String message);

    void onRetriveResult(List<SinaFriendBean> results, int nextPage);
}
