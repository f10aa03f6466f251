package com.fentafen.player.v1.player.design;

/**
 * What a colleague can ask the others of its mediator for.
 */
public enum ProviderType {
    play_PlayData,
    play_controller,
    play_style,
    play_videoView
}
