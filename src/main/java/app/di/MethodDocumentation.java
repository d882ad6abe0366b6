package app.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that can be used to annotate methods with descriptive comments and links to JavaDoc or
 * other external documentation as needed
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface MethodDocumentation {
    /**
     * Comment that describes the method and can be used to provide example usage
     *
     * @return A string that provides an explanation of what the method does
     */
    String comment() default "";

    /**
     * Link to any external documentation for the method, such as JavaDoc
     *
     * @return A string containing a link to external documentation
     */
    String documentationLink() default "";
}
