/*
 * Result of a phone login attempt: success, or failure code and message.
 */
package com.fentafen.commonbusiness.user;

public interface OnPhoneLoginListener {

	void onPhoneLoginSucced();

	void onPhoneLoginFailed(String code, String message);
}
