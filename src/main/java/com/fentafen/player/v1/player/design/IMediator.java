package com.fentafen.player.v1.player.design;

/**
 * Passes messages and provider requests between the colleagues of one player.
 */
public interface IMediator {

    void addColleague(AbsColleague colleague);

    void removeColleague(AbsColleague colleague);

    void sendEventMessage(AbsColleague sender, EventMessageType messageType, EventMessageParams params);

    Object getProvider(AbsColleague sender, ProviderType providerType);

    void destroy();
}
