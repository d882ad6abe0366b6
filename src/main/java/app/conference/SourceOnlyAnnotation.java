/*
 * Declares a marker annotation kept only in source under both Java and Kotlin retention, so it
 * does not appear in compiled classes.
 */
package app.conference;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;


@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyAnnotation {}
