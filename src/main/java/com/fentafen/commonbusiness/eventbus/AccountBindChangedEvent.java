package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when an account binding changed.
 */
public class AccountBindChangedEvent {
}
