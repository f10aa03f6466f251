/*
 * Result of unbinding a third-party account: success, or failure code and message.
 */
package com.fentafen.commonbusiness.user;

public interface OnThirdPartAccountUnbindListener {

	void onThirdPartAccountUnbindSucceed();

	void onThirdPartAccountUnbindFailed(String code, String message);
}
