/*
 * A marker annotation retained only in source for both Java and Kotlin, so it is absent from class
 * files and from reflection.
 */
package healthcheck;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)

public @interface SourceOnlyAnnotation {

}
