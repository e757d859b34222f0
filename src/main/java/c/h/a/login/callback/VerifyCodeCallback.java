package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Receives the phone, code and token after a verification check.
 */
public interface VerifyCodeCallback extends BaseCallback<ChangePasswordView> {
    void showVerifyResult(String phone, String code, String token);
}
