/*
 * Declares a dependency-injection qualifier, kept at runtime for both Java and Kotlin, that marks
 * one binding apart from others of the same type.
 */
package ews.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

import kotlin.annotation.AnnotationRetention;

@Qualifier
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@Retention(RetentionPolicy.RUNTIME)
public @interface EWSQualifier {
}
