package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Reports a login outcome as a code and message string pair.
 */
public interface LoginCallback extends BaseCallback<Object> {
    void showLoginResult(String code, String message);
}
