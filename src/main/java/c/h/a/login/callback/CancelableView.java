package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback that also gets told when the user cancels.
 */
public interface CancelableView extends ResultCallback {
    public void onCancel();
}
