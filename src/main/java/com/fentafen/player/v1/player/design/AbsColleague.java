/*
 * Base for parts that talk only through a shared mediator: each instance registers itself when
 * built, sends events and provider requests through it, and unregisters in onDestroy.
 */
package com.fentafen.player.v1.player.design;

/**
 * 同事对象基类
 */
public abstract class AbsColleague {

    private final IMediator mIMediator;

    public AbsColleague(IMediator pIMediator) {
        mIMediator = pIMediator;
        // Registration happens here, so the object is already in the mediator's list before any
        // subclass constructor body runs.
        mIMediator.addColleague(this);
    }

    public void sendEventMessage(EventMessageType pMessageType, EventMessageParams pEventMessageParams) {
        mIMediator.sendEventMessage(this, pMessageType, pEventMessageParams);
    }

    protected abstract void onReceiveEventMessage(EventMessageType pMessageType, EventMessageParams pEventMessageParams);

    public Object getProvider(ProviderType pProviderType) {
        return mIMediator.getProvider(this, pProviderType);
    }

    /**
     * Answers no provider by default; the mediator keeps asking the other colleagues while this
     * returns null.
     */
    protected Object offerProvider(ProviderType pProviderType) {
        return null;
    }

    public void onDestroy() {
        mIMediator.removeColleague(this);
    }

    public IMediator getMediator() {
        return mIMediator;
    }
}
