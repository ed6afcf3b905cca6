package app.reflect2

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@Suppress("ClassMappingJClass")
fun <T : Any> KClass<T>.toJavaClass(): Class<T> {
    // Assumes every KClass here is a ClassBasedDeclarationContainer; any other implementation
    // throws ClassCastException.
    return (this as ClassBasedDeclarationContainer).jClass as Class<T>
}

/**
 * Returns the boxed class for primitive types, otherwise the class itself.
 */
@Suppress("ClassMappingJClass")
fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    val thisJClass = (this as ClassBasedDeclarationContainer).jClass
    if (!thisJClass.isPrimitive)
        return thisJClass as Class<T>

    // Maps a primitive class to its boxed wrapper; for example, Int::class yields
    // java.lang.Integer instead of int.
    return when (thisJClass.name) {
        "boolean" -> java.lang.Boolean::class.java
        "char" -> java.lang.Character::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else ->
            thisJClass
    } as Class<T>
}
