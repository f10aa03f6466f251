package com.fentafen.me.login;

/**
 * What a login page asks of the activity that hosts it: which flow it runs (login, bind, unbind,
 * change phone, verify), the phone and code kept between pages, and moving between pages.
 */
public interface LoginOperateCallback {

    boolean isLoginPhoneHere();

    boolean isJustBindPhoneHere();

    boolean isJustUnBindPhoneHere();

    boolean isJustChangePhoneHere();

    boolean isJustVerifyCodeHere();

    boolean isChangePhoneAndHaveNotEnterNewPhoneHere();

    boolean isJustUnbindThirdPartHere();

    String getLoginFromPageSource();

    String getExtraParamForThirdPartWay();

    void closeLoginPage(boolean jump2MainTab);

    String getLastVerificationCode();

    void onSavedLastVerificationCode(String code);

    String getSavedPhoneNumber();

    void onSavedPhoneNumber(String phoneNumber);

    void showNextPage();

    void goBack();
}
