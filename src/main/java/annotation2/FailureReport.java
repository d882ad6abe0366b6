package annotation2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the callbacks that receive a failure report (SSLPinningContext's pinning failures); it
 * changes nothing at run time.
 */
@Target({ElementType.METHOD})
public @interface FailureReport {
}
