package app.mvp

import android.util.Log
import java.lang.ref.WeakReference

abstract class BasePresenter<V : MvpView> : MvpPresenter<V> {
    val tag: String = this@BasePresenter::class.java.simpleName
    /**
     * Held weakly so the presenter never keeps a discarded view alive.
     */
    private var viewRef: WeakReference<V>? = null

    override fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    // Drops the reference to the attached view.
    override fun detachView() {
        viewRef?.clear()
    }

    /**
     * Null before attachView, after detachView, or once the view is collected.
     */
    val view: V?
        get() {
            if (viewRef?.get() == null) {
                return null
            }
            return if (viewRef?.get() == null) {
                Log.e(tag, "getView error ,  is not V")
                null
            } else {
                viewRef?.get()
            }
        }

    fun getLogTag(): String = tag

    /**
     * Whether a view is still attached; callers check before they hand a result on.
     */
    fun checkAttached(): Boolean = view != null
}
