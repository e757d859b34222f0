package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Changes the bound phone from the old one to the new one, with the code sent to the new one.
 */
public interface VerifyCodeCallback extends BaseCallback<ChangePasswordView> {
    void changePhone(String oldPhone, String newPhone, String code);
}
