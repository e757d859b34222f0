package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Registers an account with a password.
 */
public interface ModifyPasswordCallback extends BaseCallback<Object> {
    void register(String account, String password);
}
