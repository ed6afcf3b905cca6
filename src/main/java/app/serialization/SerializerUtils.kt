package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.NullableSerializer

@Suppress("UNCHECKED_CAST")
fun <T : Any> KSerializer<T>.makeNullable(): KSerializer<T?> {
    // Wraps only non-nullable serializers, so nullable ones are never wrapped twice.
    return if (!descriptor.isNullable) {
        NullableSerializer(this)
    } else {
        this as KSerializer<T?>
    }
}
