package app.base.presenter

/** A presenter drives one view; the screen creates it and calls attachView once its views exist. */
abstract class BasePresenter<V : Any> {
    lateinit var view: V

    fun attachView(view: V) {
        this.view = view
        initData()
        setupListeners()
    }

    protected open fun initData() {}

    protected open fun setupListeners() {}
}
