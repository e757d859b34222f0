package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Reports a password modification outcome as a code and message.
 */
public interface ModifyPasswordCallback extends BaseCallback<Object> {
    void showModifyResult(String code, String message);
}
