/*
 * Base class for player modules. It stores the activity, play style, page definition and
 * cooperation object given at construction, and answers the module interface with defaults:
 * command returns 0, remoteTransferVideoView returns false, and the other methods do nothing.
 * setMediator links the module to a mediator through a private colleague whose provider and event
 * callbacks forward to this class's overridable offerProvider and onReceiveEventMessage hooks.
 */
package com.fentafen.player.lab.primaryplayer;

import android.app.Activity;

import com.fentafen.player.v1.player.design.AbsColleague;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;
import com.fentafen.player.v1.player.design.IMediator;
import com.fentafen.player.v1.player.design.ProviderType;

public abstract class AbsPlayerModule implements IPlayerModuleInternal {

    protected AbsColleague mColleague;
    protected Activity mActivity;
    protected IPlayerModuleCooperation mPlayerModuleCooperation;
    protected int mPageDef;
    protected PlayStyle mPlayStyle;

    public AbsPlayerModule(Activity activity, PlayStyle playStyle, int pageDef,
                           IPlayerModuleCooperation playerModuleCooperation) {
        mActivity = activity;
        mPlayStyle = playStyle;
        mPageDef = pageDef;
        mPlayerModuleCooperation = playerModuleCooperation;
    }

    @Override
    public void setMediator(IMediator mediator) {
        // Each call builds a new colleague for the given mediator, and mColleague stays null until
        // the first call.
        mColleague = new PlayerModuleColleague(mediator);
    }

    @Override
    public int command(int commandId, Object... param) {
        return 0;
    }

    @Override
    public boolean remoteTransferVideoView() {
        return false;
    }

    @Override
    public void needIgnoreThisSurfaceChange() {

    }

    @SuppressWarnings("unused")
    protected Object offerProvider(ProviderType type) {
        return null;
    }

    protected void onReceiveEventMessage(EventMessageType type, EventMessageParams params) {

    }

    /**
     * Non-static so that its callbacks can reach the enclosing module through
     * AbsPlayerModule.this.
     */
    private class PlayerModuleColleague extends AbsColleague {

        public PlayerModuleColleague(IMediator mediator) {
            super(mediator);
        }

        @Override
        protected Object offerProvider(ProviderType type) {
            return AbsPlayerModule.this.offerProvider(type);
        }

        @Override
        protected void onReceiveEventMessage(EventMessageType type, EventMessageParams params) {
            AbsPlayerModule.this.onReceiveEventMessage(type, params);
        }
    }
}
