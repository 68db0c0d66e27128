@file:JvmName("a_2")

package kotlin.a

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    @JvmName("a")
    get() {
        val jClass = (this as ClassBasedDeclarationContainer).jClass
        // Reference classes pass through unchanged. Only primitives are swapped for their boxed
        // wrapper, so Int::class gives java.lang.Integer rather than int.
        if (!jClass.isPrimitive) return jClass as Class<T>

        // An unlisted primitive name falls through to the primitive class itself.
        return when (jClass.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> jClass
        } as Class<T>
    }
