package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback that also gets told once the phone login has succeeded.
 */
public interface ResetCallback extends ResultCallback {
    public void onPhoneLoggedIn();
}
