package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Reports the outcome of binding a phone as a code and message.
 */
public interface PhoneBindView extends BaseCallback<CancelableView> {
    void showBindResult(String code, String message);
}
