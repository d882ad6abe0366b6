package xmlbinding;

import org.simpleframework.xml.transform.Transform;

/**
 * A value adapter that an {@link AppDependencies} hands to the XML reader: it reads one attribute or
 * element text into a value of its type and writes the value back as text.
 */
public interface ClassificationHeaders<T> extends Transform<T> {
}
