package com.fentafen.player.v1.base;

/**
 * Where the inline player shows (1 in the list, 2 full screen, 3 default), kept in
 * PlayerViewStatusCtrl, with the status before the last change so it can be restored.
 */
public class PlayViewStatusManager {
    private static final PlayViewStatusManager INSTANCE = new PlayViewStatusManager();
    private int previousStatus;

    private PlayViewStatusManager() {
    }

    public static PlayViewStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return PlayerViewStatusCtrl.getInstance().getPlayerViewStatus();
    }

    public void setStatus(int status) {
        previousStatus = getStatus();
        PlayerViewStatusCtrl.getInstance().setPlayerViewStatus(status);
    }

    public boolean isRestorable() {
        return previousStatus != 0;
    }

    public void restore() {
        if (isRestorable()) {
            PlayerViewStatusCtrl.getInstance().setPlayerViewStatus(previousStatus);
            previousStatus = 0;
        }
    }

    /**
     * Switches between the list (1) and full screen (2).
     */
    public void toggleStatus() {
        setStatus(getStatus() == 2 ? 1 : 2);
    }
}
