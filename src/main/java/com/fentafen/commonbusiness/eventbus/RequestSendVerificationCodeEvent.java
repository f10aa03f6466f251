package com.fentafen.commonbusiness.eventbus;

/**
 * Asks the visible login page to send a verification code to the number it holds.
 */
public class RequestSendVerificationCodeEvent {
}
