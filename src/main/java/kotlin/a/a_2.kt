/*
 * Maps a KClass to its boxed Java class: reference classes pass through unchanged, while primitive
 * classes are swapped for their wrapper, so int becomes Integer and void becomes Void.
 */
@file:JvmName("a_2")

package kotlin.a

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import java.lang.Boolean as JavaLangBoolean
import java.lang.Character as JavaLangCharacter
import java.lang.Byte as JavaLangByte
import java.lang.Short as JavaLangShort
import java.lang.Integer as JavaLangInteger
import java.lang.Float as JavaLangFloat
import java.lang.Long as JavaLangLong
import java.lang.Double as JavaLangDouble
import java.lang.Void as JavaLangVoid

@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    @JvmName("a")
    get() {
        // The cast assumes the KClass is class-backed; any other implementation throws
        // ClassCastException.
        val jClass = (this as ClassBasedDeclarationContainer).jClass
        if (!jClass.isPrimitive) return jClass as Class<T>

        // Primitive Class objects are matched by name, and an unlisted name returns the primitive
        // class itself.
        return when (jClass.name) {
            "boolean" -> JavaLangBoolean::class.java
            "char" -> JavaLangCharacter::class.java
            "byte" -> JavaLangByte::class.java
            "short" -> JavaLangShort::class.java
            "int" -> JavaLangInteger::class.java
            "float" -> JavaLangFloat::class.java
            "long" -> JavaLangLong::class.java
            "double" -> JavaLangDouble::class.java
            "void" -> JavaLangVoid::class.java
            else -> jClass
        } as Class<T>
    }
