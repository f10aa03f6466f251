package com.fentafen.apiserver;

/**
 * The paid state of the server's users, which only tests set: no route of the server makes anyone
 * VIP, as nothing is paid here.
 */
public final class PaidState {

    private PaidState() {
    }

    /** Makes a stored user VIP or not. */
    public static void setVip(ApiServer server, String userId, boolean vip) {
        synchronized (server.store) {
            server.store.user(userId).vip = vip;
        }
    }
}
