package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Forgot password: looks the account up by its user name.
 */
public interface PhoneCodeView extends BaseCallback<ResetPasswordView> {
    void forgetPassword(String username);
}
