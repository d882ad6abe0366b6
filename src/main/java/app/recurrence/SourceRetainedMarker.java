/*
 * Marker annotation kept only in source for both the Java and Kotlin compilers, so it is absent
 * from class files and invisible to reflection.
 */
package app.recurrence;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SourceRetainedMarker {}
