package com.fentafen.commonbusiness.flavors;

import com.fentafen.commonbusiness.env.GlobalVersionCtl;

/**
 * What this build's flavor turns on or off. This is the full overseas build: no lite edition and
 * no flavor-specific configuration.
 */
public class FlavorConfig {

    private static final FlavorConfig INSTANCE = new FlavorConfig();

    public static FlavorConfig getInstance() {
        return INSTANCE;
    }

    /** A flavor-specific configuration replaces the server's tabs. */
    public boolean isEnabled() {
        return false;
    }

    public boolean isLiteFlavor() {
        return false;
    }

    /** The overseas build has no domestic account bindings. */
    public boolean shouldHideBinding() {
        return FlavorsManager.getInstance().isVest4ForeignMarket();
    }

    public boolean isInviteHelpEnabled() {
        return GlobalVersionCtl.v191.enableFriendInvitation;
    }

    public boolean hideFollowRecommend() {
        return false;
    }

    public boolean isAvatarRotateEnabled() {
        return GlobalVersionCtl.v191.enbaleGodIcon;
    }
}
