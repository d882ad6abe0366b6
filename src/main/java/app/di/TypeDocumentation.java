package app.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that can be used to annotate classes or interfaces with descriptive comments and links to
 * JavaDoc or other external documentation as needed
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface TypeDocumentation {
    /**
     * Comment that describes the class or interface and can be used to provide example usage
     *
     * @return A string that provides an explanation of what the class or interface does
     */
    String comment() default "";

    /**
     * Link to any external documentation for the class or interface
     *
     * @return A string containing a link to external documentation
     */
    String documentationLink() default "";
}
