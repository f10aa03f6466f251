package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when a reward task is done.
 */
public class RewardTaskFulfillEvent {
}
