package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * A phone code screen that shows failures as one error message.
 */
public interface PhoneCodeView extends BaseCallback<ResetPasswordView> {
    void showError(String errorMsg);
}
