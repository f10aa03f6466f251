package com.fentafen.commonbusiness.api.osea;

/**
 * Fixed web addresses of the app; "{userId}" is replaced by the sharing user's id.
 */
public class OseaApiConfig {

    public static String inviteShareUrl = "http://share.example/invite?userId={userId}";
}
