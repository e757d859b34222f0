package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback told once a password change has succeeded.
 */
public interface ChangePasswordView extends ResultCallback {
    void changeSuccess();
}
