/*
 * Writable CreationExtras that starts with a copy of another instance's entries. set replaces any
 * value already stored under the key.
 */
package viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.Empty,
) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: Key<T>): T? = map[key] as T?

    operator fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }
}
