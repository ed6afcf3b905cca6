/*
 * Returns a serializer that accepts null, wrapping with nullable only when the descriptor is not
 * already nullable.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

@Suppress("UNCHECKED_CAST")
fun <T : Any> KSerializer<T>.makeNullable(): KSerializer<T?> {
    return if (!descriptor.isNullable) {
        this.nullable
    } else {
        this as KSerializer<T?>
    }
}
