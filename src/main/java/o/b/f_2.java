package o.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A marker that the code puts on its declarations; it changes nothing at run time.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER,
        ElementType.CONSTRUCTOR, ElementType.LOCAL_VARIABLE, ElementType.ANNOTATION_TYPE,
        ElementType.PACKAGE, ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface f_2 {
}
