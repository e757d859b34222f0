package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Reports a phone check as a code, a message and the number to display.
 */
public interface PhoneVerifyCallback extends BaseCallback<ChangePhoneView> {
    void showPhoneVerify(String code, String message, String displayNum);
}
