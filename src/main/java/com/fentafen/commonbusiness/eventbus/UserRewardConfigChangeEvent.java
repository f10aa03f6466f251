package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the reward configuration changed.
 */
public class UserRewardConfigChangeEvent {
}
