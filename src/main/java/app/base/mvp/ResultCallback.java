package app.base.mvp;

/** Marker of the views a screen implements for its presenter. */
public interface ResultCallback {
}
