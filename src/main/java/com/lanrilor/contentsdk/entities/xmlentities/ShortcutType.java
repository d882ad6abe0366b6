/*
 * Declares an empty marker annotation that is kept at runtime. Java allows it on parameters and
 * type uses, and the Kotlin target allows it on types, value parameters and properties.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Target(
        allowedTargets = {AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY}
)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.TYPE_USE})
public @interface ShortcutType {
}
