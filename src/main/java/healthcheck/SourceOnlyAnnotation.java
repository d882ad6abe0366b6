package healthcheck;

import kotlinannotations.KotlinRetention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

/**
 * With source retention the annotation is not kept in class files, so reflection cannot see it at
 * runtime.
 */
@Retention(RetentionPolicy.SOURCE)

@KotlinRetention(AnnotationRetention.SOURCE)

public @interface SourceOnlyAnnotation {

}
