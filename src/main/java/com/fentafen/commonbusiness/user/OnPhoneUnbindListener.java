/*
 * Result of unbinding the phone: success, or failure code and message.
 */
package com.fentafen.commonbusiness.user;

public interface OnPhoneUnbindListener {

	void onPhoneUnbindSucced();

	void onPhoneUnbindFailed(String code, String message);
}
