/*
 * Implements kotlinx.serialization's Encoder and CompositeEncoder in one object. A subclass only
 * writes primitive values and may override isElementEncoded to drop elements. A serializer enters
 * through encodeSerializableValue, opens structures through beginStructure and gets this same
 * encoder back. It then writes each field through an element method, which checks isElementEncoded
 * before forwarding to the primitive writer, so a skipped element leaves no output.
 */
package app.serialization.encoder

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder as StructureEncoder
import kotlinx.serialization.encoding.Encoder as ValueEncoder
import kotlinx.serialization.modules.EmptySerializersModule

/**
 * Base encoder that also acts as its own [StructureEncoder].
 * Every element write first asks [isElementEncoded] and then forwards the value
 * to the matching primitive `encodeXxx(value)` method.
 */
public abstract class AbstractEncoder : ValueEncoder, StructureEncoder {
    //region ValueEncoder interface implementation
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        // The serializer decides the shape of the output and calls back into this encoder for
        // every primitive and nested structure.
        serializer.serialize(this, value)
    }

    /**
     * Returning this means nested classes, lists and maps are written by the same instance under
     * the same isElementEncoded rule, and endStructure has nothing to close.
     */
    override fun beginStructure(descriptor: SerialDescriptor): StructureEncoder = this
    /**
     * Inline values are written as their underlying primitive through this same encoder.
     */
    override fun encodeInline(descriptor: SerialDescriptor): ValueEncoder = this
    //endregion

    //region Encoder primitives
    public abstract override fun encodeBoolean(value: Boolean)

    public abstract override fun encodeByte(value: Byte)

    public abstract override fun encodeShort(value: Short)

    public abstract override fun encodeInt(value: Int)

    public abstract override fun encodeLong(value: Long)

    public abstract override fun encodeFloat(value: Float)

    public abstract override fun encodeDouble(value: Double)

    public abstract override fun encodeChar(value: Char)

    public abstract override fun encodeString(value: String)

    /**
     * By default no marker precedes a non-null nullable value, so the output alone does not set it
     * apart from a plain value.
     */
    override fun encodeNotNullMark() {}

    /**
     * Decides whether the element at [index] of [descriptor] is written; every element write checks it first.
     */
    public open fun isElementEncoded(descriptor: SerialDescriptor, index: Int): Boolean = true
    //endregion

    //region CompositeEncoder element operations
    final override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        // An element filtered out here produces nothing, not even a null.
        if (isElementEncoded(descriptor, index)) encodeBoolean(value)
    }

    final override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (isElementEncoded(descriptor, index)) encodeByte(value)
    }

    final override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (isElementEncoded(descriptor, index)) encodeShort(value)
    }

    final override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (isElementEncoded(descriptor, index)) encodeInt(value)
    }

    final override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (isElementEncoded(descriptor, index)) encodeLong(value)
    }

    final override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (isElementEncoded(descriptor, index)) encodeFloat(value)
    }

    final override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (isElementEncoded(descriptor, index)) encodeDouble(value)
    }

    final override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (isElementEncoded(descriptor, index)) encodeChar(value)
    }

    final override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (isElementEncoded(descriptor, index)) encodeString(value)
    }

    // Skipped elements are written to an encoder that discards everything.
    final override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): ValueEncoder =
            if (isElementEncoded(descriptor, index)) encodeInline(descriptor.getElementDescriptor(index)) else NoOpEncoder

    public override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Returning true writes properties even when they hold their declared default values.
     */
    public override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean = true
    //endregion

    //region CompositeEncoder operations default implementations
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T?) {
        if (isElementEncoded(descriptor, index)) {
            // A nullable serializer handles null itself; with a non-null serializer, a null value
            // goes to encodeNull instead. For example, a String? field holding null with the plain
            // String serializer ends in encodeNull.
            if (serializer.descriptor.isNullable || value != null) encodeSerializableValue(serializer as SerializationStrategy<T?>, value)
            else encodeNull()
        }
    }

    override fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T) {
        if (isElementEncoded(descriptor, index)) encodeSerializableValue(serializer, value)
    }

    /**
     * The element index is not used; the nested structure opens exactly as beginStructure would,
     * which returns this encoder.
     */
    public open fun beginStructureAt(descriptor: SerialDescriptor, index: Int): StructureEncoder {
        return beginStructure(descriptor)
    }
    //endregion
}

/** Discards every value; skipped elements are written to it. */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
private object NoOpEncoder : kotlinx.serialization.encoding.AbstractEncoder() {
    /**
     * The Encoder interface requires a module; an empty one is enough because nothing is ever
     * written.
     */
    override val serializersModule = EmptySerializersModule()
    /**
     * The library's AbstractEncoder funnels every primitive write into encodeValue, so this empty
     * body discards them all.
     */
    override fun encodeValue(value: Any) {}
    override fun encodeNull() {}
}
