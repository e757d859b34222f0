package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback that also gets told when the wait times out.
 */
public interface ResetCallback extends ResultCallback {
    public void onTimeout();
}
