/*
 * Marker annotation kept only in source for both Java and Kotlin, so it is absent at runtime.
 */
package app.trust;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;


import kotlin.annotation.AnnotationRetention;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetainedMarker {
}
