/*
 * Result of a third-party account bind check: passed, or error code and message.
 */
package com.fentafen.commonbusiness.user;

public interface OnCheckAccountBindListener {

	void onAccountPassed();

	void onCheckError(String code, String message);
}
