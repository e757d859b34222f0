package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Forgot password: checks the code sent to the account's phone.
 */
public interface PhoneVerifyCallback extends BaseCallback<ChangePhoneView> {
    void verifyCode(String phone, String code, String uid);
}
