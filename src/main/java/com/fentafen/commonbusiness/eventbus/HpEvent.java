package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the play energy (hp) changed, ran out, or is not enough to play.
 */
public enum HpEvent {
    Update_hp, Empty_hp, Not_enough_hp
}
