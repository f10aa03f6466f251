package com.fentafen.commonbusiness.utils;

import android.content.Context;

/**
 * The distribution channel under the name the push and settings use; it is ChannelUtil's.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return ChannelUtil.getChannel(context);
    }
}
