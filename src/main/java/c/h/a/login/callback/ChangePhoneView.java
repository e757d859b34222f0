package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback told once the forgot-password code check has passed.
 */
public interface ChangePhoneView extends ResultCallback {
    void changeSuccess();
}
