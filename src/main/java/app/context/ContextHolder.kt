/*
 * Keeps one process-wide Context, reached through getInstance, and notifies listeners when it is
 * set. setContext and init store the context and notify every registered listener. addListener
 * calls a new listener at once if a context is already held. clearContext drops the context
 * without notifying anyone.
 */
package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {

    /**
     * Volatile so that a context set on one thread is visible to readers on others.
     */
    @Volatile
    private var context: Context? = null
    private val listeners = CopyOnWriteArraySet<ContextListener>()

    fun setContext(context: Context) {
        this.context = context
        listeners.forEach { it.onContextAvailable(context) }
    }

    fun getContext(): Context? {
        return context
    }

    fun getAppContext(): Context? = context

    fun init(context: Context) = setContext(context)


    fun addListener(listener: ContextListener) {
        context?.let { listener.onContextAvailable(it) }
        listeners.add(listener)
    }

    fun removeListener(listener: ContextListener) {
        listeners.remove(listener)
    }

    fun clearContext() {
        this.context = null
    }

    companion object {
        private val instance = ContextHolder()

        @JvmStatic
        fun getInstance(): ContextHolder = instance
    }
}
