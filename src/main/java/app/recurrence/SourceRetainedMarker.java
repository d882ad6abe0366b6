package app.recurrence;

import meta.KotlinRetention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

/**
 * Kept in source only for both Java and Kotlin, so compiled classes never carry it.
 */
@Retention(RetentionPolicy.SOURCE)
@KotlinRetention(AnnotationRetention.SOURCE)
public @interface SourceRetainedMarker {}
