package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback that also gets told once the phone is bound.
 */
public interface CancelableView extends ResultCallback {
    public void onPhoneBound();
}
