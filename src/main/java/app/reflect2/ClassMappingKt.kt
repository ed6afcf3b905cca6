/*
 * Converts a KClass to its Java Class by reading jClass from the class-based container. One
 * variant maps primitive classes to their boxed wrappers.
 */
package app.reflect2

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@Suppress("ClassMappingJClass")
fun <T : Any> KClass<T>.toJavaClass(): Class<T> {
    // Throws ClassCastException for a KClass that is not a ClassBasedDeclarationContainer.
    return (this as ClassBasedDeclarationContainer).jClass as Class<T>
}

/**
 * Returns the boxed class for primitive types, otherwise the class itself.
 */
@Suppress("ClassMappingJClass")
fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    val thisJClass = (this as ClassBasedDeclarationContainer).jClass
    // Non-primitive classes are returned unchanged.
    if (!thisJClass.isPrimitive)
        return thisJClass as Class<T>

    // Matches on the primitive's Java name; for example, Int::class has the primitive "int" and
    // maps to java.lang.Integer.
    return when (thisJClass.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.javaObjectType
        else ->
            thisJClass
    } as Class<T>
}
