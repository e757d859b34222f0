/*
 * A result callback told to go on, and given the agreement checkbox state.
 */
package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

public interface ProtocolView extends ResultCallback {
    void onNext();

    void setAgreed(boolean isChecked);
}
