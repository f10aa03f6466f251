/*
 * Result of a phone bind request: success, or failure code and message.
 */
package com.fentafen.commonbusiness.user;

public interface OnPhoneBindListener {

	void onPhoneBindFailed(String code, String message);

	void onPhoneBindSucced();
}
