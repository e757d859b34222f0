package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback told once a password reset has succeeded.
 */
public interface ResetPasswordView extends ResultCallback {
    void changeSuccess();
}
