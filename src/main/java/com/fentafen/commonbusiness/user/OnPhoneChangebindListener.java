/*
 * Result of changing the bound phone: success, or failure code and message.
 */
package com.fentafen.commonbusiness.user;

public interface OnPhoneChangebindListener {

	void onPhoneChangbindFailed(String code, String message);

	void onPhoneChangbindSucced();
}
