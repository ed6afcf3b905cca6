/*
 * Typed key-value bag for ViewModel creation. The shared map keeps insertion order, and Empty
 * answers null for every key.
 */
package viewmodel

abstract class CreationExtras {
    abstract operator fun <T : Any?> get(key: Key<T>): T?

    internal val map: MutableMap<Key<*>, Any?> = LinkedHashMap()

    interface Key<@Suppress("unused") T>

    @Suppress("KotlinOperator", "IfThenToSafeAccess")
    object Empty : CreationExtras() {
        override fun <T : Any?> get(key: Key<T>): T? = null
    }
}
