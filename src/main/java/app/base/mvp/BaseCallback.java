package app.base.mvp;

/** Marker of a presenter contract; V is the view the presenter drives. */
public interface BaseCallback<V> {
}
