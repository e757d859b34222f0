/*
 * A result callback that also hands over a Bundle through getBundle.
 */
package c.h.a.login.callback;

import android.os.Bundle;

import app.base.mvp.ResultCallback;

public interface BundleView extends ResultCallback {

    Bundle getBundle();

}
