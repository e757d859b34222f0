package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback told once the forgot-password account lookup has succeeded.
 */
public interface ResetPasswordView extends ResultCallback {
    void changeSuccess();
}
